/*
 * Bridges the seller signup details screen to SellerRepository. It saves and reloads the
 * in-progress SellerSignup draft, submits the draft for registration, and stores the registered
 * seller's auth token and user type. Repository results come back through callbacks and are
 * published on the LiveData fields that the screen observes.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.SellerInfo
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.model.response.SellerSignupRespone
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SignupDetailsViewModel @Inject constructor(
        private val sellerRepository: SellerRepository
) : ViewModel() {

    val savedSellerSignupResult = MutableLiveData<SellerSignup>()
    /**
     * Holds the response and the error together. Either side may be null, so observers must check
     * both.
     */
    val sellerRegistrationResult = MutableLiveData<Pair<SellerSignupRespone?, Error?>>()

    fun saveSellerSignup(sellerSignup: SellerSignup) = sellerRepository.saveSellerSignup(sellerSignup)

    fun fetchSellerSignup() {
        sellerRepository.fetchSellerSignup {
            savedSellerSignupResult.value = it
        }
    }

    fun sellerRegistration(sellerSignup: SellerSignup) {

        sellerRepository.sellerRegistration(sellerSignup) { sellerSignupRespone, error ->
            sellerRegistrationResult.value = Pair(sellerSignupRespone, error)
        }
    }


    fun saveSeller(seller: SellerInfo) {
        sellerRepository.saveAuthToken(seller.token!!)
        sellerRepository.saveUserType("seller")
    }

}

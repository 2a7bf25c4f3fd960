/*
 * Serves the sales-and-offers page. It saves the SellerSignup draft through SellerRepository and,
 * on fetch, posts the repository's callback result to savedSellerSignupResult for the fragment's
 * observer.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SignupSalesAndOffersViewModel @Inject constructor(
        private val sellerRepository: SellerRepository
) : ViewModel() {

    val savedSellerSignupResult = MutableLiveData<SellerSignup>()

    fun saveSellerSignup(sellerSignup: SellerSignup) = sellerRepository.saveSellerSignup(sellerSignup)

    fun fetchSellerSignup() {
        sellerRepository.fetchSellerSignup {
            // Setting value directly is only valid on the main thread.
            savedSellerSignupResult.value = it
        }
    }

}

/*
 * Lets the signup pictures screen save the in-progress SellerSignup draft through SellerRepository
 * and reload it, republishing the fetched draft on savedSellerSignupResult.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SignupPicturesViewModel @Inject constructor(
        private val sellerRepository: SellerRepository
) : ViewModel() {

    val savedSellerSignupResult = MutableLiveData<SellerSignup>()

    fun saveSellerSignup(sellerSignup: SellerSignup) = sellerRepository.saveSellerSignup(sellerSignup)

    /**
     * Returns nothing, so the fetched draft reaches callers only through the LiveData.
     */
    fun fetchSellerSignup() {
        sellerRepository.fetchSellerSignup {
            savedSellerSignupResult.value = it
        }
    }


}

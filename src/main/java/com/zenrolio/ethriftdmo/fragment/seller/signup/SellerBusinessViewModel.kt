/*
 * Connects the business-type screen to SellerRepository. saveSellerSignup forwards a signup for
 * storage. fetchSellerSignup asks the repository for the stored signup and publishes it through
 * savedSellerSignupResult for observers.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.repository.SellerRepository
import javax.inject.Inject

class SellerBusinessViewModel @Inject constructor(private val sellerRepository: SellerRepository) : ViewModel() {
    /**
     * Written only by fetchSellerSignup through value, which LiveData requires to run on the main
     * thread.
     */
    val savedSellerSignupResult = MutableLiveData<SellerSignup>()

    fun saveSellerSignup(sellerSignup: SellerSignup) {
        sellerRepository.saveSellerSignup(sellerSignup)
    }

    fun fetchSellerSignup() {
        sellerRepository.fetchSellerSignup { sellerSignup ->
            savedSellerSignupResult.value = sellerSignup
        }
    }
}

/*
 * Lets the pager fetch the stored SellerSignup. The repository callback's value is posted into
 * savedSellerSignupResult, which the fragment observes, and saveSellerSignup hands data to the
 * same repository.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SellerSignupPagerViewModel @Inject constructor(
    private val sellerRepository: SellerRepository
) : ViewModel() {

    val savedSellerSignupResult: MutableLiveData<SellerSignup?> = MutableLiveData()

    fun saveSellerSignup(sellerSignup: SellerSignup) {
        sellerRepository.saveSellerSignup(sellerSignup)
    }

    fun fetchSellerSignup() {
        sellerRepository.fetchSellerSignup { sellerSignup ->
            savedSellerSignupResult.value = sellerSignup
        }
    }
}

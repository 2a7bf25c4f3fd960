/*
 * Lets the address and hours page hand a SellerSignup to SellerRepository for saving, and exposes
 * a savedSellerSignupResult LiveData for observers.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SignupAddresAndHoursViewModel @Inject constructor(
    private val sellerRepository: SellerRepository
) : ViewModel() {

    val savedSellerSignupResult: MutableLiveData<SellerSignup?> = MutableLiveData()

    fun saveSellerSignup(sellerSignup: SellerSignup) {
        sellerRepository.saveSellerSignup(sellerSignup)
    }
}

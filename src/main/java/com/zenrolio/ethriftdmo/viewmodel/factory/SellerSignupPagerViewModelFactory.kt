/*
 * Supplies ViewModelProvider with a SellerSignupPagerViewModel tied to the SellerRepository passed
 * in, built only when the provider's store has none for that key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.signup.SellerSignupPagerViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class SellerSignupPagerViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignoring modelClass, every call returns a new SellerSignupPagerViewModel cast unchecked to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerSignupPagerViewModel(repository) as T

    }

}

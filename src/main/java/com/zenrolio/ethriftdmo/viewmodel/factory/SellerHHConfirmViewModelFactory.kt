/*
 * Hands ViewModelProvider a SellerHHConfirmViewModel built around the SellerHaveAndHoldRepository
 * passed to this factory, whenever the provider has no cached instance for the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHHConfirmViewModel

class SellerHHConfirmViewModelFactory(
    private val repository: SellerHaveAndHoldRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Whatever modelClass asks for, a new SellerHHConfirmViewModel comes back through an unchecked
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerHHConfirmViewModel(repository) as T

    }

}

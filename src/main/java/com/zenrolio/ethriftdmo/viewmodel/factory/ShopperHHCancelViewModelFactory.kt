/*
 * Creates a ShopperHHCancelViewModel for ViewModelProvider around the UserHaveAndHoldRepository
 * kept here, called only when the provider has no stored instance for the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperHHCancelViewModel

class ShopperHHCancelViewModelFactory(
    private val repository: UserHaveAndHoldRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored; each call returns a new ShopperHHCancelViewModel through an unchecked
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperHHCancelViewModel(repository) as T

    }

}

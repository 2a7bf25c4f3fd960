/*
 * Supplies ViewModelProvider with a ShopperHHRequestViewModel built on the
 * UserHaveAndHoldRepository passed in, only when no instance is stored under the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperHHRequestViewModel

class ShopperHHRequestViewModelFactory(
    private val repository: UserHaveAndHoldRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignoring modelClass, each call returns a new ShopperHHRequestViewModel through an unchecked
     * cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperHHRequestViewModel(repository) as T

    }

}

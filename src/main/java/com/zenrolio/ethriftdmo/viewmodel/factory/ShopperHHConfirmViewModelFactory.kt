/*
 * Gives ViewModelProvider a ShopperHHConfirmViewModel wired to the UserHaveAndHoldRepository held
 * by this factory, created when no instance exists yet for the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperHHConfirmViewModel

class ShopperHHConfirmViewModelFactory(
    private val repository: UserHaveAndHoldRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The requested modelClass is never consulted; a fresh ShopperHHConfirmViewModel is cast
     * unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperHHConfirmViewModel(repository) as T

    }

}

/*
 * Creates a ShopperSignupViewModel around one LoginRepository for ViewModelProvider, called when
 * its store has no instance for the requested key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperSignupViewModel

class ShopperSignUpViewModelFactory(
    private val repository: LoginRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not read; the new ShopperSignupViewModel is returned through an unchecked cast
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperSignupViewModel(repository) as T

    }
}

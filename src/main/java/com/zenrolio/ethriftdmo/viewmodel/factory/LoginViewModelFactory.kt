/*
 * Builds LoginViewModel with the LoginRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.LoginViewModel

class LoginViewModelFactory(
    private val repository: LoginRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * LoginViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return LoginViewModel(repository) as T

    }
}

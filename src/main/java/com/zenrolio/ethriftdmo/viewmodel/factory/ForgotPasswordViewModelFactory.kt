/*
 * Builds ForgotPasswordViewModel with the LoginRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.ForgotPasswordViewModel

class ForgotPasswordViewModelFactory(
    private val repository: LoginRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * ForgotPasswordViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ForgotPasswordViewModel(repository) as T

    }
}

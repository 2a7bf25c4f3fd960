/*
 * Builds ChangePasswordViewModel with the UserRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.UserRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.ChangePasswordViewModel

class ChangePasswordViewModelFactory(
    private val repository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * ChangePasswordViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ChangePasswordViewModel(repository) as T

    }
}

/*
 * Builds EmailVerificationViewModel with the MainRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.MainRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.EmailVerificationViewModel

class EmailVerificationViewModelFactory(
    private val repository: MainRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * EmailVerificationViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return EmailVerificationViewModel(repository) as T

    }
}

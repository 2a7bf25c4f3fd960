/*
 * Builds EditProfileViewModel with the UserRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.UserRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.EditProfileViewModel

class EditProfileViewModelFactory(
    private val repository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * EditProfileViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return EditProfileViewModel(repository) as T

    }
}

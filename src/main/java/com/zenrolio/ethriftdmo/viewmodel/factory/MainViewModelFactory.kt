/*
 * Builds MainViewModel from two repositories: the MainRepository comes first and the
 * LoginRepository second.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.repository.MainRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.MainViewModel

class MainViewModelFactory(
    private val repository: MainRepository,
    private val loginRepository: LoginRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * MainViewModel; the arguments keep the constructor's order.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return MainViewModel(repository, loginRepository) as T

    }
}

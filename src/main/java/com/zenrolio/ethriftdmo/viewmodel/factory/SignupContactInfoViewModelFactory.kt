/*
 * Builds SignupContactInfoViewModel from two repositories: the SellerRepository comes first and
 * the LoginRepository second, in the order they were given.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupContactInfoViewModel
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository

class SignupContactInfoViewModelFactory(
    private val repository: SellerRepository,
    private val loginRepository: LoginRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * SignupContactInfoViewModel; the argument order matches the constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SignupContactInfoViewModel(repository, loginRepository) as T

    }
}

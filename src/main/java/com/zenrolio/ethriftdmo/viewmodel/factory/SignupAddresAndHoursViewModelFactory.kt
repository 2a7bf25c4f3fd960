/*
 * Builds SignupAddresAndHoursViewModel with the SellerRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupAddresAndHoursViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class SignupAddresAndHoursViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * SignupAddresAndHoursViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SignupAddresAndHoursViewModel(repository) as T

    }
}

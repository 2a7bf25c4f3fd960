/*
 * Builds AddressAndHoursViewModel with the SellerRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.account.AddressAndHoursViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class AddressAndHoursViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * AddressAndHoursViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return AddressAndHoursViewModel(repository) as T

    }
}

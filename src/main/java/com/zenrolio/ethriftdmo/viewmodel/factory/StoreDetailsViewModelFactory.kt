/*
 * Builds StoreDetailsViewModel with the SellerRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.account.StoreDetailsViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class StoreDetailsViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * StoreDetailsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return StoreDetailsViewModel(repository) as T

    }
}

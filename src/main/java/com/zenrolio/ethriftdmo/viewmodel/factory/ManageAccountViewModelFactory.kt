/*
 * Builds ManageAccountViewModel with the SellerRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.account.ManageAccountViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class ManageAccountViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * ManageAccountViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ManageAccountViewModel(repository) as T

    }
}

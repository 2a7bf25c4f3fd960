/*
 * Builds ManageEmployeeViewModel with the SellerRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.manageemployee.ManageEmployeeViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class ManageEmployeeViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * ManageEmployeeViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ManageEmployeeViewModel(repository) as T

    }
}

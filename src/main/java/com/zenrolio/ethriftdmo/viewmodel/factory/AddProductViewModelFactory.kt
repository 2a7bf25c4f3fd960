/*
 * Builds AddProductViewModel with the AddProductRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.product.AddProductViewModel
import com.zenrolio.ethriftdmo.repository.AddProductRepository

class AddProductViewModelFactory(
    private val repository: AddProductRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * AddProductViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return AddProductViewModel(repository) as T

    }
}

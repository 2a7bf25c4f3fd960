/*
 * Builds ProductActivityViewModel from two repositories: the ProductRepository comes first and the
 * StoreRepository second, in the order they were given.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.ProductActivityViewModel

class ProductActivityViewModelFactory(
    private val repository: ProductRepository,
    private val storeRepository: StoreRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * ProductActivityViewModel; the argument order matches the constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ProductActivityViewModel(repository, storeRepository) as T

    }
}

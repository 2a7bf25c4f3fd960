/*
 * Builds SHShopDetailsViewModel from two repositories: the StoreRepository comes first and the
 * ProductRepository second, in the order they were given.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.SHShopDetailsViewModel

class SHShopDetailsViewModalFactory(
    private val repository: StoreRepository,
    private val productRepository: ProductRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * SHShopDetailsViewModel; the argument order matches the constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SHShopDetailsViewModel(repository, productRepository) as T

    }
}

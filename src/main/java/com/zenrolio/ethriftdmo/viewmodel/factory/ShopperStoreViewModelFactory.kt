/*
 * Builds a ShopperStoreViewModel needing the store, product and location repositories, on behalf
 * of ViewModelProvider when nothing is cached for the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperStoreViewModel

/**
 * Every ShopperStoreViewModel this factory creates shares the same three repository objects handed
 * in at construction.
 */
class ShopperStoreViewModelFactory(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository,
    private val locationRepository: LocationRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Whatever modelClass names, a new ShopperStoreViewModel is built with store, product,
     * location in that order and cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperStoreViewModel(storeRepository, productRepository, locationRepository) as T

    }
}

/*
 * Supplies ViewModelProvider with a ShopperEventsViewModel needing the store, product and location
 * repositories, built only when no instance is cached for the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperEventsViewModel

/**
 * Each ShopperEventsViewModel this factory creates receives the very same three repository objects
 * given at construction.
 */
class ShopperEventsViewModelFactory(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository,
    private val locationRepository: LocationRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Whatever modelClass names, a new ShopperEventsViewModel is built with store, product,
     * location in that order and cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperEventsViewModel(storeRepository, productRepository, locationRepository) as T

    }
}

/*
 * Gives ViewModelProvider a ShopperSingleItemViewModel that depends on the store, product and
 * location repositories, which a no-argument construction could not supply.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperSingleItemViewModel

/**
 * The three repositories are kept for the factory's life, so every ShopperSingleItemViewModel made
 * by one factory receives the same objects.
 */
class ShopperSingleItemViewModelFactory(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository,
    private val locationRepository: LocationRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked; arguments pass in store, product, location order and the new
     * instance is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperSingleItemViewModel(storeRepository, productRepository, locationRepository) as T

    }
}

/*
 * Lets ViewModelProvider create a ShopperBoutiqueViewModel that depends on three repositories for
 * stores, products and location, which a no-argument construction could not provide.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperBoutiqueViewModel

/**
 * The three repositories are held for the factory's life, so every ShopperBoutiqueViewModel made
 * by one factory shares the same instances.
 */
class ShopperBoutiqueViewModelFactory(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository,
    private val locationRepository: LocationRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not read; arguments pass in store, product, location order and the result is
     * cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperBoutiqueViewModel(storeRepository, productRepository, locationRepository) as T

    }

}

/*
 * Lets ViewModelProvider create a ShopperHHProductViewModel that needs both a
 * ShopperHHProductRepository and a StoreRepository, which the default no-argument factory cannot
 * pass in.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.ShopperHHProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.ShopperHHProductViewModel

/**
 * Both repositories live as long as the factory, so every ShopperHHProductViewModel it builds
 * shares them.
 */
class ShopperHHProductViewModelFactory(
    private val repository: ShopperHHProductRepository,
    private val storeRepository: StoreRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is unused; the product repository goes first, the store repository second, and
     * the result is cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperHHProductViewModel(repository, storeRepository) as T

    }
}

/*
 * Creates a SellerProductViewModel over the SellerProductRepository given here, on behalf of
 * ViewModelProvider when no instance is cached for the key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.main.SellerProductViewModel
import com.zenrolio.ethriftdmo.repository.SellerProductRepository

class SellerProductViewModelFactory(
    private val repository: SellerProductRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The modelClass argument is unused; each call yields a new SellerProductViewModel through an
     * unchecked cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerProductViewModel(repository) as T

    }
}

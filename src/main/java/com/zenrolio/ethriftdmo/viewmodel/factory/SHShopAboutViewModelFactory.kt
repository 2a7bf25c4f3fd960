/*
 * Builds SHShopAboutViewModel with the StoreRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.SHShopAboutViewModel

class SHShopAboutViewModelFactory(
    private val repository: StoreRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * SHShopAboutViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SHShopAboutViewModel(repository) as T

    }
}

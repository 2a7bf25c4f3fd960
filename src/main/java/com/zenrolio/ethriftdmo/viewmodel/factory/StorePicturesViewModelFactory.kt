/*
 * Builds StorePicturesViewModel with the SellerRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.account.StorePicturesViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class StorePicturesViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * StorePicturesViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return StorePicturesViewModel(repository) as T

    }
}

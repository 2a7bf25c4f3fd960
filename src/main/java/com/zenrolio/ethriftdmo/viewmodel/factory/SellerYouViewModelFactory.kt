/*
 * Builds a SellerYouViewModel on one SellerRepository for ViewModelProvider, which asks only when
 * nothing is stored under the requested key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.main.SellerYouViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class SellerYouViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not checked; the new SellerYouViewModel is returned through an unchecked cast
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerYouViewModel(repository) as T

    }
}

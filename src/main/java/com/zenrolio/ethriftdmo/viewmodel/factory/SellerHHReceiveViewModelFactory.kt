/*
 * Builds a SellerHHReceiveViewModel on the held SellerHaveAndHoldRepository for ViewModelProvider,
 * which calls in only when its store lacks an instance for the requested key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHHReceiveViewModel

class SellerHHReceiveViewModelFactory(
    private val repository: SellerHaveAndHoldRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass plays no part; each call returns a fresh SellerHHReceiveViewModel, cast unchecked
     * to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerHHReceiveViewModel(repository) as T

    }

}

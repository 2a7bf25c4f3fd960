/*
 * Creates a SellerHHCancelViewModel for ViewModelProvider, giving it the
 * SellerHaveAndHoldRepository held by this factory, and runs only when the provider's store has no
 * instance for that key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHHCancelViewModel

class SellerHHCancelViewModelFactory(
    private val repository: SellerHaveAndHoldRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored, so the result is always a SellerHHCancelViewModel, cast unchecked to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerHHCancelViewModel(repository) as T

    }

}

/*
 * Builds a ShopperHHProductReportViewModel, from the activity package, on the
 * ShopperHHProductReportRepository given here, whenever ViewModelProvider has no cached instance
 * for the requested key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.ShopperHHProductReportRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.ShopperHHProductReportViewModel

class ShopperHHProductReportViewModelFactory(
    private val repository: ShopperHHProductReportRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass plays no part; every call returns a new ShopperHHProductReportViewModel through
     * an unchecked cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ShopperHHProductReportViewModel(repository) as T

    }
}

/*
 * Supplies ViewModelProvider with a SalesAndOffersViewModel built on the SellerRepository given
 * here, called only when no instance is stored yet for the requested key.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.account.SalesAndOffersViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class SalesAndOffersViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never read: every call builds a new SalesAndOffersViewModel and returns it
     * through an unchecked cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SalesAndOffersViewModel(repository) as T

    }
}

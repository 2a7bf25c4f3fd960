/*
 * Lets ViewModelProvider create a SellerBusinessViewModel wired to one SellerRepository, since a
 * plain no-argument construction could not pass the repository in.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.signup.SellerBusinessViewModel
import com.zenrolio.ethriftdmo.repository.SellerRepository

class SellerBusinessViewModelFactory(
    private val repository: SellerRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The requested modelClass is not consulted; each call returns a new SellerBusinessViewModel
     * cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerBusinessViewModel(repository) as T

    }
}

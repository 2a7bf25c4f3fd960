/*
 * Builds EditProductViewModel with the AddProductRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.repository.AddProductRepository
import com.zenrolio.ethriftdmo.viewmodel.activity.EditProductViewModel

class EditProductViewModelFactory(
    private val repository: AddProductRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * EditProductViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return EditProductViewModel(repository) as T

    }
}

/*
 * Builds AddEmployeeViewModel with the EmployeeRepository given to the constructor.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.manageemployee.AddEmployeeViewModel
import com.zenrolio.ethriftdmo.repository.EmployeeRepository

class AddEmployeeViewModelFactory(
    private val repository: EmployeeRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and returns an unchecked cast, so ask this factory only for
     * AddEmployeeViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return AddEmployeeViewModel(repository) as T

    }
}

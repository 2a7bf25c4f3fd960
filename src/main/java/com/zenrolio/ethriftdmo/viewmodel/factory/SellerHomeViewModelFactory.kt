/*
 * Gives ViewModelProvider a SellerHomeViewModel that needs two repositories, seller and employee,
 * which the default no-argument factory could not supply.
 */
package com.zenrolio.ethriftdmo.viewmodel.factory

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zenrolio.ethriftdmo.fragment.seller.main.SellerHomeViewModel
import com.zenrolio.ethriftdmo.repository.EmployeeRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository

/**
 * Both repositories are kept for the factory's life, so every SellerHomeViewModel it makes shares
 * the same two objects.
 */
class SellerHomeViewModelFactory(
    private val sellerRepository: SellerRepository,
    private val employeeRepository: EmployeeRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not read; the arguments go in seller-then-employee order and the result is
     * cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return SellerHomeViewModel(sellerRepository, employeeRepository) as T

    }
}

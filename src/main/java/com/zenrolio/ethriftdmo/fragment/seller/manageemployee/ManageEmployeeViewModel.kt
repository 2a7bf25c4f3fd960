/*
 * Exposes the seller's employee list as LiveData: getSellerEmployeeList asks SellerRepository for
 * the list, and its callback posts the response and the error together as one Pair on
 * employeeListResult for observers to read.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.EmployeeResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class ManageEmployeeViewModel @Inject constructor(private val sellerRepository: SellerRepository): ViewModel() {
    val employeeListResult = MutableLiveData<Pair<EmployeeResponse?, Error?>>()

    fun getSellerEmployeeList() {
        sellerRepository.getSellerEmployeeList { result, error ->
            employeeListResult.value = result to error
        }
    }

}

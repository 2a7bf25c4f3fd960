/*
 * Turns three seller-repository calls into observable results: confirming the seller's password,
 * fetching an employee's password, and deleting an employee. Each method passes its arguments to
 * SellerRepository, and its callback posts the response and the error together as one Pair on that
 * call's own LiveData. Observers must check which half of the Pair is non-null.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.EmployeePasswordResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class EmployeeDetailViewModel @Inject constructor(private val sellerRepository: SellerRepository): ViewModel() {

    /**
     * Assigning value from a callback requires the repository to invoke it on the main thread,
     * because LiveData.setValue throws on any other thread.
     */
    val sellerConfirmLoginResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val employeePasswordResult = MutableLiveData<Pair<EmployeePasswordResponse?, Error?>>()
    val employeeDeleteResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun sellerConfirmLogin(password: String) {
        sellerRepository.sellerConfirmLogin(password) { result, error ->
            sellerConfirmLoginResult.value = result to error
        }
    }

    fun getEmployeePassword(employeeID: String, username: String) {
        sellerRepository.getEmployeePassword(employeeID, username) { result, error ->
            employeePasswordResult.value = result to error
        }
    }

    fun deleteEmploee(employeeId: String) {
        sellerRepository.deleteEmployee(employeeId) { result, error ->
            employeeDeleteResult.value = result to error
        }
    }
}

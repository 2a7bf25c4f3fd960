/*
 * Sends edited employee name, email and optional image to EmployeeRepository for the given
 * employee ID and exposes the callback result as a response/error pair on LiveData.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.EmployeeEditResponse
import com.zenrolio.ethriftdmo.repository.EmployeeRepository

import java.io.File

import javax.inject.Inject

class EditEmployeeViewModel @Inject constructor(private val employeeRepository: EmployeeRepository) : ViewModel() {

    /**
     * Holds only the latest update result; a new call overwrites it.
     */
    val updateEmployeeProfileResult: MutableLiveData<Pair<EmployeeEditResponse?, Error?>> = MutableLiveData()

    fun updateEmployeeProfile(
        firstName: String, lastName: String,
        email: String, employeeID: String, imageFile: File?
    ) {
        employeeRepository.updateEmployeeProfile(
            firstName, lastName, email,
            employeeID, imageFile
        ) { employeeEditResponse, error ->
            updateEmployeeProfileResult.value = Pair(employeeEditResponse, error)
        }

    }
}

/*
 * Passes a new employee's details and optional image file to EmployeeRepository, then publishes
 * the repository's callback result as a response/error pair on LiveData for the screen to observe.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.EmployeeRepository

import java.io.File

import javax.inject.Inject

class AddEmployeeViewModel @Inject constructor(private val employeeRepository: EmployeeRepository) : ViewModel() {

    /**
     * Each call replaces the previous pair, so observers see only the latest add attempt.
     */
    val addEmployeeResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()

    fun addEmployee(
        firstName: String, lastName: String, email: String,
        userName: String, password: String, deviceID: String,
        storeID: String, imageFile: File?
    ) {
        employeeRepository.addEmployee(
            firstName, lastName,
            email, userName, password,
            deviceID, storeID , imageFile
        ) {
            // Assigning value is only allowed on the main thread, so this callback must be
            // delivered there.
            stringResponse, error ->
            addEmployeeResult.value = Pair(stringResponse, error)
        }
    }
}

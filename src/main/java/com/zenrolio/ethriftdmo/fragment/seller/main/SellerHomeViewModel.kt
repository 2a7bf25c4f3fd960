/*
 * Gives the UI, through LiveData, seller and employee profile loading, a vendor type lookup and
 * logout for both roles. Each method forwards to SellerRepository or EmployeeRepository and, in
 * the callback, writes the outcome to its own LiveData. For the Pair-typed results, the response
 * and the error are wrapped together, so an observer checks which side is non-null.
 * saveSellerProfile is the exception: it publishes no result. The constructor receives both
 * repositories through @Inject.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.EmployeeProfileResponse
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.EmployeeRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SellerHomeViewModel @Inject constructor(
    private val sellerRepository: SellerRepository,
    private val employeeRepository: EmployeeRepository
) :
    ViewModel() {
    // Live data
    val sellerProfileResult: MutableLiveData<Pair<SellerProfileResponse?, Error?>> = MutableLiveData()
    val employeeProfileResult: MutableLiveData<Pair<EmployeeProfileResponse?, Error?>> = MutableLiveData()
    val employeeLogoutResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()
    val sellerLogoutResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()
    /**
     * Holds whatever fetchUserType passes back, including null.
     */
    val vendorType = MutableLiveData<Int?>()


    fun saveSellerProfile(sellerProfile: SellerProfile) {
        sellerRepository.saveSellerProfile(sellerProfile)
    }

    /**
     * Results are written through value (setValue), which LiveData only accepts on the main
     * thread, so the repository callbacks must be delivered there.
     */
    fun getSellerProfile() {
        sellerRepository.getSellerProfile { response, error ->
            sellerProfileResult.value = Pair(response, error)
        }
    }

    fun getEmployeeProfile() {
        employeeRepository.getEmployeeProfile { response, error ->
            employeeProfileResult.value = Pair(response, error)
        }
    }

    fun fetchVendorType() {
        sellerRepository.fetchUserType {
            vendorType.value = it
        }
    }

    fun employeeLogout(deviceId: String) {
        employeeRepository.employeeLogout(deviceId) { response, error ->
            employeeLogoutResult.value = Pair(response, error)
        }
    }

    fun sellerLogout(deviceId: String) {
        sellerRepository.attemptToLogout(deviceId) { response, error ->
            sellerLogoutResult.value = Pair(response, error)
        }
    }
}

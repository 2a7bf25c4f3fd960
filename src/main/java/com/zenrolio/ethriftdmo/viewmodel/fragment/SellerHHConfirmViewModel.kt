/*
 * Fetches have-and-hold order lists and details for a confirm screen and exposes each outcome as a
 * nullable (response, error) pair. Each fetch asks the repository for the user type and routes to
 * the seller or the employee request. The fragment calls a fetch method and observes the matching
 * field.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository

import javax.inject.Inject

class SellerHHConfirmViewModel @Inject constructor(private val sellerHaveAndHoldRepository: SellerHaveAndHoldRepository):
    ViewModel() {
    /**
     * Each repository callback replaces the previous value. Setting value directly requires the
     * callback to run on the main thread.
     */
    val sellerHHRequestResult: MutableLiveData<Pair<HaveNHoldOrderResponse?, Error?>> =
        MutableLiveData()

    val sellerHHDetailResult: MutableLiveData<Pair<HaveNHoldOrderDetailResponse?, Error?>> =
        MutableLiveData()
    fun fetchUserHaveAndHoldRequestList(listMode: String) {
        // The role is read again on every call, so a changed user type takes effect on the next
        // fetch. Anything other than "seller" is treated as an employee.
        if (sellerHaveAndHoldRepository.fetchUserType() == "seller") {
            sellerHaveAndHoldRepository.fetchSellerHaveAndHoldList(listMode) { sellerHHList, error ->
                sellerHHRequestResult.value = Pair(sellerHHList, error)
            }
        } else {
            sellerHaveAndHoldRepository.fetchEmployeeHaveAndHoldList(listMode) { sellerHHList, error ->
                sellerHHRequestResult.value = Pair(sellerHHList, error)
            }
        }
    }

    /**
     * When detail requests overlap, the last callback to return overwrites any earlier detail.
     */
    fun fetchUserHaveAndHoldDetail(orderId: String) {
        if (sellerHaveAndHoldRepository.fetchUserType() == "seller") {
            sellerHaveAndHoldRepository.fetchSellerHaveAndHoldDetail(orderId) { sellerDetail, error ->
                sellerHHDetailResult.value = Pair(sellerDetail, error)
            }
        } else {
            sellerHaveAndHoldRepository.fetchEmployeeHaveAndHoldDetail(orderId) { sellerHHDetail, error ->
                sellerHHDetailResult.value = Pair(sellerHHDetail, error)
            }
        }
    }
}

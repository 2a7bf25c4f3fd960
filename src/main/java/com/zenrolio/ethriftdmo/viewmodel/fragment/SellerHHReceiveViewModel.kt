/*
 * Drives a receive screen that lists have-and-hold orders, shows one order's detail, and lets the
 * user approve or cancel an order. Every action asks the repository for the user type and calls
 * either the seller or the employee request. Results arrive through callbacks as nullable
 * (response, error) pairs stored in three LiveData fields. Approve and cancel share one field, so
 * an observer cannot tell which action produced a value unless it tracks what it last triggered.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.model.response.SellerReceiveOrderResponse
import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository

import javax.inject.Inject

class SellerHHReceiveViewModel @Inject constructor(private val sellerHaveAndHoldRepository: SellerHaveAndHoldRepository):
    ViewModel() {
    val sellerHHRequestResult: MutableLiveData<Pair<HaveNHoldOrderResponse?, Error?>> =
        MutableLiveData()

    val sellerHHDetailResult: MutableLiveData<Pair<HaveNHoldOrderDetailResponse?, Error?>> =
        MutableLiveData()

    /**
     * Written by both approveOrder and cancelOrder. If both run before either answers, the later
     * callback overwrites the earlier one.
     */
    val approveCancelOrderResult: MutableLiveData<Pair<SellerReceiveOrderResponse?, Error?>> = MutableLiveData()

    fun fetchUserHaveAndHoldRequestList(listMode: String) {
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

    /**
     * storeID is only forwarded on the employee path. For a seller it is accepted but not passed
     * to the repository. The quantity stays a String and is forwarded without parsing.
     */
    fun approveOrder(storeID: String, prodID: String, prodQty: String, userID: String, bookingID: String, orderID: String) {
        if (sellerHaveAndHoldRepository.fetchUserType() == "seller") {
            // The user type is compared with the exact string "seller", so null or any other value
            // falls through to the employee request.
            sellerHaveAndHoldRepository.approveOrderbySeller(prodID, prodQty, userID, bookingID, orderID) { sellerDetail, error ->
                approveCancelOrderResult.value = Pair(sellerDetail, error)
            }
        } else {
            sellerHaveAndHoldRepository.approveOrderbyEmployee(storeID, prodID, prodQty, userID, bookingID, orderID) { sellerDetail, error ->
                approveCancelOrderResult.value = Pair(sellerDetail, error)
            }
        }
    }

    /**
     * Takes no store ID or quantity, so both roles receive the same four arguments.
     */
    fun cancelOrder(prodID: String, userID: String, bookingID: String, orderID: String) {
        if (sellerHaveAndHoldRepository.fetchUserType() == "seller") {
            sellerHaveAndHoldRepository.cancelOredrbySeller(prodID, userID, bookingID, orderID) { sellerDetail, error ->
                approveCancelOrderResult.value = Pair(sellerDetail, error)
            }
        } else {
            // The cancel response is typed like an approve response, so observers of
            // approveCancelOrderResult handle both actions with the same type.
            sellerHaveAndHoldRepository.cancelOredrbyEmployee(prodID, userID, bookingID, orderID) { sellerDetail, error ->
                approveCancelOrderResult.value = Pair(sellerDetail, error)
            }
        }
    }
}

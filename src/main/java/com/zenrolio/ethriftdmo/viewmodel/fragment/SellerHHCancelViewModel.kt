/*
 * Loads have-and-hold orders for a cancel screen and publishes each result as a (response, error)
 * pair in LiveData. Each fetch asks the repository for the stored user type and picks the seller
 * or the employee request. A list load and a detail load write to separate fields, so neither
 * overwrites the other.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.repository.SellerHaveAndHoldRepository

import javax.inject.Inject

class SellerHHCancelViewModel @Inject constructor(private val sellerHaveAndHoldRepository: SellerHaveAndHoldRepository):
    ViewModel() {
        /**
         * Holds only the latest list result, and both halves are nullable, so observers must check
         * each one. Assigning value instead of posting it means the repository callback must run
         * on the main thread.
         */
        val sellerHHRequestResult: MutableLiveData<Pair<HaveNHoldOrderResponse?, Error?>> =
            MutableLiveData()

        val sellerHHDetailResult: MutableLiveData<Pair<HaveNHoldOrderDetailResponse?, Error?>> =
            MutableLiveData()

        fun fetchUserHaveAndHoldRequestList(listMode: String) {
            // Only the exact string "seller" selects the seller request. Any other user type,
            // including null, takes the employee branch.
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
         * If two detail loads overlap, the callback that arrives last decides what
         * sellerHHDetailResult holds.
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

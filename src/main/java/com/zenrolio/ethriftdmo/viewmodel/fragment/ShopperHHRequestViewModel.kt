/*
 * Exposes have-and-hold order requests to a fragment. Each public method forwards its argument to
 * UserHaveAndHoldRepository, and the callback posts the response and error together as a Pair into
 * one of three MutableLiveData fields that the fragment observes. Either half of a Pair may be
 * null, so observers check the error before using the response.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository

import javax.inject.Inject

class ShopperHHRequestViewModel @Inject constructor(
    private val userHaveAndHoldRepository: UserHaveAndHoldRepository
) : ViewModel() {

    /**
     * Written by fetchUserHaveAndHoldRequestList. Assigning value requires the repository callback
     * to run on the main thread.
     */
    val shopperHHRequestResult: MutableLiveData<Pair<HaveNHoldOrderResponse?, Error?>> = MutableLiveData()
    val shopperHHDetailResult: MutableLiveData<Pair<HaveNHoldOrderDetailResponse?, Error?>> = MutableLiveData()
    val shopperHHCancelResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()

    fun fetchUserHaveAndHoldRequestList(listMode: String) {
        userHaveAndHoldRepository.fetchUserHaveAndHoldList(listMode) { userVendorHaveAndHoldResponse: HaveNHoldOrderResponse?, error: Error? ->
            shopperHHRequestResult.value = Pair(userVendorHaveAndHoldResponse, error)
        }
    }

    fun fetchUserHaveAndHoldDetail(orderId: String) {
        userHaveAndHoldRepository.fetchUserHaveAndHoldDetail(orderId) { userHaveAndHoldDetailResponse: HaveNHoldOrderDetailResponse?, error: Error? ->
            shopperHHDetailResult.value = Pair(userHaveAndHoldDetailResponse, error)
        }
    }

    /**
     * The result lands in shopperHHCancelResult, and each call overwrites the previous Pair there.
     */
    fun cancelOrder(orderid: String) {

        userHaveAndHoldRepository.cancelOrder(orderid){ response, error ->
            shopperHHCancelResult.value = Pair(response, error)
        }

    }
}

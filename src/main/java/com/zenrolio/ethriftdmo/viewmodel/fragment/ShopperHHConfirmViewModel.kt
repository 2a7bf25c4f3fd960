/*
 * Backs a confirmed have-and-hold list, with order detail. It shares the repository methods used
 * by the cancel view model. Each method stores its callback's nullable response-and-error pair in
 * its own LiveData.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository

import javax.inject.Inject

class ShopperHHConfirmViewModel @Inject constructor(private val userHaveAndHoldRepository: UserHaveAndHoldRepository): ViewModel(){



    /**
     * Holds the latest list pair; a later fetch overwrites an earlier one, whatever listMode was
     * used.
     */
    val shopperHHRConfirmResult = MutableLiveData<Pair<HaveNHoldOrderResponse?,Error?>>()



    val shopperHHDetailResult = MutableLiveData<Pair<HaveNHoldOrderDetailResponse?,Error?>>()



    fun fetchUserHaveAndHoldConfirmList(listMode: String){

        // The list mode is passed through unchanged, so the caller chooses the confirmed orders.
        userHaveAndHoldRepository.fetchUserHaveAndHoldList(listMode){response,error->

            shopperHHRConfirmResult.value = Pair(response, error)

        }

    }



    fun fetchUserHaveAndHoldDetail(orderid: String){

        // The order id is forwarded unchecked, and the result replaces any earlier detail pair.
        userHaveAndHoldRepository.fetchUserHaveAndHoldDetail(orderid) { response, error ->

            shopperHHDetailResult.value = Pair(response, error)

        }

    }



}

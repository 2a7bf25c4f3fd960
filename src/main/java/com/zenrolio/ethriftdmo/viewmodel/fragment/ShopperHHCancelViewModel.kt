/*
 * Backs a canceled have-and-hold list, with a detail view for one order. Both methods call
 * UserHaveAndHoldRepository and put the callback's response-and-error pair into their own
 * LiveData. Either side of a pair may be null.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.repository.UserHaveAndHoldRepository

import javax.inject.Inject

class ShopperHHCancelViewModel @Inject constructor(private val userHaveAndHoldRepository: UserHaveAndHoldRepository): ViewModel(){



    /**
     * Filled by the same list fetch as the confirm screen; the listMode string decides which
     * orders come back.
     */
    val shopperHHRCancelResult = MutableLiveData<Pair<HaveNHoldOrderResponse?,Error?>>()



    val shopperHHDetailResult = MutableLiveData<Pair<HaveNHoldOrderDetailResponse?,Error?>>()



    fun fetchUserHaveAndHoldCancelList(listMode: String){

        // listMode goes to the repository unchanged; no value is enforced here.
        userHaveAndHoldRepository.fetchUserHaveAndHoldList(listMode){response,error->

            shopperHHRCancelResult.value = Pair(response, error)

        }

    }



    fun fetchUserHaveAndHoldDetail(orderid: String){

        // Setting value requires the callback to run on the main thread, and each call replaces
        // the previous detail.
        userHaveAndHoldRepository.fetchUserHaveAndHoldDetail(orderid) { response, error ->

            shopperHHDetailResult.value = Pair(response, error)

        }

    }



}

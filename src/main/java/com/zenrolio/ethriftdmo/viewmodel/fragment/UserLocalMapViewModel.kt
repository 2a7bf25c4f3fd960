/*
 * Fetches one store's details for a fragment by passing the ID to the store repository. The
 * callback's response and error go together as a Pair into storeDetailsResult, and each result
 * replaces the previous one.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.repository.StoreRepository

import javax.inject.Inject

import kotlin.Pair

class UserLocalMapViewModel @Inject constructor(
    private val storeRepository: StoreRepository
) : ViewModel() {
    val storeDetailsResult = MutableLiveData<Pair<StoreDetailResponse?, Error?>>()

    fun getStoreDetails(storeID: String) {
        storeRepository.getStoreDetails(storeID) { response, error ->
            storeDetailsResult.value = Pair(response, error)
        }
    }
}

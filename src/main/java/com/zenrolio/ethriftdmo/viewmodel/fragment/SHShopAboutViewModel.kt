/*
 * Fetches a store's about data by ID from the store repository and publishes each reply as a
 * response/error pair in one observable holder.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.response.StoreAboutResponse
import com.zenrolio.ethriftdmo.repository.StoreRepository
import javax.inject.Inject

class SHShopAboutViewModel @Inject constructor(
    private val storeRepository: StoreRepository
) : ViewModel() {

    val storeAboutResult = MutableLiveData<Pair<StoreAboutResponse?, Error?>>()

    fun getStoreAboutUS(storeID: String) {
        // A later call overwrites the previous pair.
        storeRepository.getStoreAboutUS(storeID) { response, error ->
            storeAboutResult.value = Pair(response, error)
        }
    }
}

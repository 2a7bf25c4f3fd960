/*
 * Exposes seller address-and-hours operations to the UI by forwarding each call to
 * SellerRepository and republishing the callback results through LiveData fields for observers.
 * Update results arrive as a data/error pair and fetched profiles as a nullable value; saving
 * publishes nothing.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.request.SellerAddressHoursRequest
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class AddressAndHoursViewModel @Inject constructor(private val sellerRepository: SellerRepository) :
    ViewModel() {

    /**
     * Holds the latest update outcome, replaced on each completed call; either side of the pair
     * may be null.
     */
    val updateSellerAddressResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    val savedSellerProfileResult = MutableLiveData<SellerProfile?>()

    fun updateSellerAddress(sellerAddressHoursRequest: SellerAddressHoursRequest) {
        sellerRepository.updateSellerAddress(sellerAddressHoursRequest) { data, error ->
            updateSellerAddressResult.value = Pair(data, error)
        }
    }

    fun saveSellerProfile(sellerProfile: SellerProfile) {
        // Fire-and-forget: no LiveData is updated, so callers get no confirmation of the save.
        sellerRepository.saveSellerProfile(sellerProfile)
    }

    fun fetchSellerProfile() {
        sellerRepository.fetchSellerProfile {
            savedSellerProfileResult.value = it
        }
    }

}

/*
 * Connects the store details screen to the seller repository. The about/policy update result lands
 * in a LiveData pair that the fragment observes, while saving the profile is passed through with
 * no result.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository
import javax.inject.Inject

class StoreDetailsViewModel @Inject constructor(private val sellerRepository: SellerRepository) : ViewModel() {
    val updateSellerAboutPolicyResult: MutableLiveData<Pair<StringResponse?, Error?>> =
            MutableLiveData()

    /**
     * The about text comes first and the fee second, and both are sent as raw strings. The result
     * is set directly on the LiveData, so the callback must run on the main thread.
     */
    fun updateSellerAboutPolicy(storeAboutUS: String, haveHoldFee: String) {
        sellerRepository
                .updateSellerAboutPolicy(storeAboutUS, haveHoldFee) { response, error ->
                    updateSellerAboutPolicyResult.value = Pair(response, error)
                }
    }

    fun saveSellerProfile(sellerProfile: SellerProfile) {
        sellerRepository.saveSellerProfile(sellerProfile)
    }
}

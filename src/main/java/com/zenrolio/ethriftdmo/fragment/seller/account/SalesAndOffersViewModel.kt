/*
 * Passes seller repository calls through to a screen via LiveData. Updating the sales-and-offers
 * text posts the (response, error) pair, and fetching posts the stored profile, each from the
 * repository's callback.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository
import javax.inject.Inject

class SalesAndOffersViewModel @Inject constructor(private val sellerRepository: SellerRepository) : ViewModel() {

    /**
     * Holds the last (response, error) pair. Observers should check error before reading response.
     */
    val updateSellerSalesOffersResult: MutableLiveData<Pair<StringResponse?, Error?>> =
        MutableLiveData()

    val savedSellerProfileResult: MutableLiveData<SellerProfile> =
        MutableLiveData()

    fun updateSellerSalesOffers(storeSalesOffers: String) {
        // The value is set directly rather than posted, so the repository callback must arrive on
        // the main thread.
        sellerRepository
            .updateSellerSalesOffers(storeSalesOffers) { response, error ->
                updateSellerSalesOffersResult.value = Pair(response, error)
            }
    }

    fun fetchSellerProfile() {
        sellerRepository
            .fetchSellerProfile {
                savedSellerProfileResult.value = it
            }
    }

    /**
     * The profile is handed straight to the repository and nothing is posted back.
     */
    fun saveSellerProfile(sellerProfile: SellerProfile) {
        sellerRepository.saveSellerProfile(sellerProfile)
    }
}

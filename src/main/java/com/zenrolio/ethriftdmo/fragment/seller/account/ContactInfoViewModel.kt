/*
 * Connects the contact screen to SellerRepository. An update request is forwarded, and its
 * callback's response and error are published together as one Pair on LiveData; saving a profile
 * is forwarded unchanged.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class ContactInfoViewModel @Inject constructor(
    private val sellerRepository: SellerRepository
) : ViewModel() {
    /**
     * The value is assigned directly, so the repository callback must run on the main thread, as
     * MutableLiveData requires.
     */
    val updateSellerContactInfoResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun updateSellerContactInfo(
        storeName: String,
        firstName: String,
        lastName: String,
        phone: String,
        email: String
    ) {
        sellerRepository.updateSellerContactInfo(
            storeName,
            firstName,
            lastName,
            phone,
            email
        ) { first, second ->
            updateSellerContactInfoResult.value = Pair(first, second)
        }
    }

    fun saveSellerProfile(sellerProfile: SellerProfile) {
        sellerRepository.saveSellerProfile(sellerProfile)
    }
}

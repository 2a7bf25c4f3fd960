/*
 * Sends a seller password change through SellerRepository and publishes the repository's
 * data/error pair on changeSellerPasswordResult, which ChangePasswordFragment observes.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class ChangeSellerPasswordViewModel @Inject constructor(private val sellerRepository: SellerRepository) :
    ViewModel() {

    val changeSellerPasswordResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun changeSellerPassword(oldPassword: String, newPassword: String) {
        // Each completion assigns a new Pair, so an observer comparing by reference can tell a
        // fresh result from an old one.
        sellerRepository.changeSellerPassword(oldPassword, newPassword) { data, error ->
            changeSellerPasswordResult.value = Pair(data, error)
        }
    }

}

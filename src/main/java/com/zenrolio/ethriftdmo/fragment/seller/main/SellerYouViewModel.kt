/*
 * Backs the seller profile screen by forwarding each action to SellerRepository and publishing the
 * result. Profile loading, account deletion, login confirmation and logout each have their own
 * LiveData of (response, error) pairs, set from the repository callback. Because LiveData keeps
 * only the latest value, an observer sees the most recent result of each action. saveSellerProfile
 * is the one call that reports nothing back.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SellerYouViewModel @Inject constructor(private val sellerRepository: SellerRepository) : ViewModel() {

    val sellerProfileResult: MutableLiveData<Pair<SellerProfileResponse?, Error?>> = MutableLiveData()
    val deleteSellerResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()
    val sellerLogoutResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()

    fun getSellerProfile() {
        sellerRepository.getSellerProfile { resposne, error ->
            sellerProfileResult.value = Pair(resposne, error)
        }
    }

    /**
     * The password goes straight to the repository, and the outcome is delivered through
     * deleteSellerResult.
     */
    fun deleteSeller(password: String) {
        sellerRepository.deleteSeller(password) { resposne, error ->
            deleteSellerResult.value = Pair(resposne, error)
        }
    }

    fun saveSellerProfile(sellerProfile: SellerProfile) {
        // This call has no callback or LiveData, so callers get no success or failure signal from
        // it.
        sellerRepository.saveSellerProfile(sellerProfile)
    }

    val sellerConfirmLoginResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()

    /**
     * This call uses its own LiveData, so a confirmation result never overwrites a deletion or
     * logout result.
     */
    fun sellerConfirmLogin(password: String) {
        sellerRepository.sellerConfirmLogin(password) { response, error ->
            sellerConfirmLoginResult.value = Pair(response, error)
        }
    }

    /**
     * The device id is passed to attemptToLogout, and its pair lands in sellerLogoutResult.
     */
    fun sellerLogout(deviceId: String) {
        sellerRepository.attemptToLogout(
            deviceId
        ) { resposne, error ->
            sellerLogoutResult.value = Pair(resposne, error)
        }
    }
}

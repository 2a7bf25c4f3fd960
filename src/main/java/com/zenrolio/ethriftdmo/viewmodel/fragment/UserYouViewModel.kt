/*
 * Loads the shopper's profile and requests logout through the user repository. Each call puts its
 * callback's response and error as a Pair in its own LiveData field, where a later result replaces
 * the earlier one.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.UserRepository

import javax.inject.Inject

import kotlin.Pair

class UserYouViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {
    val userProfileResult = MutableLiveData<Pair<ShopperUserProfile?, Error?>>()
    val userLogoutResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun fetchShopperUserProfile() {
        userRepository.fetchShopperUserProfile { response, error ->
            userProfileResult.value = Pair(response, error)
        }
    }

    /**
     * A null deviceId is passed to the repository as it is.
     */
    fun userLogout(deviceId: String?) {
        userRepository.attemptToLogout(deviceId) { response, error ->
            userLogoutResult.value = Pair(response, error)
        }
    }
}

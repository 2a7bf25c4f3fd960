package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.zenrolio.ethriftdmo.model.response.EditProfileResponse
import com.zenrolio.ethriftdmo.repository.UserRepository

import java.io.File

import javax.inject.Inject

class EditProfileViewModel @Inject
constructor(private val userRepository: UserRepository) : ViewModel() {
    val userProfileResult: MutableLiveData<Pair<ShopperUserProfile?, Error?>> = MutableLiveData()

    fun fetchShopperUserProfile() {
        userRepository.fetchShopperUserProfile { shopperUserProfile, error ->
            userProfileResult.value = Pair(shopperUserProfile, error)
        }
    }

    val updateResponse: MutableLiveData<EditProfileResponse?> = MutableLiveData()

    // Posts the submitted profile, so the fetch observer also receives update results; the
    // server's answer is set in updateResponse first. typedFile may be null.
    fun attemptUpdate(userProfile: ShopperUserProfile, typedFile: File?) {
        userRepository.updateShopperUserProfile(userProfile, typedFile) { response, error ->
            updateResponse.value = response
            userProfileResult.value = Pair(userProfile, error)
        }
    }
}

package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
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

    // Posts the submitted profile, not the repository response, so the fetch observer also
    // receives update results; typedFile may be null.
    fun attemptUpdate(userProfile: ShopperUserProfile, typedFile: File?) {
        userRepository.updateShopperUserProfile(userProfile, typedFile) { response, error ->
            userProfileResult.value = Pair(userProfile, error)
        }
    }
}

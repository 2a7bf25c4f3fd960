/*
 * Changes the signed-in user's password: attemptChangePassword runs both passwords through
 * HashUtil.getSha256, passes the results to UserRepository, and publishes the callback's response
 * and error together in result.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.UserRepository
import com.zenrolio.ethriftdmo.util.HashUtil

import javax.inject.Inject

class ChangePasswordViewModel @Inject
constructor(private val userRepository: UserRepository) : ViewModel() {

    val result: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()

    fun attemptChangePassword(oldPassword: String, newPassword: String) {
        // Neither plain password reaches the repository; only the HashUtil outputs are sent.
        val hashOldPassword = HashUtil.getSha256(oldPassword)
        val hashNewPassword = HashUtil.getSha256(newPassword)
        userRepository.attemptChangePassword(hashOldPassword, hashNewPassword) { response, error ->
            result.value = Pair(response, error)
        }
    }
}

/*
 * Backs the forgot-password flow with two independent LoginRepository calls. One requests a
 * password reset and the other checks whether an email is registered. Each posts its response and
 * error as a Pair to its own LiveData.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.ShopperEmailExistResponse
import com.zenrolio.ethriftdmo.model.response.ShopperForgotPasswordResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository

import javax.inject.Inject

class ForgotPasswordViewModel @Inject
constructor(private val loginRepository: LoginRepository) : ViewModel() {

    val forgotPasswordResult: MutableLiveData<Pair<ShopperForgotPasswordResponse?, Error?>> = MutableLiveData()
    val emailExists: MutableLiveData<Pair<ShopperEmailExistResponse?, Error?>> = MutableLiveData()

    fun attemptForgotPassword(email: String) {
        loginRepository.attemptForgotPassword(email) { response, error ->
            forgotPasswordResult.value = Pair(response, error)
        }
    }

    // Neither method calls or waits for the other, so any check-before-reset order is up to the
    // caller.
    fun checkEmailExists(email: String) {
        loginRepository.checkShopperEmailExists(email) { response, error ->
            emailExists.value = Pair(response, error)
        }
    }
}

/*
 * Logs a user in through LoginRepository with a hashed password. Once the caller has a User, it
 * stores the user's token, the user itself and a derived user type.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.User
import com.zenrolio.ethriftdmo.model.response.LoginResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.util.HashUtil

import javax.inject.Inject

class LoginViewModel @Inject
constructor(private val loginRepository: LoginRepository) : ViewModel() {

    val loginResult: MutableLiveData<Pair<LoginResponse?, Error?>> = MutableLiveData()

    fun attemptLogin(deviceID: String, username: String, password: String) {
        val hashPassword = HashUtil.getSha256(password)

        // The platform name is fixed as "Android", and only the HashUtil output of the password is
        // sent.
        loginRepository.attemptUserLogin(deviceID, "Android", username, hashPassword) { response, error ->
            loginResult.value = Pair(response, error)
        }
    }

    fun saveUser(mUser: User) {
        // Throws if authToken or sellerStatus is null. The steps run in order, so a null
        // sellerStatus fails after the token and the user are already saved.
        loginRepository.saveAuthToken(mUser.authToken!!)
        loginRepository.saveUser(mUser)

        // The match is exact and case-sensitive: "Y" gives "seller", "Employee" gives "employee",
        // and anything else, such as "N" or "y", gives "shopper".
        val userType: String = when (mUser.sellerStatus!!) {
            "Y" -> "seller"
            "Employee" -> "employee"
            else -> "shopper"
        }

        loginRepository.saveUserType(userType)
    }
}

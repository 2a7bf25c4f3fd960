/*
 * Drives the main screen by loading the stored user type from LoginRepository into a read-only
 * LiveData. It also asks MainRepository for the server time and for a resent email, publishing
 * each callback's response and error as a Pair.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.CurrentServerTimeResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.repository.MainRepository

import javax.inject.Inject

class MainViewModel @Inject constructor(
        private val mainRepository: MainRepository,
        private val loginRepository: LoginRepository) : ViewModel() {

    /**
     * Only this class can change it; observers get the read-only userType view.
     */
    private val _userType = MutableLiveData<String>()
    val userType: LiveData<String>
        get() = _userType

    val resendEmailResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()
    val serverTimeResult: MutableLiveData<Pair<CurrentServerTimeResponse?, Error?>> = MutableLiveData()

    init {
        // Observers receive this string first, and it stays until loadUserType's callback sets the
        // stored type.
        _userType.value = "Hello, Jetpack!"
    }

    fun loadUserType() {
        loginRepository.fetchUserType { userType ->
            _userType.value = userType
        }
    }

    fun getServerTime() {
        mainRepository.getServerTime { response, error ->
            serverTimeResult.value = Pair(response, error)
        }
    }

    /**
     * Takes no arguments, so which email is resent depends entirely on MainRepository.
     */
    fun resendEmail() {
        mainRepository.resendEmail { response, error ->
            resendEmailResult.value = Pair(response, error)
        }
    }
}

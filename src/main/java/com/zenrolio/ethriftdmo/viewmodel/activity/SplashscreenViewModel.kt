/*
 * Fetches the stored auth token from LoginRepository when the ViewModel is built and exposes it
 * read-only through data.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.repository.LoginRepository

import javax.inject.Inject

class SplashscreenViewModel @Inject constructor(private val loginRepository: LoginRepository) : ViewModel() {

    private val _data = MutableLiveData<String>()
    val data : LiveData<String>
        get() = _data

    /**
     * This runs on construction, so the token arrives without the screen asking, and any later
     * getAuthKey call replaces it.
     */
    init {
        getAuthKey()
    }

    fun getAuthKey() {
        loginRepository.fetchAuthToken {
            _data.value = it
        }
    }
}

/*
 * Triggers a resend of the email through the main repository and exposes the outcome as a
 * response/error pair for observers.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.MainRepository
import javax.inject.Inject

class EmailVerificationViewModel @Inject constructor(
    private val mainRepository: MainRepository
) : ViewModel() {

    val resendEmailResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun resendEmail() {
        // Assigning value needs this callback to run on the main thread.
        mainRepository.resendEmail { response, error ->
            resendEmailResult.value = Pair(response, error)
        }
    }
}

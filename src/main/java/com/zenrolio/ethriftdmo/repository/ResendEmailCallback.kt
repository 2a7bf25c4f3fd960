/*
 * Turns the resend-email Retrofit callback into the caller's completion lambda, so that exactly
 * one of the result and the error is non-null. Transport failures and empty bodies both become an
 * Error.
 */
package com.zenrolio.ethriftdmo.repository

import android.util.Log

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.google.gson.Gson

import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResendEmailCallback (val completion: (StringResponse?, Error?) -> Unit) : Callback<StringResponse>{
    override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
        if (t is UnknownHostException) {
            Log.d("resend email", "attempt resend email -> onFailure -> No internet connection")
        } else {
            Log.d("resend email",
                "attempt resend email -> onFailure -> Internal server error"
            )
        }
        // The host-lookup check only changes the log text, and the Error message may be null when
        // the throwable carries none.
        completion(null, Error(t?.message))
    }

    override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
        Log.d("resend email", " resend email request -> onResponse -> ${response?.code()} ${Gson().toJson(response?.body())}")
        // Retrofit gives a null body for non-2xx codes, so a server rejection also takes the error
        // branch here.
        if (response!!.body() == null) {
            completion(null, Error("Internal server error"))
        } else {
            completion(response.body()!!, null)
        }
    }

}

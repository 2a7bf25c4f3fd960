/*
 * Turns the server-time Retrofit callback into the caller's completion lambda, so that exactly one
 * of the response and the error is non-null. It mirrors ResendEmailCallback, with different log
 * tags and body type.
 */
package com.zenrolio.ethriftdmo.repository

import android.util.Log

import com.zenrolio.ethriftdmo.model.response.CurrentServerTimeResponse
import com.google.gson.Gson

import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ServerTimeCallback (val completion: (CurrentServerTimeResponse?, Error?) -> Unit) : Callback<CurrentServerTimeResponse> {


    override fun onFailure(call: Call<CurrentServerTimeResponse>?, t: Throwable?) {
        if (t is UnknownHostException) {
            Log.d("get ServerTime", "attempt get ServerTime -> onFailure -> No internet connection")
        } else {
            Log.d("get ServerTime",
                "attempt getServerTime -> onFailure -> Internal server error"
            )
        }
        // Any failure, offline or otherwise, reaches the caller the same way, with the throwable's
        // possibly null message.
        completion(null, Error(t?.message))

    }

    override fun onResponse(
        call: Call<CurrentServerTimeResponse>?,
        response: Response<CurrentServerTimeResponse>?
    ) {
        Log.d("get ServerTime", " send Server Time request -> onResponse -> ${response?.code()} ${Gson().toJson(response?.body())}")
        // A non-2xx reply has no body, so it is reported as "Internal server error" whatever the
        // status code was.
        if (response!!.body() == null) {
            completion(null, Error("Internal server error"))
        } else {
            completion(response.body()!!, null)
        }
    }
}

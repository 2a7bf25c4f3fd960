/*
 * Submits a report through NetworkServices.reportToAdmin and reports the outcome through a
 * completion callback. The report is identified by order, store, product and product-option IDs
 * and carries a title and a message. reportToAdmin reads the stored authentication string,
 * forwards it with those fields, and maps the Retrofit callback to a (StringResponse?, Error?)
 * pair in which exactly one side is non-null. The network and preference services are looked up
 * once, when the shared instance is created.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServices
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface
import com.google.gson.Gson

import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * There is a single shared instance; the context only locates the preference service, and a
 * context passed to a later getInstance call is ignored.
 */
class ShopperHHProductReportRepository private constructor(context: Context) {

    internal var mNetworkServices: NetworkServices? = null
    internal var sharedPrefService: PreferenceServiceInterface? = null

    init {
        mNetworkServices = NetworkServicesImpl.getInstance()
        sharedPrefService = PreferenceServiceImpl.getInstance(context)
    }

    companion object {
        @Volatile
        private var instance: ShopperHHProductReportRepository? = null

        // Double-checked lazy singleton
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: ShopperHHProductReportRepository(context).also { instance = it }
            }
    }

    fun reportToAdmin(
        orderID: String,
        storeID: String,
        productID: String,
        productionOptionID: String,
        title: String,
        message: String,
        completion: (StringResponse?, Error?) -> Unit
    ) {
        // The token is looked up on each call, so the currently stored value is the one sent.
        val authentication = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.reportToAdmin(
            authentication,
            orderID,
            storeID,
            productID,
            productionOptionID,
            title,
            message,
            object : Callback<StringResponse> {
                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d("Report To Admin", "attempt Report To Admin -> onFailure -> No internet connection")
                    } else {
                        Log.d("Report To Admin", "attempt Report To Admin-> onFailure -> Internal server error")
                    }
                    // Offline failures (UnknownHostException) and other failures reach the caller
                    // in the same way; only the log line differs.
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d("Report To Admin", " send Report To Admin -> onResponse -> ${response?.code()}")
                    // Retrofit gives a non-2xx reply a null body, so any error status becomes
                    // Error("Internal server error"); the !! on body() below holds because the
                    // body was just checked to be non-null.
                    if (response!!.body() == null) {
                        completion(
                            null, Error("Internal server error")
                        )
                    } else {
                        completion(response.body()!!, null)
                    }
                }
            })
    }
}

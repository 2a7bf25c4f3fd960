/*
 * Fetches a user's have-and-hold order list and one order's detail, and cancels an order, by
 * calling the network service with the stored authentication token. One shared instance is created
 * lazily with double-checked locking and holds the network and preference services used by every
 * call. Each method reads the token, starts the request with a Retrofit callback and returns at
 * once. The result arrives later through the completion lambda as either a parsed response or an
 * Error, never both.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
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

class UserHaveAndHoldRepository private constructor(context: Context){

    companion object {
        @Volatile
        private var instance: UserHaveAndHoldRepository? = null

        /**
         * Only the first call's context builds the instance; later calls return the existing one
         * and ignore their argument.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: UserHaveAndHoldRepository(context).also { instance = it }
            }
    }

    /* Services class instance */
    internal var mNetworkServices: NetworkServices? = NetworkServicesImpl.getInstance()
    /**
     * Both services are nullable and internal, but every method dereferences them with !!, so they
     * must stay non-null while any call is made.
     */
    internal var sharedPrefService: PreferenceServiceInterface? = PreferenceServiceImpl.getInstance(context)

    /** ==============================================================
     * Service to retrieve user have and hold order list from server
     * =============================================================== */
    fun fetchUserHaveAndHoldList(
        listMode: String,
        completion: (HaveNHoldOrderResponse?, Error?) -> Unit) {

        // listMode is passed to the network service unchanged, with no checks here.
        val buyerUserToken = sharedPrefService!!.getString("pref_key_authentication")
        /* Get list from API */
        mNetworkServices!!.getHaveHoldOrderList(
            buyerUserToken,
            listMode,
            object : Callback<HaveNHoldOrderResponse> {
                // A failure with no HTTP response lands here. The exception type only picks the
                // log line. The completion receives an Error built from t's message, which is null
                // when t or its message is null.
                override fun onFailure(call: Call<HaveNHoldOrderResponse>?, t: Throwable?) {
                    if (t is UnknownHostException){
                        Log.d("User Have & Hold", "attempt User Have & Hold -> onFailure -> No internet connection")
                    } else {
                        Log.d("User Have & Hold", "attempt User Have & Hold -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }
                // A non-success status such as 404 arrives here with a null body and is reported
                // as Error("Internal server error"). Callers therefore cannot tell HTTP codes
                // apart from the completion alone.
                override fun onResponse(call: Call<HaveNHoldOrderResponse>?, response: Response<HaveNHoldOrderResponse>?) {
                    Log.d("User Have & Hold", "fetching Have & Hold -> onResponse -> " + response?.code())
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            })
    }

    /** =========================================================================
     * Fetch the user have and hold order detail
     * ========================================================================== */
    fun fetchUserHaveAndHoldDetail(
        orderId: String,
        completion: (HaveNHoldOrderDetailResponse?, Error?) -> Unit) {

        // orderId is forwarded unchanged, and the null-body rule below turns any response without
        // a parsed body into the generic error.
        val buyerUserToken = sharedPrefService!!.getString("pref_key_authentication")
        /* Get detail list from API */
        mNetworkServices!!.getHaveHoldOrderDetail(
            buyerUserToken,
            orderId,
            object : Callback<HaveNHoldOrderDetailResponse> {
                // Same failure handling as the list fetch: only the log text depends on whether
                // the host lookup failed.
                override fun onFailure(call: Call<HaveNHoldOrderDetailResponse>?, t: Throwable?) {
                    if (t is UnknownHostException){
                        Log.d("User Have & Hold Detail", "attempt User Have & Hold Detail-> onFailure -> No internet connection")
                    } else {
                        Log.d("User Have & Hold Detail", "attempt User Have & Hold Detail -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }
                override fun onResponse(call: Call<HaveNHoldOrderDetailResponse>?, response: Response<HaveNHoldOrderDetailResponse>?) {
                    Log.d("User Have & Hold Detail", "fetching Have & Hold Detail -> onResponse -> " + response?.code())
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            })
    }

    /** ================================================================
     * Cancel Have & Hold Order
     * ================================================================= */
    fun cancelOrder(
        orderId: String,
        completion: (StringResponse?, Error?) -> Unit) {

        /* Get user's login token */
        val buyerUserToken = sharedPrefService!!.getString("pref_key_authentication")

        /* Make API call to cancel order */
        mNetworkServices!!.userCancelOrder(buyerUserToken, orderId, object: Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException){
                    Log.d("Cancel Order", "attempt Cancel Order -> onFailure -> No internet connection")
                } else {
                    Log.d("Cancel Order", "attempt Cancel Order-> onFailure -> Internal server error")
                }
                // The caller gets a null response and an Error, whether the cause was a missing
                // connection or any other failure.
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d("Cancel Order", " send Cancel Order request -> onResponse -> " + response?.code())
                // Any response without a parsed body, whatever its status code, becomes the
                // generic error.
                if (response!!.body() == null) {
                    completion(
                        null, Error("Internal server error"))
                } else {
                    // The !! here cannot throw, because the null body was handled in the branch
                    // above.
                    completion(response.body()!!, null)
                }
            }
        })
    }
}

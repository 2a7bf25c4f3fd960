/*
 * Completes product orders on the server for a seller or an employee, and reads back the stored
 * user type, all through one lazily created shared instance. Each completion method reads the
 * authentication token from the preference service. It then passes that token and the four order
 * identifiers to the network service, together with a Retrofit callback. The callback answers
 * through the caller's completion lambda with one side filled: the parsed response on success, or
 * an Error when the request failed or came back without a body.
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

class ShopperHHProductRepository private constructor(context: Context){

    companion object {
        /**
         * Volatile makes an instance written by one thread visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var instance: ShopperHHProductRepository? = null

        /**
         * This is double-checked locking. The unlocked read skips the lock once the instance
         * exists. The second check inside synchronized stops two threads that both saw null from
         * building two instances. Only the first call's context is used; later calls ignore their
         * argument.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: ShopperHHProductRepository(context).also { instance = it }
            }
    }

    /* Services class instance */
    internal var mNetworkServices: NetworkServices? = NetworkServicesImpl.getInstance()
    /**
     * The constructor context goes only to the preference service and is not kept as a field of
     * this class.
     */
    internal var sharedPrefService: PreferenceServiceInterface? = PreferenceServiceImpl.getInstance(context)

    /** =======================================================================
     * Service for seller to complete order
     * ======================================================================== */
    fun completeSellerOrder(
        prodID: String,
        userID: String,
        bookingID: String,
        orderID: String,
        completion: (StringResponse?, Error?) -> Unit) {

        // The token is read on every call rather than cached, so the request carries whatever is
        // stored under this key at call time.
        val sellerUserToken = sharedPrefService!!.getString("pref_key_authentication")
        /* Make API call to complete order */
        mNetworkServices!!.sellerOrderComplete(
            sellerUserToken,
            prodID,
            userID,
            bookingID,
            orderID,
            object: Callback<StringResponse> {
                // Retrofit calls onFailure when no HTTP response was obtained. The
                // UnknownHostException check only changes the log text. The caller always gets an
                // Error wrapping the throwable's message.
                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException){
                        Log.d("Seller Complete Order", "attempt Complete Order -> onFailure -> No internet connection")
                    } else {
                        Log.d("Seller Complete Order", "attempt Complete Order-> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                // onResponse also runs for non-success status codes, where Retrofit leaves body()
                // null. A 500, for example, reaches the caller as Error("Internal server error"),
                // and the status code itself is only logged.
                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d("Seller Complete Order", " send Complete Order request -> onResponse -> " + response?.code())
                    if (response!!.body() == null) {
                        completion(
                            null, Error("Internal server error"))
                    } else {
                        completion(response.body()!!, null)
                    }
                }
            })
    }

    /** =======================================================================
     * Service for Employee to complete order
     * ======================================================================== */
    fun completeEmployeeOrder(
        prodID: String,
        userID: String,
        bookingID: String,
        orderID: String,
        completion: (StringResponse?, Error?) -> Unit) {

        // This follows the same flow as completeSellerOrder and reads the same token key; only the
        // network method called differs.
        val employeeUserToken = sharedPrefService!!.getString("pref_key_authentication")
        /* Make API call to complete order */
        mNetworkServices!!.employeeOrderComplete(
            employeeUserToken,
            prodID,
            userID,
            bookingID,
            orderID,
            object: Callback<StringResponse> {
                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException){
                        Log.d("Seller Complete Order", "attempt Complete Order -> onFailure -> No internet connection")
                    } else {
                        Log.d("Seller Complete Order", "attempt Complete Order-> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d("Seller Complete Order", " send Complete Order request -> onResponse -> " + response?.code())
                    if (response!!.body() == null) {
                        completion(
                            null, Error("Internal server error"))
                    } else {
                        completion(response.body()!!, null)
                    }
                }
            })
    }

    /** =====================================================================
     *  This service fetch login user type
     * ===================================================================== */
    fun fetchUserType(): String {
        // Returns whatever the preference service holds for this key; nothing in this class checks
        // the value.
        return sharedPrefService!!.getString("pref_key_user_type")
    }
}

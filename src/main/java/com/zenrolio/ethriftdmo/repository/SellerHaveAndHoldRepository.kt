/*
 * Singleton repository for Have & Hold orders. Each public call reads the stored authentication
 * value from preferences and passes it, along with the caller's arguments, to one network service
 * method. It then turns that method's Retrofit callback into a single completion call carrying
 * either a response body or an Error, never both. It can list orders, fetch one order's detail,
 * approve an order or cancel an order, each in a seller form and an employee form. The only shared
 * state is the two service references taken from their own singletons at construction, so callers
 * must go through getInstance before using any method.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.model.response.SellerReceiveOrderResponse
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
 * The constructor is private, so getInstance is the only way to obtain an instance. The context is
 * used only to look up the preference service while the fields are initialised; the class stores
 * no reference to the context itself.
 */
class SellerHaveAndHoldRepository private constructor(context: Context) {

    /**
     * This is a nullable internal var, so other code in the module can replace or clear it. Every
     * method dereferences it with !!, so setting it to null makes the next call throw a
     * NullPointerException instead of reporting an Error through the completion.
     */
    internal var sharedPrefService: PreferenceServiceInterface? =
        PreferenceServiceImpl.getInstance(context)
    /**
     * The network service is also an internal nullable var and is asserted non-null with !! in
     * every request method. All HTTP traffic from this class goes through it.
     */
    internal var mNetworkServices: NetworkServices? = NetworkServicesImpl.getInstance()

    /**
     * Lists Have & Hold orders for a seller. listMode is passed through unchanged, and the result
     * or error reaches the caller only through the completion lambda.
     */
    fun fetchSellerHaveAndHoldList(
        listMode: String,
        completion: (HaveNHoldOrderResponse?, Error?) -> Unit
    ) {
        // The authentication value is read from preferences on every call rather than cached. A
        // token saved after the singleton was created is therefore used by the very next request.
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.sellerHaveHoldOrderList(
            auth,
            listMode,
            object : Callback<HaveNHoldOrderResponse> {
                override fun onResponse(
                    call: Call<HaveNHoldOrderResponse>?,
                    response: Response<HaveNHoldOrderResponse>?
                ) {
                    // Only the HTTP status code is logged on every callback.
                    // This happens before the body check, so failed responses are logged too.
                    Log.d(
                        "User Have & Hold",
                        "fetching Have & Hold -> onResponse -> " + response?.code()
                    )

                    // In Retrofit, body() is null for non-2xx responses, because the error payload
                    // is kept in errorBody(). A 401 and a 500 therefore both reach the caller as
                    // the same "Internal server error" message, and the status code appears only
                    // in the log line above.
                    if (response!!.body() == null) {
                        // Error here is Kotlin's Error type. The completion always receives
                        // exactly one non-null argument on this path: either a null body with an
                        // Error, or a body with null.
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

                override fun onFailure(call: Call<HaveNHoldOrderResponse>?, t: Throwable?) {
                    // An UnknownHostException, raised when the host name cannot be resolved, only
                    // changes which log message is written. The caller gets the same kind of Error
                    // either way and can tell the cases apart only by the exception's message
                    // text.
                    if (t is UnknownHostException) {
                        Log.d(
                            "User Have & Hold",
                            "attempt User Have & Hold -> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "User Have & Hold",
                            "attempt User Have & Hold -> onFailure -> Internal server error"
                        )
                    }
                    // If t or its message is null, the Error is built with a null message, so
                    // callers should not assume that message is present.
                    completion(null, Error(t?.message))
                }
            })
    }

    /**
     * Works the same way as the seller list fetch, but calls the employee list endpoint. The
     * listMode and completion handling are identical.
     */
    fun fetchEmployeeHaveAndHoldList(
        listMode: String,
        completion: (HaveNHoldOrderResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.employeeHaveHoldOrderList(
            auth,
            listMode,
            object : Callback<HaveNHoldOrderResponse> {
                override fun onResponse(
                    call: Call<HaveNHoldOrderResponse>?,
                    response: Response<HaveNHoldOrderResponse>?
                ) {
                    Log.d(
                        "User Have & Hold",
                        "fetching Have & Hold -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

                override fun onFailure(call: Call<HaveNHoldOrderResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(
                            "User Have & Hold",
                            "attempt User Have & Hold -> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "User Have & Hold",
                            "attempt User Have & Hold -> onFailure -> Internal server error"
                        )
                    }
                    completion(null, Error(t?.message))
                }
            })
    }

    /**
     * Fetches one order's detail by orderId for a seller and delivers a
     * HaveNHoldOrderDetailResponse. A null body maps to the same generic error as in the list
     * calls.
     */
    fun fetchSellerHaveAndHoldDetail(
        orderId: String,
        completion: (HaveNHoldOrderDetailResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.sellerHaveHoldOrderDetails(
            auth,
            orderId,
            object : Callback<HaveNHoldOrderDetailResponse> {
                override fun onResponse(
                    call: Call<HaveNHoldOrderDetailResponse>?,
                    response: Response<HaveNHoldOrderDetailResponse>?
                ) {
                    Log.d(
                        "User Have & Hold Detail",
                        "fetching Have & Hold Detail -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

                override fun onFailure(call: Call<HaveNHoldOrderDetailResponse>?, t: Throwable?) {
                    // As in the list calls, the host-resolution check affects only the log
                    // message. The completion receives the throwable's message, which may be null.
                    if (t is UnknownHostException) {
                        Log.d(
                            "User Have & Hold Detail",
                            "attempt User Have & Hold Detail-> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "User Have & Hold Detail",
                            "attempt User Have & Hold Detail -> onFailure -> Internal server error"
                        )
                    }
                    completion(null, Error(t?.message))
                }
            })
    }

    /**
     * This is the employee counterpart of the detail fetch. It differs only in the network method
     * it calls.
     */
    fun fetchEmployeeHaveAndHoldDetail(
        orderId: String,
        completion: (HaveNHoldOrderDetailResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.employeeHaveHoldOrderDetails(
            auth,
            orderId,
            object : Callback<HaveNHoldOrderDetailResponse> {
                override fun onResponse(
                    call: Call<HaveNHoldOrderDetailResponse>?,
                    response: Response<HaveNHoldOrderDetailResponse>?
                ) {
                    Log.d(
                        "User Have & Hold Detail",
                        "fetching Have & Hold Detail -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

                override fun onFailure(call: Call<HaveNHoldOrderDetailResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(
                            "User Have & Hold Detail",
                            "attempt User Have & Hold Detail-> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "User Have & Hold Detail",
                            "attempt User Have & Hold Detail -> onFailure -> Internal server error"
                        )
                    }
                    completion(null, Error(t?.message))
                }
            })
    }

    // seller approve order
    fun approveOrderbySeller(
        prodID: String,
        prodQty: String,
        userID: String,
        bookingID: String,
        orderID: String, completion: (SellerReceiveOrderResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        // Sends a seller approval with product id, quantity, user id, booking id and order id, all
        // as strings in that order after the auth value. Swapping any two string arguments still
        // compiles, so the order must match the service method's parameters.
        mNetworkServices!!.approveOrderBySeller(
            auth, prodID, prodQty, userID, bookingID,
            orderID,
            object : Callback<SellerReceiveOrderResponse> {
                override fun onResponse(
                    call: Call<SellerReceiveOrderResponse>?,
                    response: Response<SellerReceiveOrderResponse>?
                ) {
                    Log.d(
                        "Approve Order",
                        " send Approve Order request -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        // The body() null check just above guarantees the !! here cannot throw.
                        // The body is read a second time from the same response.
                        completion(response.body()!!, null)
                    }
                }

                override fun onFailure(call: Call<SellerReceiveOrderResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(
                            "Approve Order",
                            "attempt Approve Order -> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "Approve Order",
                            "attempt Approve Order-> onFailure -> Internal server error"
                        )
                    }
                    // A transport failure is reported with the throwable's message. Both approve
                    // methods and both cancel methods share this error shape.
                    completion(null, Error(t?.message))
                }
            })
    }

    // employee approve order
    fun approveOrderbyEmployee(
        storeID: String,
        prodID: String,
        prodQty: String,
        userID: String,
        bookingID: String,
        orderID: String, completion: (SellerReceiveOrderResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        // The employee approval takes the same arguments as the seller version plus storeID, which
        // is passed second, right after the auth value. The response type and the error mapping
        // are the same as for sellers.
        mNetworkServices!!.approveOrderByEmployee(
            auth, storeID, prodID, prodQty, userID, bookingID,
            orderID,
            object : Callback<SellerReceiveOrderResponse> {
                override fun onResponse(
                    call: Call<SellerReceiveOrderResponse>?,
                    response: Response<SellerReceiveOrderResponse>?
                ) {
                    Log.d(
                        "Approve Order",
                        " send Approve Order request -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        // Reached only when a body is present. A non-2xx status with an error
                        // payload is handled by the null-body branch above.
                        completion(response.body()!!, null)
                    }
                }

                override fun onFailure(call: Call<SellerReceiveOrderResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(
                            "Approve Order",
                            "attempt Approve Order -> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "Approve Order",
                            "attempt Approve Order-> onFailure -> Internal server error"
                        )
                    }
                    completion(null, Error(t?.message))
                }
            })
    }

    // seller cancel order
    fun cancelOredrbySeller(
        prodID: String,
        userID: String,
        bookingID: String,
        orderID: String, completion: (SellerReceiveOrderResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        // A seller cancellation sends no quantity, unlike approval: only product, user, booking
        // and order ids follow the auth value.
        mNetworkServices!!.sellerCancelOrder(
            auth, prodID, userID, bookingID,
            orderID,
            object : Callback<SellerReceiveOrderResponse> {
                override fun onResponse(
                    call: Call<SellerReceiveOrderResponse>?,
                    response: Response<SellerReceiveOrderResponse>?
                ) {
                    Log.d(
                        "Cancel Order",
                        " send Cancel Order request -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        // The success path forwards the parsed SellerReceiveOrderResponse
                        // unchanged. Any success flag inside the body is left for the caller to
                        // interpret.
                        completion(response.body()!!, null)
                    }
                }

                override fun onFailure(call: Call<SellerReceiveOrderResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(
                            "Cancel Order",
                            "attempt Cancel Order -> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "Cancel Order",
                            "attempt Cancel Order-> onFailure -> Internal server error"
                        )
                    }
                    completion(null, Error(t?.message))
                }
            })
    }

    // employe cancel order
    fun cancelOredrbyEmployee(
        prodID: String,
        userID: String,
        bookingID: String,
        orderID: String, completion: (SellerReceiveOrderResponse?, Error?) -> Unit
    ) {
        val auth = sharedPrefService!!.getString("pref_key_authentication")
        // The employee cancellation takes the same four ids as the seller cancellation and, unlike
        // the employee approval, no storeID. Only the network method it calls is different.
        mNetworkServices!!.employeeCancelOrder(
            auth,
            prodID,
            userID,
            bookingID,
            orderID,
            object : Callback<SellerReceiveOrderResponse> {
                override fun onResponse(
                    call: Call<SellerReceiveOrderResponse>?,
                    response: Response<SellerReceiveOrderResponse>?
                ) {
                    Log.d(
                        "Cancel Order",
                        " send Cancel Order request -> onResponse -> " + response?.code()
                    )

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        // As in the other handlers, a non-null body is treated as success whatever
                        // the HTTP status was.
                        completion(response.body()!!, null)
                    }
                }

                override fun onFailure(call: Call<SellerReceiveOrderResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(
                            "Cancel Order",
                            "attempt Cancel Order -> onFailure -> No internet connection"
                        )
                    } else {
                        Log.d(
                            "Cancel Order",
                            "attempt Cancel Order-> onFailure -> Internal server error"
                        )
                    }
                    // The failure branch logs under the "Cancel Order" tag and then passes the
                    // throwable's message on to the caller.
                    completion(null, Error(t?.message))
                }
            })
    }

    /**
     * Returns the stored user type string from preferences. Nothing in this class branches on it:
     * choosing between the seller and employee methods is left to the caller.
     */
    fun fetchUserType(): String {
        return sharedPrefService!!.getString("pref_key_user_type")
    }

    // creating instance
    companion object {

        @Volatile
        private var instance: SellerHaveAndHoldRepository? = null

        /**
         * Uses double-checked locking. The fast path returns an existing instance without taking
         * the lock, and only the first successful call actually uses its context, so contexts
         * passed on later calls are ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                // The second null check inside synchronized stops two threads that both saw null
                // outside the lock from each building an instance. also stores the new object
                // before it is returned.
                instance ?: SellerHaveAndHoldRepository(context).also {
                    instance = it
                }
            }
    }
}

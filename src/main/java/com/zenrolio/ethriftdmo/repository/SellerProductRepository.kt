/*
 * Fetches product listings and single-product details for sellers and employees from the backend
 * and hands each result to a caller-supplied completion. Each request method first reads the saved
 * authentication string from preferences. It then calls the matching NetworkServices endpoint with
 * an anonymous Retrofit Callback, which logs the outcome and turns it into a (result, error) pair
 * where exactly one side is non-null. The network and preference services are obtained once, when
 * the single shared instance is built, and are kept in nullable fields that the methods
 * dereference with !!. fetchUserType returns another stored preference value, the user type,
 * without any network call.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.ProductResponse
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
 * The constructor is private, so instances come only from getInstance; the context is used only to
 * look up the preference service and is not kept in a field.
 */
class SellerProductRepository private constructor(context: Context) {

    /**
     * The fully qualified class name serves as the log tag; it is typed String? because
     * qualifiedName returns a nullable value.
     */
    internal val TAG: String? = SellerProductRepository::class.qualifiedName
    internal var mNetworkServices: NetworkServices? = null
    internal var sharedPrefService: PreferenceServiceInterface? = null

    init {
        mNetworkServices = NetworkServicesImpl.getInstance()
        sharedPrefService = PreferenceServiceImpl.getInstance(context)
    }

    companion object {
        @Volatile
        private var instance: SellerProductRepository? = null

        // Double-checked lazy singleton
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                // A Context passed after the first call is ignored, because the existing instance
                // is returned as is.
                instance ?: SellerProductRepository(context).also { instance = it }
            }
    }

    fun getSellerProductList(
        limitOffset: String,
        completion: (ProductResponse?, Error?) -> Unit
    ) {
        // The token is read on every call rather than cached, so a value saved after this
        // repository was created is used by the next request.
        var authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.sellerProductListing(
            authentication,
            limitOffset,
            object : Callback<ProductResponse> {
                override fun onFailure(call: Call<ProductResponse>?, t: Throwable?) {
                    // UnknownHostException is how a failed host lookup surfaces, as when the
                    // device is offline; any other failure is logged as a server error, and both
                    // cases hand the caller the same Error shape.
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreProducts -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "getStoreProducts -> onFailure -> Internal server error")
                    }
                    // The Error carries t's message, which may be null, and the caller gets no
                    // result object.
                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<ProductResponse>?,
                    response: Response<ProductResponse>?
                ) {
                    // Only the status code is logged on every reply, and the string is
                    // built even when debug output is filtered.
                    Log.d(TAG, "getStoreProducts -> onResponse -> ${response?.code()}")
                    // Retrofit leaves body() null for non-2xx replies, so a 401 or 500 reply
                    // reaches the caller as Error("Internal server error"), with the status code
                    // visible only in the log above.
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            }
        )
    }

    /**
     * This follows the same flow as getSellerProductList, but against the employee listing
     * endpoint; limitOffset is passed through unchanged.
     */
    fun getEmployeeProductList(
        limitOffset: String,
        completion: (ProductResponse?, Error?) -> Unit
    ) {
        var authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.employeeProductListing(
            authentication,
            limitOffset,
            object : Callback<ProductResponse> {
                override fun onFailure(call: Call<ProductResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreProducts -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "getStoreProducts -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<ProductResponse>?,
                    response: Response<ProductResponse>?
                ) {
                    Log.d(TAG, "getStoreProducts -> onResponse -> ${response?.code()}")
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            }
        )
    }

    /**
     * Fetches one product by productID from the seller details endpoint; the callback handling
     * mirrors the listing methods, typed to ProductDetailResponse instead.
     */
    fun getProductDetails(
        productID: String,
        completion: (ProductDetailResponse?, Error?) -> Unit
    ) {
        var authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.sellerProductDetails(
            authentication, productID,
            object : Callback<ProductDetailResponse> {
                override fun onFailure(call: Call<ProductDetailResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getProductDetails -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "getProductDetails -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<ProductDetailResponse>?,
                    response: Response<ProductDetailResponse>?
                ) {
                    Log.d(TAG, "getProductDetails -> onResponse -> ${response?.code()}")
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            }
        )
    }

    /**
     * This is the employee counterpart of getProductDetails, with the same auth lookup and result
     * mapping.
     */
    fun getEmployeeProductDetails(
        productID: String,
        completion: (ProductDetailResponse?, Error?) -> Unit
    ) {
        var authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.employeeProductDetails(
            authentication, productID,
            object : Callback<ProductDetailResponse> {
                override fun onFailure(call: Call<ProductDetailResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getProductDetails -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "getProductDetails -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<ProductDetailResponse>?,
                    response: Response<ProductDetailResponse>?
                ) {
                    Log.d(TAG, "getProductDetails -> onResponse -> ${response?.code()}")
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            }
        )
    }

    /**
     * Runs synchronously with no network call and returns whatever the preference service yields
     * for the user-type key.
     */
    fun fetchUserType(): String {
        return sharedPrefService!!.getString("pref_key_user_type")
    }

}

/*
 * Sends product add, edit and delete requests to the network service, for both the seller and the
 * employee role, and keeps one shared instance per process. Each request method first reads the
 * stored authentication value from preferences and passes it with the product fields to the
 * network service. It also passes a Retrofit callback that turns the outcome into a
 * completion(body, error) pair in which exactly one side is non-null. A boolean confirmation flag
 * can also be saved and read back by key through the same preference service. Callers must obtain
 * the object through getInstance before calling any method.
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
import java.io.File
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor is private, so instances come only from getInstance. The context is used only
 * here, to obtain the preference service.
 */
class AddProductRepository private constructor(context: Context) {

    /**
     * This is the log tag for every debug line written by the callbacks below.
     */
    private val TAG = "AddProductRepository"
    /**
     * The network service is taken once, when the singleton is built. It is an internal var, so
     * code in the same module can swap it. Every request method dereferences it with !!, so
     * setting it to null makes those methods throw NullPointerException.
     */
    internal var mNetworkServices: NetworkServices? = NetworkServicesImpl.getInstance()
    /**
     * The preference service is also fixed at construction. Request methods, userType and the flag
     * helpers all use !! on it, so a null value makes each of them throw.
     */
    internal var sharedPrefService:PreferenceServiceInterface? = PreferenceServiceImpl.getInstance(context)
    /**
     * Read on every access, so a user type saved after this singleton was built (another user
     * logged in) is used. It throws if the preference service is null.
     */
    val userType:String? get() = sharedPrefService!!.getString("pref_key_user_type")

    companion object {
        // @Volatile makes a write to instance by one thread visible to others. The unlocked first
        // read in getInstance depends on this.
        @Volatile private var instance: AddProductRepository? = null

        // This is double-checked locking. The fast path returns an existing instance without
        // locking. Otherwise it locks on the companion and checks again, so two racing threads
        // cannot both construct one. Only the context from the first successful call is kept;
        // contexts passed later are ignored.
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance
                ?: AddProductRepository(context).also { instance = it }
        }
    }

    /**
     * All fields go to the network service as strings, unchanged, so any parsing or validation
     * happens there or in the caller. The completion receives (body, null) when the reply has a
     * body, and (null, Error) for a failed call or an empty body.
     */
    fun addSellerProduct(
        productName: String,
        categoryId: String,
        productCode: String,
        productPrice: String,
        discountPrice: String,
        productDescription: String,
        allowShipping: String,
        productSize: String,
        productCondition: String,
        productImages: List<File>,
        completion: (StringResponse?, Error?) -> Unit) {
        // The authentication value is read on every call rather than cached. A value saved after
        // another login is therefore picked up without rebuilding the singleton.
        val authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.addProductBySeller(
            authentication,
            productName,
            categoryId,
            productCode,
            productPrice,
            discountPrice,
            productDescription,
            allowShipping,
            productSize,
            productCondition,
            productImages,
            object : Callback<StringResponse> {
                // This runs when the call produced no HTTP reply at all. The UnknownHostException
                // check only changes the log text. The caller gets the same kind of Error in both
                // branches.
                override fun onFailure(
                    call: Call<StringResponse>?,
                    t: Throwable?
                ) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "add product -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "add product -> onFailure -> Internal server error")
                    }

                    // The error carries the throwable's own message. If t or its message is null,
                    // the caller receives Error(null), so a null message must be handled on that
                    // side.
                    completion(null, Error(t?.message))
                }

                // A reply with any HTTP status lands here, including error statuses.
                override fun onResponse(
                    call: Call<StringResponse>?,
                    response: Response<StringResponse>?
                ) {
                    // The HTTP status code is written to the debug log on every reply.
                    Log.d(TAG, "add product -> onResponse -> ${response?.code()}")

                    // Retrofit returns a null body for non-2xx statuses. A 401 or 404 reply
                    // therefore reaches the caller as the same "Internal server error" as a real
                    // server fault; only the log line keeps the actual code.
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            })
    }

    /**
     * This follows the same flow and completion rules as addSellerProduct but goes through the
     * employee endpoint method. A change to the result handling usually needs making in all six
     * request methods.
     */
    fun addEmployeeProduct(
        productName: String,
        categoryId: String,
        productCode: String,
        productPrice: String,
        discountPrice: String,
        productDescription: String,
        allowShipping: String,
        productSize: String,
        productCondition: String,
        productImages: List<File>,
        completion: (StringResponse?, Error?) -> Unit) {
        // The authentication value is read fresh from preferences for this request too.
        val authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.addProductByEmployee(
            authentication,
            productName,
            categoryId,
            productCode,
            productPrice,
            discountPrice,
            productDescription,
            allowShipping,
            productSize,
            productCondition,
            productImages,
            object : Callback<StringResponse> {
                // The message of the throwable is passed on whichever log branch runs.
                override fun onFailure(
                    call: Call<StringResponse>?,
                    t: Throwable?
                ) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "add employee product -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "add employee product -> onFailure -> Internal server error")
                    }

                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<StringResponse>?,
                    response: Response<StringResponse>?
                ) {
                    Log.d(TAG, "add employee product -> onResponse -> ${response?.code()}")

                    // A null body, including every non-2xx reply, becomes the generic server
                    // error.
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            })
    }

    /**
     * Edit calls take productID ahead of the same fields as the add calls. The ID is passed
     * through as given, so it must match an existing product on the server side.
     */
    fun editSellerProduct(
        productID: String,
        productName: String,
        categoryId: String,
        productCode: String,
        productPrice: String,
        discountPrice: String,
        productDescription: String,
        allowShipping: String,
        productSize: String,
        productCondition: String,
        productImages: List<File>,
        completion: (StringResponse?, Error?) -> Unit) {
        val authentication = sharedPrefService!!.getString("pref_key_authentication")
        // The argument order here must match editProductBySeller's parameter order. Every field is
        // a String, so a swapped pair would still compile.
        mNetworkServices!!.editProductBySeller(
            authentication,
            productID,
            productName,
            categoryId,
            productCode,
            productPrice,
            discountPrice,
            productDescription,
            allowShipping,
            productSize,
            productCondition,
            productImages,
            object : Callback<StringResponse> {
                // This reports transport failures with the same Error(t?.message) shape as the add
                // methods.
                override fun onFailure(
                    call: Call<StringResponse>?,
                    t: Throwable?
                ) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "edit product -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "edit product -> onFailure -> Internal server error")
                    }

                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<StringResponse>?,
                    response: Response<StringResponse>?
                ) {
                    Log.d(TAG, "edit product -> onResponse -> ${response?.code()}")

                    // A missing body is reported as a generic error, whatever the HTTP status was.
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            })
    }

    /**
     * This is the employee counterpart of editSellerProduct. It has the same argument order and
     * the same outcome mapping.
     */
    fun editEmployeeProduct(
        productID: String,
        productName: String,
        categoryId: String,
        productCode: String,
        productPrice: String,
        discountPrice: String,
        productDescription: String,
        allowShipping: String,
        productSize: String,
        productCondition: String,
        productImages: List<File>,
        completion: (StringResponse?, Error?) -> Unit) {
        val authentication = sharedPrefService!!.getString("pref_key_authentication")
        // The editProductByEmployee argument order mirrors the seller edit call, and it is just as
        // unchecked by the compiler.
        mNetworkServices!!.editProductByEmployee(
            authentication,
            productID,
            productName,
            categoryId,
            productCode,
            productPrice,
            discountPrice,
            productDescription,
            allowShipping,
            productSize,
            productCondition,
            productImages,
            object : Callback<StringResponse> {
                override fun onFailure(
                    call: Call<StringResponse>?,
                    t: Throwable?
                ) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "edit employee product -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "edit employee product -> onFailure -> Internal server error")
                    }

                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<StringResponse>?,
                    response: Response<StringResponse>?
                ) {
                    Log.d(TAG, "edit employee product -> onResponse -> ${response?.code()}")

                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            })
    }

    /**
     * Delete needs only the product ID and the authentication value. Success is still signalled by
     * a non-null StringResponse body.
     */
    fun deleteSellerProduct(
        productID: String,
        completion: (StringResponse?, Error?) -> Unit) {
        val authentication = sharedPrefService!!.getString("pref_key_authentication")
        // This request carries no product fields, only the authentication value and the ID.
        mNetworkServices!!.sellerDeleteProduct(
            authentication,
            productID,
            object : Callback<StringResponse> {
                override fun onFailure(
                    call: Call<StringResponse>?,
                    t: Throwable?
                ) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "delete product -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "delete product -> onFailure -> Internal server error")
                    }

                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<StringResponse>?,
                    response: Response<StringResponse>?
                ) {
                    Log.d(TAG, "edit product -> onResponse -> ${response?.code()}")

                    // As with the other calls, a null body maps to the generic error.
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            })
    }

    /**
     * This is the employee version of deleteSellerProduct, with the same completion contract.
     */
    fun deleteEmployeeProduct(
        productID: String,
        completion: (StringResponse?, Error?) -> Unit) {
        val authentication = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.employeeDeleteProduct(
            authentication,
            productID,
            object : Callback<StringResponse> {
                override fun onFailure(
                    call: Call<StringResponse>?,
                    t: Throwable?
                ) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "delete employee product -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "delete employee product -> onFailure -> Internal server error")
                    }

                    // If the throwable has no message, the Error's message is null.
                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<StringResponse>?,
                    response: Response<StringResponse>?
                ) {
                    Log.d(TAG, "edit employee product -> onResponse -> ${response?.code()}")

                    // A non-2xx delete reply reaches the caller as "Internal server error".
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            })
    }

    /**
     * The flag is written under the key the caller supplies. fetchConfirmAddProductValue must use
     * the same key to read it back.
     */
    fun saveConfirmAddProductValue(key:String,value:Boolean) {
        sharedPrefService!!.saveBoolean(key,value)
    }

    /**
     * The read is synchronous: completion runs on the caller's thread before this method returns.
     * The callback form only mirrors the network methods.
     */
    fun fetchConfirmAddProductValue(key:String,completion: (Boolean?) -> Unit) {
        val confirmValue = sharedPrefService!!.getBoolean(key)

        completion(confirmValue)
    }
}

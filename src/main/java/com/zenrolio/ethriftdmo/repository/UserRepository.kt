/*
 * Wraps the shopper account endpoints behind one process-wide instance: profile fetch, profile
 * edit, password change and logout. Each method reads the stored authentication value from the
 * preference service and passes it, with its own arguments, to the network service. It then turns
 * the Retrofit callback into a completion lambda. That lambda gets either a result with a null
 * error, or a null result with an Error. A transport failure carries the throwable's message, and
 * a response without a body is reported as "Internal server error".
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.zenrolio.ethriftdmo.model.response.EditProfileResponse
import com.zenrolio.ethriftdmo.model.response.ShopperUserProfileResponse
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
 * The private constructor forces creation through getInstance, so every caller shares the same
 * pair of service references.
 */
class UserRepository private constructor(context: Context) {

    /**
     * Both services are assigned in init and are nullable only by declaration; the methods below
     * dereference them with !! on the basis that init has run.
     */
    internal var mNetworkServices: NetworkServices? = null

    internal var sharedPrefService: PreferenceServiceInterface? = null

    companion object {
        /**
         * Volatile so that a thread reading instance outside the lock sees a fully constructed
         * object.
         */
        @Volatile private var instance: UserRepository? = null

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check stops two threads that both saw null from building two instances. The
         * context passed on any later call is ignored.
         */
        fun getInstance(context: Context): UserRepository = instance ?: synchronized(this){
            instance ?: UserRepository(context).also {
                instance = it
            }
        }
    }

    init {
        mNetworkServices = NetworkServicesImpl.getInstance()
        // The preference service is created from the context of whichever caller got here first.
        this.sharedPrefService = PreferenceServiceImpl.getInstance(context) as PreferenceServiceInterface
    }

    fun fetchShopperUserProfile(completion: (ShopperUserProfile?, Error?) -> Unit) {
        // The key is read on every call, so a value stored after login is picked up without
        // recreating the repository.
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.getUserProfileOfShopper(authKey, object : Callback<ShopperUserProfileResponse> {
            override fun onFailure(call: Call<ShopperUserProfileResponse>?, t: Throwable?) {
                // The exception type only changes the log line; the completion receives the same
                // shape either way.
                if (t is UnknownHostException) {
                    Log.d("login", "attemptUserLogin -> onFailure -> No internet connection")
                } else {
                    Log.d("login", "attemptUserLogin -> onFailure -> Internal server error")
                }
                // t?.message can be null, which yields an Error with no message.
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<ShopperUserProfileResponse>?, response: Response<ShopperUserProfileResponse>?) {
                Log.d("login", "attemptUserLogin -> onResponse -> " + response?.code())
                // Retrofit's body() is null for any non-2xx code as well as for an empty body. A
                // server rejection such as a 401 therefore also arrives here as this generic
                // error.
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    // Only the nested profile is handed on, not the wrapper response object.
                    completion(response.body()!!.userProfile, null)
                }
            }
        })
    }

    fun updateShopperUserProfile(userProfile: ShopperUserProfile, typedFile: File?, completion: (EditProfileResponse?, Error?) -> Unit) {
        Log.d("login", "updateShopperUserProfile -> userProfile: " + Gson().toJson(userProfile))
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        // From the profile, only first name, last name, gender, email and phone are sent, along
        // with the optional file; typedFile may be null.
        mNetworkServices!!.editUserProfile(authKey, userProfile.firstName, userProfile.lastName, userProfile.gender, userProfile.email, userProfile.phone, typedFile, object : Callback<EditProfileResponse> {
            override fun onFailure(call: Call<EditProfileResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d("login", "attemptUserLogin -> onFailure -> No internet connection")
                } else {
                    Log.d("login", "attemptUserLogin -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<EditProfileResponse>?, response: Response<EditProfileResponse>?) {
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Both passwords are forwarded exactly as given, together with the stored authentication
     * value.
     */
    fun attemptChangePassword(oldPassword: String, newPassword: String, completion: (StringResponse?,Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.changePasswordOfShopper(authKey, oldPassword, newPassword, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d("change_password", "attemptChangePassword -> onFailure -> No internet connection")
                } else {
                    Log.d("change_password", "attemptChangePassword -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                if ((response!!.body() == null)) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * deviceId may be null and is forwarded unchanged to the logout call.
     */
    fun attemptToLogout(deviceId: String?, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.userLogout(authKey, deviceId, object: Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d("user logout", "attemptToLogout -> onFailure -> No internet connection")
                } else {
                    Log.d("use logout", "attemptToLogout -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d("user logout", "attemptToLogout -> onResponse -> " + response?.code())
                // As in the other methods, success needs a parsed body and not just a 2xx code.
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }
}

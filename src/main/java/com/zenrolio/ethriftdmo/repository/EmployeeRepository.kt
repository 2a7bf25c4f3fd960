/*
 * Wraps the employee network calls behind one shared instance and turns each Retrofit callback
 * into a completion lambda that gets either a body or an Error, never both. Every call except
 * registration first reads the stored authentication key from preferences and passes it first to
 * the network service. Results arrive asynchronously, whenever the network service invokes the
 * callback. Failures are logged as either no connection or other, but the caller gets the same
 * kind of Error in both cases, built from the throwable's message.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log
import com.zenrolio.ethriftdmo.model.response.EmployeeEditResponse
import com.zenrolio.ethriftdmo.model.response.EmployeeProfileResponse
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
 * The private constructor means instances come only from getInstance, so all callers share one
 * network service and one preference service.
 */
class EmployeeRepository private constructor(context: Context) {

    internal val TAG = EmployeeRepository::class.qualifiedName
    /**
     * These are internal vars, so code in the same module can reassign them after construction,
     * and each request uses whatever value is current when it is made.
     */
    internal var mNetworkServices: NetworkServices = NetworkServicesImpl.getInstance()
    internal var sharedPrefService: PreferenceServiceInterface = PreferenceServiceImpl.getInstance(context)


    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: EmployeeRepository? = null

        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside the lock stops two threads from both constructing one. The
        // context is used only on the first call, so a later call with a different context still
        // returns the first instance.
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: EmployeeRepository(context).also { instance = it }
            }
    }


    fun addEmployee(
        firstName: String,
        lastName: String,
        email: String,
        userName: String,
        password: String,
        deviceID: String,
        storeID: String,
        imageFile: File?,
        completion: (StringResponse?, Error?) -> Unit
    ) {
        // The platform argument is always the fixed string "Android", and imageFile may be null,
        // which the network service receives as is.
        mNetworkServices.registerEmployee(
            firstName,
            lastName,
            email,
            userName,
            password,
            deviceID,
            "Android",
            storeID,
            imageFile,
            object : Callback<StringResponse?> {
                // t is nullable here, so the Error passed on may carry a null message.
                override fun onFailure(call: Call<StringResponse?>?, t: Throwable?) {
                    // An UnknownHostException, meaning the host name could not be resolved, is
                    // logged as no internet connection; every other throwable is logged as a
                    // server error. Both branches only log and then fall through to the same
                    // completion.
                    when (t) {
                        is UnknownHostException -> {
                            Log.d(TAG, "addEmployee -> onFailure -> No internet connection")
                        }
                        else -> {
                            Log.d(TAG, "addEmployee -> onFailure -> Internal server error")
                        }
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<StringResponse?>?, response: Response<StringResponse?>?) {
                    // Only the status code of the Response is written to the debug log.
                    Log.d(TAG, "addEmployee -> onResponse -> " + response?.code())

                    // Retrofit's body() is null for any non-2xx status, so a 500 ends here with
                    // the generic message and the server's error body is dropped. A 2xx reply with
                    // an empty body, such as a 204, takes the same path.
                    if (response!!.body() == null) {
                        // server error
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            }
        )
    }


    fun updateEmployeeProfile(
        firstName: String,
        lastName: String,
        email: String,
        employeeID: String,
        imageFile: File?,
        completion: (EmployeeEditResponse?, Error?) -> Unit
    ) {
        // The key is read on every call rather than cached, so a key saved after login applies to
        // the next request.
        val authKey = sharedPrefService.getString("pref_key_authentication")

        mNetworkServices.updateEmployeeProfile(
            authKey,
            firstName,
            lastName,
            email,
            employeeID,
            imageFile,
            object : Callback<EmployeeEditResponse?> {
                override fun onFailure(call: Call<EmployeeEditResponse?>?, t: Throwable?) {
                    when (t) {
                        is UnknownHostException -> {
                            Log.d(TAG, "addEmployee -> onFailure -> No internet connection")
                        }
                        else -> {
                            Log.d(TAG, "addEmployee -> onFailure -> Internal server error")
                        }
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(
                    call: Call<EmployeeEditResponse?>?,
                    response: Response<EmployeeEditResponse?>?
                ) {
                    Log.d(TAG, "addEmployee -> onResponse -> " + response?.code())

                    if (response!!.body() == null) {
                        // server error
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            }
        )
    }


    /**
     * Fetches the current employee's profile using only the stored authentication key; the same
     * null-body rule maps any non-success status to "Internal server error".
     */
    fun getEmployeeProfile(completion: (EmployeeProfileResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService.getString("pref_key_authentication")
        mNetworkServices.getEmployeeProfile(
            authKey,
            object : Callback<EmployeeProfileResponse?> {
                override fun onFailure(call: Call<EmployeeProfileResponse?>?, t: Throwable?) {
                    when (t) {
                        is UnknownHostException -> {
                            Log.d(TAG, "attemptUserLogin -> onFailure -> No internet connection")
                        }
                        else -> {
                            Log.d(TAG, "attemptUserLogin -> onFailure -> Internal server error")
                        }
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<EmployeeProfileResponse?>?, response: Response<EmployeeProfileResponse?>?) {
                    Log.d(TAG, "attemptUserLogin -> onResponse -> " + response?.code())

                    if (response!!.body() == null) {
                        // server error
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }

            }
        )
    }

    /**
     * The device ID goes along with the authentication key. This method does not clear the stored
     * key on success, so the caller must clear it.
     */
    fun employeeLogout(deviceId: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService.getString("pref_key_authentication")
        mNetworkServices.employeeLogout(
            authKey,
            deviceId,
            object : Callback<StringResponse?> {
                override fun onFailure(call: Call<StringResponse?>?, t: Throwable?) {
                    when (t) {
                        is UnknownHostException -> {
                            // This method logs under the literal tag "employeeLogout" rather than
                            // TAG.
                            Log.d("employeeLogout", "employeeLogout -> onFailure -> No internet connection")
                        }
                        else -> {
                            Log.d("employeeLogout", "employeeLogout -> onFailure -> Internal server error")
                        }
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<StringResponse?>?, response: Response<StringResponse?>?) {
                    Log.d("employeeLogout", "employeeLogout -> onResponse -> " + response?.code())

                    if (response!!.body() == null) {
                        // server error
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            }
        )
    }

}

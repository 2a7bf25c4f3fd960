package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.bean.MinimumAgeInfo
import com.zenrolio.ethriftdmo.model.bean.ShopperInfo
import com.zenrolio.ethriftdmo.model.bean.User
import com.zenrolio.ethriftdmo.model.response.LoginResponse
import com.zenrolio.ethriftdmo.model.response.ShopperEmailExistResponse
import com.zenrolio.ethriftdmo.model.response.ShopperForgotPasswordResponse
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse
import com.zenrolio.ethriftdmo.model.response.ShopperUsernameExistResponse
import com.zenrolio.ethriftdmo.model.response.MinimumAgeResponse
import com.zenrolio.ethriftdmo.model.response.TermsAndConditionResponse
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
A Repository is a class that abstracts access to multiple data sources.
 A Repository is not part of the Architecture Components libraries, but is a suggested best practice for code separation
 and architecture. A Repository class handles data operations.It provides a clean API so that the rest of the app can
 retrieve this data easily. It knows where to get the data from and what API calls to make when data is updated. You
 can consider a repository to be a mediator between different data sources (persistent model, web service, cache, etc).
 */
class LoginRepository private constructor(context: Context) {
    /**
     * Both services are looked up once, when the single repository is built, and are reused by
     * every call after that.
     */
    internal var mNetworkServices: NetworkServices? = NetworkServicesImpl.getInstance()
    internal var sharedPrefService: PreferenceServiceInterface? = PreferenceServiceImpl.getInstance(context)

    companion object {
        // Volatile makes a fully built instance visible to other threads once it is assigned, so
        // the unlocked read in getInstance never sees a half-built object.
        @Volatile
        private var instance: LoginRepository? = null

        fun getInstance(context: Context): LoginRepository {
            // The first check skips the lock once the instance exists. The second check inside
            // synchronized makes sure that threads racing on the first call create only one
            // repository.
            return instance ?: synchronized(this) {
                // Only the context from the very first call is used. Later calls get the same
                // instance whatever context they pass.
                instance ?: LoginRepository(context).also { instance = it }
            }
        }
    }

    /**
     * this saveTermsAndConition function is used for call saveString of sharedPreference.
     * @param terms(save in shared preference)
     */
    fun saveTermsAndConition(terms: String) {
        this.sharedPrefService!!.saveString("PREF_KEY_TERMS_AND_CONDITIONS", terms)
    }

    /**
     *  this will call the network service class API for attemp login to set up a call and enqueue.
     *  @param deviceId, deviceType, username, password, completion
     *  @return LoginResponse / null , Error / null
     */
    fun attemptUserLogin(deviceId:String,deviceType:String,username:String,
        password:String,completion: (LoginResponse?, Error?) -> Unit) {

        mNetworkServices!!.attemptUserLogin(deviceId,deviceType,username,
            password, object: Callback<LoginResponse> {

                // Both branches only choose the log text. The caller always gets the throwable's
                // message, and that is null when t or its message is null.
                override fun onFailure(call: Call<LoginResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d("login", "attemptUserLogin -> onFailure -> No internet connection")
                    } else {
                        Log.d("login", "attemptUserLogin -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<LoginResponse>?,
                                        response: Response<LoginResponse>?) {

                    // The status code is logged before the body check, so failed replies still
                    // leave their code in the log.
                    Log.d("login", "attemptUserLogin -> onResponse -> ${response?.code()}")
                    // Retrofit leaves body() null for non-2xx replies. Every HTTP error status
                    // therefore reaches the caller as "Internal server error", and the real code
                    // only shows up in the log line above.
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            })
    }


    /**
     *  this will call the network service class API for attemp shopper signup to set up a call and enqueue.
     *  @param shopperInfo, deviceId, deviceType, typedFile, completion
     *  @return ShopperSignupResponse / null , Error / null
     */
    fun attemptShopperSignUp(shopperInfo: ShopperInfo, deviceId:String, deviceType:String,
                             typedFile: File?,
                             completion: (ShopperSignupResponse?, Error?) -> Unit) {

        // These arguments are positional. Their order here is the order the service receives, so
        // swapping two String fields would not be caught by the compiler.
        mNetworkServices!!.attemptShopperSignup(shopperInfo.firstName,
                                                shopperInfo.lastName,
                                                shopperInfo.age,
                                                shopperInfo.gender,
                                                shopperInfo.email,
                                                shopperInfo.phone,
                                                shopperInfo.username,
                                                shopperInfo.password,
                                                deviceId,deviceType,
            typedFile, object: Callback<ShopperSignupResponse> {

                // Same handling as login: the log text depends on whether the host could be
                // resolved, but the caller sees only t?.message.
                override fun onFailure(call: Call<ShopperSignupResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d("login", "attemptShopperSignUp -> onFailure -> No internet connection")
                    } else {
                        Log.d("login", "attemptShopperSignUp -> onFailure -> Internal server error")
                    }
                    completion(null, Error(t?.message))
                }

                override fun onResponse(call: Call<ShopperSignupResponse>?,
                                        response: Response<ShopperSignupResponse>?) {

                    Log.d("login", "attemptShopperSignUp -> onResponse -> ${response?.code()}")
                    if (response!!.body() == null) {
                        completion(null, Error("Internal server error"))
                    } else {
                        completion(response.body(), null)
                    }
                }
            })

    }

    /**
     *  this will call the network service class API for fetching the terms and conditions text
     *  @param completion
     *  @return terms and conditions / null , Error / null
     */
    fun getTermsAndConditions(completion: (String?, Error?) -> Unit) {
        mNetworkServices!!.getTermsAndConditions( object: Callback<TermsAndConditionResponse> {
            override fun onFailure(call: Call<TermsAndConditionResponse>?, t: Throwable?) {

                if (t is UnknownHostException) {
                    Log.d("shopper signup", "getTermsAndConditions -> onFailure -> No internet connection")
                } else {
                    Log.d("shopper signup", "getTermsAndConditions -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<TermsAndConditionResponse>?, response: Response<TermsAndConditionResponse>?) {
                // Only the status code is logged, not the Retrofit Response wrapper.
                Log.d("shopper signup", "getTermsAndConditions -> onResponse -> ${response?.code()}")
                // Only the termsAndCondition field of a non-null body is handed back, passed as
                // is.
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else
                    completion(response.body()!!.termsAndCondition, null)
            }
        })
    }

    /**
     *  this will call the network service class API for fetching the minimum age info
     *  @param completion
     *  @return MinimumAgeInfo / null , Error / null
     */
    fun getMinimumAge(completion: (MinimumAgeInfo?, Error?) -> Unit) {
        mNetworkServices!!.getMinimumAge( object: Callback<MinimumAgeResponse> {
            override fun onFailure(call: Call<MinimumAgeResponse>?, t: Throwable?) {

                if (t is UnknownHostException) {
                    Log.d("shopper signup", "MinimumAgeResponse -> onFailure -> No internet connection")
                } else {
                    Log.d("shopper signup", "MinimumAgeResponse -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<MinimumAgeResponse>?, response: Response<MinimumAgeResponse>?) {
                // Only the status code of the Response is logged on each call.
                Log.d("shopper signup", "MinimumAgeResponse -> onResponse -> ${response?.code()}")
                // Only the data field of a non-null body is handed back, not the whole
                // MinimumAgeResponse.
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else
                    completion(response.body()!!.data, null)
            }
        })
    }


    /**
     *  this will call the network service class API for checking if a shopper username is available or not
     *  @param userName, completion
     *  @return ShopperUsernameExistResponse / null , Error / null
     */
    fun checkShopperUsernameExists(userName: String,completion: (ShopperUsernameExistResponse?, Error?) -> Unit) {

        // A non-null Error means the check did not run. The username's availability is then
        // unknown, not taken.
        mNetworkServices!!.checkShopperUsernameExists(userName, object: Callback<ShopperUsernameExistResponse> {

            override fun onFailure(call: Call<ShopperUsernameExistResponse>?, t: Throwable?) {

                if (t is UnknownHostException) {
                    Log.d("shopper signup", "checkShopperUsernameExists -> onFailure -> No internet connection")
                } else {
                    Log.d("shopper signup", "checkShopperUsernameExists -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<ShopperUsernameExistResponse>?, response: Response<ShopperUsernameExistResponse>?) {
                Log.d("shopper signup", "checkShopperUsernameExists -> onResponse -> ${response?.code()}")
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else
                    completion(response.body(), null)
            }
        })
    }

    /**
     *  this will call the network service class API for checking if a shopperEmail is available or not
     *  @param email, completion
     *  @return ShopperEmailExistResponse / null , Error / null
     */
    fun checkShopperEmailExists(email: String,completion: (ShopperEmailExistResponse?, Error?) -> Unit) {

        // A non-null Error means the check did not run. The email's availability is then unknown,
        // not taken.
        mNetworkServices!!.checkShopperEmailExists(email, object: Callback<ShopperEmailExistResponse> {

            override fun onFailure(call: Call<ShopperEmailExistResponse>?, t: Throwable?) {

                if (t is UnknownHostException) {
                    Log.d("shopper signup", "checkShopperEmailExists -> onFailure -> No internet connection")
                } else {
                    Log.d("shopper signup", "checkShopperEmailExists -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<ShopperEmailExistResponse>?, response: Response<ShopperEmailExistResponse>?) {
                Log.d("shopper signup", "checkShopperEmailExists -> onResponse -> ${response?.code()}")
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else
                    completion(response.body(), null)
            }
        })
    }

    /**
     *  this will call the network service class API for forgot password
     *  @param email, completion
     *  @return ShopperForgotPasswordResponse / null , Error / null
     */
    fun attemptForgotPassword(email: String,completion: (ShopperForgotPasswordResponse?, Error?) -> Unit) {

        mNetworkServices!!.forgotPasswordOfShopper(email, object: Callback<ShopperForgotPasswordResponse> {

            override fun onFailure(call: Call<ShopperForgotPasswordResponse>?, t: Throwable?) {

                if (t is UnknownHostException) {
                    Log.d("login", "attemptForgotPassword -> onFailure -> No internet connection")
                    completion(null, Error("No internet connection"))
                } else {
                    Log.d("login", "attemptForgotPassword -> onFailure -> Internal server error")
                    completion(null, Error("Internal server error"))
                }
            }

            override fun onResponse(call: Call<ShopperForgotPasswordResponse>?, response: Response<ShopperForgotPasswordResponse>?) {
                Log.d("login", "attemptForgotPassword -> onResponse -> ${response?.code()}")
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else
                    completion(response.body(), null)
            }
        })
    }

    /**
     * this saveAuthToken function is used for call saveString of sharedPreference.
     * @param authToken(save in shared preference)
     */
    fun saveAuthToken(authToken: String) {
        // This key must stay the same as the one read in fetchAuthToken, or a saved token will
        // read back as "nil".
        this.sharedPrefService!!.saveString("pref_key_authentication", authToken)
    }


    /**
     * In this function saveUser Info in shared preference
     * @param mUser
     */
    fun saveUser(mUser: User){
        sharedPrefService!!.saveUser(mUser)
    }


    /**
     * this fetchAuthToken function is used for call getString of sharedPreference.
     * @param completion
     */
    fun fetchAuthToken(completion: (String) -> Unit) {
        // The token is read at once on the calling thread. The callback is only a way to return
        // it.
        val authToken = sharedPrefService!!.getString("pref_key_authentication")
        // A missing token becomes the literal string "nil", so callers always get a non-null
        // String and must compare against "nil".
        completion(authToken ?: "nil")
    }

    /**
     * this saveUserType function is used for call saveString of sharedPreference.
     * @param userType(save in shared preference)
     */
    fun saveUserType(userType: String) {
        // This key must stay the same as the one read in fetchUserType.
        this.sharedPrefService!!.saveString("pref_key_user_type", userType)
    }

    /**
     * this fetchUserType function is used for call getString of sharedPreference.
     * @param completion
     */
    fun fetchUserType(completion: (String) -> Unit) {
        val userType = sharedPrefService!!.getString("pref_key_user_type")
        // A missing user type becomes the literal string "nil", as with the auth token.
        completion(userType ?: "nil")
    }

    /**
     * this fetchSavedFirebaseToken function is used for call getString of sharedPreference which
     * returns the saved firebase token or null
     * @param completion
     */
    fun fetchSavedFirebaseToken(completion: (String?) -> Unit) {
        // This key is shared with saveFirebaseToken.
        val firebaseToken = sharedPrefService!!.getString("pref_key_firebase_token")
        // Unlike the auth token and user type, a missing Firebase token is passed on as null, with
        // no "nil" substitute.
        completion(firebaseToken)
    }

    /**
     * this saveFirebaseToken function is used for call saveString of sharedPreference.
     * @param firebaseToken(save in shared preference)
     */
    fun saveFirebaseToken(firebaseToken: String) {
        // This key must stay the same as the one read in fetchSavedFirebaseToken.
        this.sharedPrefService!!.saveString("pref_key_firebase_token", firebaseToken)
    }
}

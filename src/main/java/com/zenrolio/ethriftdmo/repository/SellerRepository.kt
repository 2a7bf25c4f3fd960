/*
 * Gives the seller screens one entry point for seller data, split between values kept in local
 * preferences and requests to the remote service. The local save and fetch methods go straight to
 * the preference service, and the fetch methods call their completion on the calling thread before
 * returning. Most network methods read the stored authentication key, pass it with the caller's
 * arguments to NetworkServices, and turn the Retrofit callback into a single completion call that
 * carries either a body or an Error. Both services are set up once in init, and getInstance keeps
 * one shared repository. saveAuthToken must run before the authenticated calls, or they send
 * whatever the preference service returns for a missing key.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.bean.StripeCard
import com.zenrolio.ethriftdmo.model.request.SellerAddressHoursRequest
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.model.response.EmployeePasswordResponse
import com.zenrolio.ethriftdmo.model.response.EmployeeResponse
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse
import com.zenrolio.ethriftdmo.model.response.SellerSignupRespone
import com.zenrolio.ethriftdmo.model.response.StoreImageUpdateResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServices
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface
import com.zenrolio.ethriftdmo.util.HashUtil
import com.google.gson.Gson

import java.io.File
import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The private constructor leaves getInstance as the only way to build one. The context is only
 * passed to the preference service in init and is not kept in a field here.
 */
class SellerRepository private constructor(context: Context) {

    /**
     * Log tag for most messages in this class. The auth-presence lines, the status lines in the
     * two delete methods and attemptToLogout use their own literal tags instead.
     */
    internal val TAG = SellerRepository::class.qualifiedName
    /**
     * Set in init from NetworkServicesImpl.getInstance(). It is nullable and internal, so code in
     * the same module may replace it, but every network method dereferences it with !! and would
     * throw NullPointerException if it were set back to null.
     */
    internal var mNetworkServices: NetworkServices? = null
    /**
     * Preference store for the auth token, the user type, the card details and the cached seller
     * objects. It is set in init and, like mNetworkServices, read with !! everywhere, so it must
     * stay non-null after construction.
     */
    internal var sharedPrefService: PreferenceServiceInterface? = null

    /**
     * Writes the card's brand and digits under two separate keys with saveString. No method in
     * this class reads either key back.
     */
    fun saveCardDetails(stripeCard: StripeCard) {
        sharedPrefService!!.saveString("PREF_KEY_CUSTOMER_CARD_BRAND", stripeCard.brand)
        sharedPrefService!!.saveString("PREF_KEY_CUSTOMER_CARD_DIGITS", stripeCard.digit)
    }

    /**
     * Stores the whole profile through the preference service. fetchSellerProfile reads back the
     * value the service returns from sellerProfile.
     */
    fun saveSellerProfile(sellerProfile: SellerProfile) {
        sharedPrefService!!.saveSellerProfile(sellerProfile)
    }

    /**
     * Reads synchronously and calls completion before returning, on the caller's thread. The value
     * may be null, as the parameter type allows.
     */
    fun fetchSellerProfile(completion: (SellerProfile?) -> Unit) {
        completion(sharedPrefService!!.sellerProfile)
    }

    /**
     * Pairs with fetchSellerSignup, which hands back what the preference service returns from
     * sellerSignup.
     */
    fun saveSellerSignup(sellerSignup: SellerSignup) {
        sharedPrefService!!.saveSellerSignup(sellerSignup)
    }

    /**
     * As in fetchSellerProfile, completion runs immediately rather than asynchronously, so the
     * value is available as soon as this call returns.
     */
    fun fetchSellerSignup(completion: (SellerSignup?) -> Unit) {
        completion(sharedPrefService!!.sellerSignup)
    }

    /**
     * Derives the type from the stored user's vendorId. A null vendorId gives null to completion;
     * otherwise completion gets its toInt() result. The user itself is dereferenced without a safe
     * call.
     */
    fun fetchUserType(completion: (Int?) -> Unit) {
        completion(sharedPrefService!!.user.vendorId?.toInt())
    }

    /**
     * Stores the token under pref_key_authentication, the same key that every authenticated
     * network method reads at the start of each call.
     */
    fun saveAuthToken(authToken: String) {
        sharedPrefService!!.saveString("pref_key_authentication", authToken)
    }

    /**
     * Writes the user type as a string under its own key. fetchUserType does not read this key; it
     * derives the type from the stored user's vendorId.
     */
    fun saveUserType(userType: String) {
        sharedPrefService!!.saveString("pref_key_user_type", userType)
    }

    /**
     * Sends only the signup data. The stored key is read here only to log whether it is present,
     * and it is not passed to the network call.
     */
    fun sellerRegistration(sellerSignup: SellerSignup, completion: (SellerSignupRespone?, Error?) -> Unit) {
        // Logs only whether a key is stored, printing null or ***, so the token value itself never
        // reaches the log.
        Log.d("authKey", "authKey : " + (if (sharedPrefService!!.getString("pref_key_authentication") == null) "null" else "***"))
        mNetworkServices!!.sellerRegistration(sellerSignup, object : Callback<SellerSignupRespone> {
            override fun onFailure(call: Call<SellerSignupRespone>?, t: Throwable?) {
                // The exception type only changes the log text. Both branches end in the same
                // completion call, built from the throwable's message, which may itself be null.
                if (t is UnknownHostException) {
                    Log.d(TAG, "sellerConfirmLogin -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "sellerConfirmLogin -> onFailure -> Internal server error")
                }
                // On failure, completion gets null data and a new Error wrapping the message, so
                // the second argument is never null on this path.
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<SellerSignupRespone>?, response: Response<SellerSignupRespone>?) {
                Log.d(TAG, "sellerConfirmLogin -> onResponse -> " + response?.code())
                // Retrofit leaves body() null for non-2xx responses. Because of that, an HTTP
                // error such as 401 or 404 reaches the caller as the same generic Internal server
                // error, and the error body is never read. A 2xx response with a body is passed
                // through unchanged.
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Fetches the profile from the server using the stored key. The result only goes to completion
     * and is not written back through saveSellerProfile here.
     */
    fun getSellerProfile(completion: (SellerProfileResponse?, Error?) -> Unit) {
        // The key is read once per call, so a token saved later does not affect a request that is
        // already in flight.
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        // The request is asynchronous. This method returns before either callback runs, and
        // completion fires later from whichever callback Retrofit invokes.
        mNetworkServices!!.getSellerProfile(authKey, object : Callback<SellerProfileResponse> {
            override fun onFailure(call: Call<SellerProfileResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "attemptUserLogin -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "attemptUserLogin -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            // Every network method in this class keeps the same contract: exactly one completion
            // argument is non-null, the body on success and an Error otherwise.
            override fun onResponse(call: Call<SellerProfileResponse>?, response: Response<SellerProfileResponse>?) {
                Log.d(TAG, "attemptUserLogin -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Follows the same key, request and callback steps as getSellerProfile, with EmployeeResponse
     * as the body type.
     */
    fun getSellerEmployeeList(completion: (EmployeeResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        mNetworkServices!!.sellerEmployeeList(authKey, object : Callback<EmployeeResponse> {
            override fun onFailure(call: Call<EmployeeResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "sellerEmployeeList -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "sellerEmployeeList -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<EmployeeResponse>?, response: Response<EmployeeResponse>?) {
                Log.d(TAG, "sellerEmployeeList -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Sends the stored key and a transformed password, never the plain text, and reports the
     * server's StringResponse.
     */
    fun sellerConfirmLogin(password: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        // The result of HashUtil.getSha256 is sent in place of the password. changeSellerPassword
        // and deleteSeller transform their passwords the same way, so all three send the same
        // value for the same input.
        val sha256 = HashUtil.getSha256(password)
        mNetworkServices!!.sellerConfirmLogin(authKey, sha256, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "sellerConfirmLogin -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "sellerConfirmLogin -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "sellerConfirmLogin -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Forwards the employee ID and the username as given, after the stored key. Empty strings are
     * not checked here.
     */
    fun getEmployeePassword(employeeID: String, username: String, completion: (EmployeePasswordResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        mNetworkServices!!.getEmployeePassword(authKey, employeeID, username, object : Callback<EmployeePasswordResponse> {
            override fun onFailure(call: Call<EmployeePasswordResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "getEmployeePassword -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "getEmployeePassword -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<EmployeePasswordResponse>?, response: Response<EmployeePasswordResponse>?) {
                Log.d(TAG, "getEmployeePassword -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * The four show flags are strings, not booleans. They are forwarded unchanged, in this order,
     * after the key, and this method does not check their values.
     */
    fun changeSellerContactSettings(showPhoneNumber: String, showEmail: String, showAddress: String, showHaveHold: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        mNetworkServices!!.changeSellerContactSettings(authKey, showPhoneNumber, showEmail, showAddress, showHaveHold, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "changeSellerContactSettings -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "changeSellerContactSettings -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "changeSellerContactSettings -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Along with sellerRegistration, this is one of the two network calls here that do not send
     * the auth key, so it does not depend on saveAuthToken having run.
     */
    fun getAdminFeaturedStoreAmount(completion: (StringResponse?, Error?) -> Unit) {
        mNetworkServices!!.getAdminFeaturedStoreAmount(object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "getAdminFeaturedStoreAmount -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "getAdminFeaturedStoreAmount -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "getAdminFeaturedStoreAmount -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * From here through updateSellerProfileStoreImage, the methods skip the auth-presence log line
     * but still read and send the stored key.
     */
    fun getStripePublicKey(completion: (StripePublishKeyResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.getStripePublishKey(authKey, object : Callback<StripePublishKeyResponse> {
            override fun onFailure(call: Call<StripePublishKeyResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "getStripePublicKey -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "getStripePublicKey -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StripePublishKeyResponse>?, response: Response<StripePublishKeyResponse>?) {
                Log.d(TAG, "getStripePublicKey -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Requests card details for the given Stripe customer ID. Keeping the brand and digits locally
     * is a separate step, done with saveCardDetails.
     */
    fun getStripeCardDetails(customerStripeID: String, completion: (StripeCardDetailsResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.getStripeCardDetails(authKey, customerStripeID, object : Callback<StripeCardDetailsResponse> {
            override fun onFailure(call: Call<StripeCardDetailsResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "getStripeCardDetails -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "getStripeCardDetails -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StripeCardDetailsResponse>?, response: Response<StripeCardDetailsResponse>?) {
                Log.d(TAG, "getStripeCardDetails -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Forwards the Stripe token as given, together with the key. This method makes no payment call
     * itself; it only relays the server's StringResponse.
     */
    fun makeStoreFeatured(stripeToken: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.makeStoreFeatured(authKey, stripeToken, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "makeStoreFeatured -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "makeStoreFeatured -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "makeStoreFeatured -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * All five contact fields are sent together in one request, in this order after the key. The
     * cached SellerProfile in preferences is not updated here on success.
     */
    fun updateSellerContactInfo(storeName: String, firstName: String, lastName: String, phone: String, email: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.updateSellerContactInfo(authKey, storeName, firstName, lastName, phone, email, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "updateSellerContactInfo -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "updateSellerContactInfo -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "updateSellerContactInfo -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Both the old and the new password go through HashUtil.getSha256 before sending, so neither
     * plain-text value is passed to NetworkServices.
     */
    fun changeSellerPassword(oldPassword: String, newPassword: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        // The two passwords are transformed separately. Identical strings yield identical values,
        // and this method does not reject that case.
        val sha256 = HashUtil.getSha256(oldPassword)
        val newSha256 = HashUtil.getSha256(newPassword)
        mNetworkServices!!.changeSellerPassword(authKey, sha256, newSha256, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "changeSellerPassword -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "changeSellerPassword -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "changeSellerPassword -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Sends the offers text as a single string after the key, with no parsing or checks here.
     */
    fun updateSellerSalesOffers(storeSalesOffers: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.updateSellerSalesOffers(authKey, storeSalesOffers, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "makeStoreFeatured -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "makeStoreFeatured -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "makeStoreFeatured -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Address and hours travel as one SellerAddressHoursRequest object rather than as separate
     * strings, and this method forwards it unchanged.
     */
    fun updateSellerAddress(sellerAddressHoursRequest: SellerAddressHoursRequest, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.updateSellerAddress(authKey, sellerAddressHoursRequest, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "updateSellerAddress -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "updateSellerAddress -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "updateSellerAddress -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Sends the about-us text and the hold-fee value together, both as strings, in one request.
     */
    fun updateSellerAboutPolicy(storeAboutUS: String, haveHoldFee: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.updateSellerAboutPolicy(authKey, storeAboutUS, haveHoldFee, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "updateSellerAddress -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "updateSellerAddress -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "updateSellerAddress -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Forwards the file list as it is, so an empty list still produces a request. The response
     * arrives as a StoreImageUpdateResponse instead of the StringResponse the other update methods
     * use.
     */
    fun updateSellerProfileStoreImage(storeImages: List<File>, completion: (StoreImageUpdateResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.updateSellerProfileStoreImage(authKey, storeImages, object : Callback<StoreImageUpdateResponse> {
            override fun onFailure(call: Call<StoreImageUpdateResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "updateSellerProfileStoreImage -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "updateSellerProfileStoreImage -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StoreImageUpdateResponse>?, response: Response<StoreImageUpdateResponse>?) {
                Log.d(TAG, "updateSellerProfileStoreImage -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Sends the key and a transformed password, as sellerConfirmLogin does. The stored token and
     * the cached profile are not cleared here, even on success.
     */
    fun deleteSeller(password: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        val sha256 = HashUtil.getSha256(password)
        mNetworkServices!!.deleteSeller(authKey, sha256, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "deleteSeller -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "deleteSeller -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "deleteSeller -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                    // This line runs after completion returns, so the status is logged only if
                    // completion did not throw.
                    Log.d("deleteSeller", "value : " + response.body()?.status)
                }
            }
        })
    }

    /**
     * Removes one employee by ID using the stored key, and follows the same single-completion
     * contract as the other network calls.
     */
    fun deleteEmployee(employeeId: String, completion: (StringResponse?, Error?) -> Unit){
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        Log.d("authKey", "authKey : " + (if (authKey == null) "null" else "***"))
        mNetworkServices!!.deleteEmployee(authKey, employeeId, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "deleteEmployee -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "deleteEmployee -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "deleteSeller -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                    // As in deleteSeller, this log line follows completion and only records the
                    // returned status.
                    Log.d("deleteEmployee", "value : " + response.body()?.status)
                }
            }
        })
    }

    /**
     * Sends the device ID with the key. This method does not remove the stored token or any cached
     * seller data.
     */
    fun attemptToLogout(deviceId: String, completion: (StringResponse?, Error?) -> Unit) {
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        mNetworkServices!!.sellerLogout(authKey, deviceId, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d("sellerLogout", "attemptToLogout -> onFailure -> No internet connection")
                } else {
                    Log.d("sellerLogout", "attemptToLogout -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d("sellerLogout", "attemptToLogout -> onResponse -> " + response?.code())
                if (response!!.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block therefore
     * runs after the three field declarations above and replaces their null values; if it were
     * moved above them, their = null initializers would overwrite these services.
     */
    init {
        this.mNetworkServices = NetworkServicesImpl.getInstance()
        this.sharedPrefService = PreferenceServiceImpl.getInstance(context)
    }

    companion object {
        // For Singleton instantiation
        @Volatile private var instance: SellerRepository? = null

        fun getInstance(context: Context) = instance ?: synchronized(this) {
            // Only the first caller's context is used. Later calls return the existing instance
            // and ignore their context argument.
            instance ?: SellerRepository(context).also {
                instance = it
            }
        }
    }

}

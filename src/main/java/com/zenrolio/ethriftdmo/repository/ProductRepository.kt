/*
 * Provides one shared repository that sends product, favourite, payment-key, password-confirmation
 * and have-and-hold requests through NetworkServices. Each public method follows the same path: it
 * reads the stored authentication token from the preference service, passes it with the caller's
 * arguments to one NetworkServices call, and turns the Retrofit Callback into a completion(result,
 * error) lambda. When completion runs, exactly one of its two arguments is non-null: the response
 * body on success, or an Error built from the failure message or "Internal server error". The
 * network and preference services are created once with the instance and shared by every method.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log
import com.zenrolio.ethriftdmo.model.response.AddFavouriteProductResponse
import com.zenrolio.ethriftdmo.model.response.HaveHoldFeeResponse
import com.zenrolio.ethriftdmo.model.response.PlaceHaveAndHoldResponse
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse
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
 * The constructor is private, so callers must use getInstance. The context is used only to obtain
 * the preference service, which supplies the token for every request.
 */
class ProductRepository private constructor(context: Context) {

    /**
     * Every method dereferences these fields with !!. Code in the same module that sets either one
     * to null makes the next repository call throw NullPointerException before any request is
     * sent.
     */
    internal var mNetworkServices : NetworkServices? = NetworkServicesImpl.getInstance()
    internal var sharedPrefService : PreferenceServiceInterface? = PreferenceServiceImpl.getInstance(context)

    /**
     * Gives every Log.d line in the repository the same tag, the fully qualified class name.
     */
    internal val TAG = ProductRepository::class.qualifiedName

    companion object {
        @Volatile
        private var instance: ProductRepository? = null

        /**
         * Uses double-checked locking, so at most one ProductRepository is built per process. Only
         * the context from the first call is ever used. For example, if an activity calls first
         * and a service calls second, both get the instance built from the activity's context.
         */
        fun getInstance(context: Context): ProductRepository {
            return instance ?: synchronized(this) {
                instance ?: ProductRepository(context).also { instance = it }
            }
        }
    }

    /**
     * Fetches one product by ID. The completion receives either the ProductDetailResponse body or
     * an Error, never both.
     */
    fun getProductDetails(productID: String, completion: (ProductDetailResponse?, Error?) -> Unit) {

        // The token is read again on every call, not cached at construction. A token saved after
        // login is therefore used by the next request.
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.productDetails(token,
            productID,
            object : Callback<ProductDetailResponse> {
                override fun onResponse(
                    call: Call<ProductDetailResponse>?,
                    response: Response<ProductDetailResponse>?
                ) {
                    Log.d(TAG, "getProductDetails -> onResponse -> ${response?.code()}")
                    // Retrofit normally passes a non-null response. The null branch throws instead
                    // of calling completion, so the caller is not notified in that case.
                    if (response !== null) {
                        // For a non-2xx reply, Retrofit leaves body() null. A 404 or 500 therefore
                        // reaches the else branch and is reported as Error("Internal server
                        // error"), whatever the status code was.
                        if (response.body() !== null) {
                            completion(response.body(), null)
                        } else {
                            completion(null, Error("Internal server error"))
                        }
                    } else {
                        // The exception is thrown from inside the callback, so it propagates on
                        // whatever thread delivers the callback, not to the caller of
                        // getProductDetails.
                        throw NullPointerException()
                    }
                }

                override fun onFailure(call: Call<ProductDetailResponse>?, t: Throwable?) {
                    // The UnknownHostException check only chooses the log text. In both branches
                    // the Error passed to completion carries t's own message, which may be null.
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getProductDetails -> onFailure -> No internet connection")
                    } else {
                        Log.d(TAG, "getProductDetails -> onFailure -> Internal server error")
                    }
                    // When t or its message is null, the Error has a null message, so callers
                    // should not rely on error.message being present.
                    completion(null, Error(t?.message))
                }
            })
    }

    /**
     * isFavorite is passed as a String, unchanged, together with the store, product and option
     * IDs. The completion follows the same body-or-error rule as getProductDetails.
     */
    fun addFavouriteProducts(storeID:String, isFavorite: String, productID: String, productOptionID: String, completion: (AddFavouriteProductResponse?, Error?) -> Unit) {
        val token = sharedPrefService!!.getString("pref_key_authentication")

        // The arguments are forwarded in the same order as this method's parameters, after the
        // token.
        mNetworkServices!!.addFavoriteProducts(token, storeID, isFavorite, productID, productOptionID, object : Callback<AddFavouriteProductResponse> {
            override fun onFailure(call: Call<AddFavouriteProductResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "addFavouriteProducts -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "addFavouriteProducts -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<AddFavouriteProductResponse>?, response: Response<AddFavouriteProductResponse>?) {
                Log.d(TAG, "addFavouriteStores -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * favoriteID identifies the favourite entry to delete; the product ID is not used here.
     * Success yields the StringResponse body.
     */
    fun deleteFavouriteProduct(favoriteID: String, completion: (StringResponse?, Error?) -> Unit){
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.deleteFavoriteProducts(token, favoriteID, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "deleteFavouriteProduct -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "deleteFavouriteProduct -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "deleteFavouriteProduct -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * Takes no arguments besides the stored token. A non-2xx reply gives Error("Internal server
     * error") rather than a key.
     */
    fun getStripePublishKey(completion: (StripePublishKeyResponse?, Error?) -> Unit){
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.getStripePublishKey(token, object : Callback<StripePublishKeyResponse> {
            override fun onFailure(call: Call<StripePublishKeyResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "getStripePublishKey -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "getStripePublishKey -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StripePublishKeyResponse>?, response: Response<StripePublishKeyResponse>?) {
                Log.d(TAG, "getStripePublishKey -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * stripeKey is forwarded to getStripeCardDetails together with the authentication token. The
     * completion receives the StripeCardDetailsResponse body or an Error.
     */
    fun getCardDetails(stripeKey: String, completion: (StripeCardDetailsResponse?, Error?) -> Unit) {
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.getStripeCardDetails(token, stripeKey, object : Callback<StripeCardDetailsResponse> {
            override fun onFailure(call: Call<StripeCardDetailsResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "getCardDetails -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "getCardDetails -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StripeCardDetailsResponse>?, response: Response<StripeCardDetailsResponse>?) {
                Log.d(TAG, "getCardDetails -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * Sends the plain password argument with the stored token to confirmLogin. A rejected password
     * that arrives as a non-2xx status is reported only as "Internal server error", because the
     * error body is not read.
     */
    fun confirmPassword(password: String, completion: (StringResponse?, Error?) -> Unit) {
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.confirmLogin(token, password, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "confirmPassword -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "confirmPassword -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "confirmPassword -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * The token parameter is separate from the stored authentication token, which is held in
     * mToken. Both are sent, and the completion receives the PlaceHaveAndHoldResponse body or an
     * Error.
     */
    fun placeHaveAndHold(storeID: String, productID: String, prodQty: String, token: String, completion: (PlaceHaveAndHoldResponse?, Error?) -> Unit) {
        val mToken = sharedPrefService!!.getString("pref_key_authentication")

        // placeOrder takes its arguments in a different order from this method's parameters: the
        // token parameter comes before prodQty. Both are Strings, so swapping them would still
        // compile.
        mNetworkServices!!.placeOrder(mToken, storeID, productID, token, prodQty, object : Callback<PlaceHaveAndHoldResponse> {
            override fun onFailure(call: Call<PlaceHaveAndHoldResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "confirmPassword -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "confirmPassword -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<PlaceHaveAndHoldResponse>?, response: Response<PlaceHaveAndHoldResponse>?) {
                Log.d(TAG, "confirmPassword -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * Requests the have-and-hold fee for one store. A missing body maps to Error("Internal server
     * error") as in the other methods.
     */
    fun fetchHaveAndHoldValue(storeId: String, completion: (HaveHoldFeeResponse?, Error?) -> Unit) {
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.getHaveHoldValue(token, storeId, object : Callback<HaveHoldFeeResponse> {
            override fun onFailure(call: Call<HaveHoldFeeResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "fetchHaveAndHoldValue -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "fetchHaveAndHoldValue -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<HaveHoldFeeResponse>?, response: Response<HaveHoldFeeResponse>?) {
                Log.d(TAG, "fetchHaveAndHoldValue -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }

    /**
     * Takes only the stored token and calls getHowItWorksHavehold. The completion receives the
     * StringResponse body or an Error.
     */
    fun fetchHaveAndHoldHint(completion: (StringResponse?, Error?) -> Unit) {
        val token = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.getHowItWorksHavehold(token, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "fetchHaveAndHoldHint -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "fetchHaveAndHoldHint -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                Log.d(TAG, "fetchHaveAndHoldHint -> onResponse -> ${response?.code()}")
                if (response !== null) {
                    if (response.body() !== null) {
                        completion(response.body(), null)
                    } else {
                        completion(null, Error("Internal server error"))
                    }
                } else {
                    throw NullPointerException()
                }
            }
        })
    }
}

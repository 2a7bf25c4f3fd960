/*
 * Exposes store, review, favourite and home-page requests as callback methods on one process-wide
 * repository. Each method reads the stored authentication key, forwards it and its own arguments
 * to the matching NetworkServices call, and turns the Retrofit callback into a completion lambda
 * that gets either a body or an Error, with the other argument null. A network failure whose cause
 * is UnknownHostException becomes "No internet connection"; any other failure, and any response
 * with a null body, becomes "Internal server error". Callers must go through getInstance, which
 * builds the single instance, and its init step fetches both services before any method can run.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.response.AddFavouriteStoreResponse
import com.zenrolio.ethriftdmo.model.response.HomePageResponse
import com.zenrolio.ethriftdmo.model.response.StoreAboutResponse
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.model.response.StoreHaveHoldReviewResponse
import com.zenrolio.ethriftdmo.model.response.StoreReviewResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.UserProductResponse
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
 * The constructor is private, so instances come only from getInstance; the context is used in init
 * to obtain the preference service and is not kept as a property of this class.
 */
class StoreRepository private constructor(context: Context) {
    /**
     * Tag used by every Log.d call below, so each log line is prefixed with this class's fully
     * qualified name.
     */
    internal val TAG = StoreRepository::class.qualifiedName
    /**
     * Declared nullable but assigned in init; every method dereferences it with !!, so a null from
     * NetworkServicesImpl.getInstance would surface as a NullPointerException at the first
     * request, not at construction.
     */
    internal var mNetworkServices: NetworkServices?
    internal var sharedPrefService: PreferenceServiceInterface? = null

    /**
     * Runs once per instance, after the property initializers, so sharedPrefService goes from null
     * to the preference service here; the explicit cast throws ClassCastException if the returned
     * object does not implement PreferenceServiceInterface.
     */
    init {
        mNetworkServices = NetworkServicesImpl.getInstance()
        sharedPrefService = PreferenceServiceImpl.getInstance(context) as PreferenceServiceInterface
    }

    /**
     * All nine request values are Strings passed through unchanged; the day-range flags and
     * coordinates are not parsed or checked here.
     */
    fun getHomePageData(
        vendorID: String,
        limitOffset: String,
        latitude: String,
        longitude: String,
        oneDay: String,
        twoDay: String,
        threeMore: String,
        eightMore: String,
        sixteenMore: String,
        completion: (HomePageResponse?, Error?) -> Unit) {

        // The key is read fresh on every call rather than cached, so a key saved after login is
        // used by the next request without rebuilding the singleton; what an unset key yields is
        // up to the preference service.
        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        // Arguments are matched to NetworkServices.getHomePageData by position, and since all are
        // Strings, swapping two of them (for example latitude and longitude) still compiles and
        // sends wrong data.
        mNetworkServices!!.getHomePageData(authKey, vendorID, limitOffset, latitude,
            longitude, oneDay, twoDay, threeMore, eightMore, sixteenMore,
            object : Callback<HomePageResponse> {
                // Only UnknownHostException maps to the no-connection message; a null throwable, a
                // timeout or any other I/O error falls to the else branch and is reported as a
                // server error.
                override fun onFailure(call: Call<HomePageResponse>?, t: Throwable?) {
                    // Unlike the other methods, the message is picked first and completion is
                    // called from one place, but the outcomes are the same.
                    val message = if (t is UnknownHostException) {
                        Log.d(TAG, "getHomePageData -> onFailure -> No internet connection")
                        "No internet connection"
                    } else {
                        Log.d(TAG, "getHomePageData -> onFailure -> Internal server error")
                        "Internal server error"
                    }
                    // The completion is called exactly once per failed call, with a null body.
                    completion(null, Error(message))
                }

                // Reached for any HTTP reply, including error status codes, so success is decided
                // by the body check below, not by the status.
                override fun onResponse(call: Call<HomePageResponse>?, response: Response<HomePageResponse>?) {
                    // The log line runs before the null check and writes only the status code.
                    Log.d(TAG, "getHomePageData -> onResponse -> " + response?.code())
                    // Retrofit leaves body() null for unsuccessful responses, so a 401 or 500
                    // reply takes this branch and the caller sees only "Internal server error";
                    // the real status code appears only in the log line above. The !! throws if
                    // the response argument itself is null.
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }
        )
    }

    /**
     * Same request and callback pattern as getHomePageData, with limitOffset passed through
     * unchanged as a String for the paging of the product list.
     */
    fun getStoreProducts(
        storeID: String,
        limitOffset: String,
        completion: (UserProductResponse?, Error?) -> Unit) {

        // Same authentication key lookup as in every other method of this class.
        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.storeProductsList(authKey, storeID, limitOffset,
            object : Callback<UserProductResponse> {
                override fun onFailure(call: Call<UserProductResponse>?, t: Throwable?) {
                    // Failure mapping: UnknownHostException gives "No internet connection",
                    // everything else, including a null throwable, gives "Internal server error".
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreProducts -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "getStoreProducts -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<UserProductResponse>?, response: Response<UserProductResponse>?) {
                    Log.d(TAG, "getStoreProducts -> onResponse -> " + response?.code())
                    // A null body, which Retrofit gives for non-success status codes, is reported
                    // as a server error; otherwise the body is handed on with a null error.
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Takes only a store ID besides the completion and returns the detail body unchanged on
     * success.
     */
    fun getStoreDetails(
        storeID: String,
        completion: (StoreDetailResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.storeDetails(authKey, storeID,
            object : Callback<StoreDetailResponse> {

                // The failure branch maps errors the same way as the other methods, so callers can
                // compare the Error message against these two fixed strings.
                override fun onFailure(call: Call<StoreDetailResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreDetails -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "getStoreDetails -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                // On success the body is passed to the completion without any checks on its
                // content, so an empty but present body still counts as success.
                override fun onResponse(call: Call<StoreDetailResponse>?, response: Response<StoreDetailResponse>?) {
                    Log.d(TAG, "getStoreDetails -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Same pattern as getStoreDetails, differing only in the NetworkServices call and the response
     * type.
     */
    fun getStoreAboutUS(
        storeID: String,
        completion: (StoreAboutResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.storeAboutUS(authKey, storeID,
            object : Callback<StoreAboutResponse> {

                override fun onFailure(call: Call<StoreAboutResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreAboutUS -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "getStoreAboutUS -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StoreAboutResponse>?, response: Response<StoreAboutResponse>?) {
                    Log.d(TAG, "getStoreAboutUS -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Fetches the review list for one store; an empty list in a present body is a success, not an
     * error.
     */
    fun getStoreReviewList(
        storeID: String,
        completion: (StoreReviewResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.getStoreReviewList(authKey, storeID,
            object : Callback<StoreReviewResponse> {

                // The completion receives a fresh Error carrying one of the two fixed messages;
                // the original throwable is not passed on.
                override fun onFailure(call: Call<StoreReviewResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreReviewList -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "getStoreReviewList -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StoreReviewResponse>?, response: Response<StoreReviewResponse>?) {
                    Log.d(TAG, "getStoreReviewList -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * ratingCount and review are forwarded as given; any range or emptiness rule for them is left
     * to the server.
     */
    fun postStoreReview(
        storeID: String,
        ratingCount: String,
        review: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.postStoreReview(authKey, storeID, ratingCount, review,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "postStoreReview -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "postStoreReview -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                // A StringResponse body is returned as-is, so the caller has to read it to learn
                // whether the server accepted the review.
                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "postStoreReview -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Takes the same parameters as postStoreReview and differs only in calling
     * postEditStoreReview, so it identifies the review by store ID rather than by a rating ID.
     */
    fun postEditStoreReview(
        storeID: String,
        ratingCount: String,
        review: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.postEditStoreReview(authKey, storeID, ratingCount, review,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "postEditStoreReview -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "postEditStoreReview -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "postEditStoreReview -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Takes a rating ID rather than a store ID, unlike the post and edit methods; the value is
     * passed on unchanged.
     */
    fun deleteStoreReview(
        storeRatingID: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.deleteStoreReview(authKey, storeRatingID,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "deleteStoreReview -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "deleteStoreReview -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                // Even a successful delete gives back only the StringResponse body; no local state
                // is updated here.
                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "deleteStoreReview -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Same pattern as getStoreReviewList but calls the have-hold list endpoint and returns
     * StoreHaveHoldReviewResponse.
     */
    fun getStoreHaveholdReviewList(
        storeID: String,
        completion: (StoreHaveHoldReviewResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.getStoreHaveholdReviewList(authKey, storeID,
            object : Callback<StoreHaveHoldReviewResponse> {

                override fun onFailure(call: Call<StoreHaveHoldReviewResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "getStoreHaveholdReviewList -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "getStoreHaveholdReviewList -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StoreHaveHoldReviewResponse>?, response: Response<StoreHaveHoldReviewResponse>?) {
                    Log.d(TAG, "getStoreHaveholdReviewList -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * The have-hold counterpart of postStoreReview, with identical parameters and error mapping.
     */
    fun postStoreHaveHoldReview(
        storeID: String,
        ratingCount: String,
        review: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.postStoreHaveHoldReview(authKey, storeID, ratingCount, review,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "postStoreHaveHoldReview -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "postStoreHaveHoldReview -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "postStoreHaveHoldReview -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * The have-hold counterpart of postEditStoreReview; like it, the review is identified by store
     * ID.
     */
    fun postEditStoreHaveHoldReview(
        storeID: String,
        ratingCount: String,
        review: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.postEditStoreHaveHoldReview(authKey, storeID, ratingCount, review,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "postEditStoreHaveHoldReview -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "postEditStoreHaveHoldReview -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "postEditStoreHaveHoldReview -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Like deleteStoreReview, this takes a rating ID and forwards it unchanged to
     * deleteStoreHaveHoldReview.
     */
    fun deleteStoreHaveHoldReview(
        storeRatingID: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.deleteStoreHaveHoldReview(authKey, storeRatingID,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "deleteStoreHaveHoldReview -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "deleteStoreHaveHoldReview -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "deleteStoreHaveHoldReview -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * isFavorite is a String passed through unchanged, so the value the server expects is not
     * checked here.
     */
    fun addFavouriteStores(
        storeID: String,
        isFavorite: String,
        completion: (AddFavouriteStoreResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.addFavouriteStores(authKey, storeID, isFavorite,
            object : Callback<AddFavouriteStoreResponse> {
                override fun onFailure(call: Call<AddFavouriteStoreResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "addFavouriteStores -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "addFavouriteStores -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                // On success the AddFavouriteStoreResponse body is returned; a null body from an
                // error status becomes "Internal server error".
                override fun onResponse(call: Call<AddFavouriteStoreResponse>?, response: Response<AddFavouriteStoreResponse>?) {
                    Log.d(TAG, "addFavouriteStores -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }
        )
    }

    /**
     * Takes a favourite ID rather than a store ID, so callers need the ID from an earlier
     * favourite response, not the store's own ID.
     */
    fun deleteFavouriteStores(
        favoriteID: String,
        completion: (StringResponse?, Error?) -> Unit) {

        val authKey = sharedPrefService!!.getString("pref_key_authentication")

        mNetworkServices!!.deleteFavouriteStores(authKey, favoriteID,
            object : Callback<StringResponse> {

                override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d(TAG, "deleteFavouriteStores -> onFailure -> No internet connection")
                        completion(null, Error("No internet connection"))
                    } else {
                        Log.d(TAG, "deleteFavouriteStores -> onFailure -> Internal server error")
                        completion(null, Error("Internal server error"))
                    }
                }

                // Same response handling as every other method: log the status code, then treat a
                // null body as a server error.
                override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                    Log.d(TAG, "deleteFavouriteStores -> onResponse -> " + response?.code())
                    if (response!!.body() == null)
                        completion(null, Error("Internal server error"))
                    else
                        completion(response.body(), null)
                }
            }

        )
    }

    /**
     * Holds the single shared instance; nothing here resets it, so it stays for the life of the
     * process once created.
     */
    companion object {

        @Volatile
        private var instance: StoreRepository? = null

        /**
         * Only the context from the first successful call is used; for example, if an activity
         * calls first and a service calls later, the service gets the instance built from the
         * activity's context.
         */
        fun getInstance(context: Context): StoreRepository {
            //Double-checked locking so that only one StoreRepository instance is ever created
            return instance ?: synchronized(this) {
                // The second null check runs inside the lock, so two threads that both saw null in
                // the first check cannot each build an instance.
                instance ?: StoreRepository(context).also { instance = it }
            }
        }
    }
}

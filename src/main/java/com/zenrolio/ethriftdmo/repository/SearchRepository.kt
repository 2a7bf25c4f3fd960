/*
 * Keeps the shopper's search filters in preferences and wraps four authenticated network lookups,
 * sharing one instance per process. Keyword slots one to five and nine filter values are stored as
 * strings under fixed preference keys. Getters hand back their value through a completion lambda,
 * called before the getter returns. Each network method reads the bearer token saved under
 * "pref_key_authentication", passes it to NetworkServices with a Retrofit callback, and reports
 * the outcome to its completion lambda as either a body or an Error.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log
import com.zenrolio.ethriftdmo.fragment.shopper.main.TAG
import com.zenrolio.ethriftdmo.model.request.SearchRequest
import com.zenrolio.ethriftdmo.model.response.AllStoreListResponse
import com.zenrolio.ethriftdmo.model.response.CategoryListResponse
import com.zenrolio.ethriftdmo.model.response.SearchResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServices
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.UnknownHostException

/**
 * The constructor is private, so getInstance is the only way to create one.
 */
class SearchRepository private constructor(context: Context) {

    companion object {
        /**
         * Volatile makes the assignment visible to other threads. The second null check inside
         * synchronized means two threads racing past the first check still build only one
         * instance. Once an instance exists, the context passed to later calls is not used.
         */
        @Volatile
        private var instance: SearchRepository? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: SearchRepository(context).also { instance = it }
            }
    }

    /**
     * Both services are internal vars, so code in the same module can replace them after
     * construction. Every method reads the current value at call time.
     */
    internal var mNetworkServices: NetworkServices = NetworkServicesImpl.getInstance()
    internal var sharedPrefService: PreferenceServiceInterface =
        PreferenceServiceImpl.getInstance(context)

    /**
     * Each argument overwrites its own slot, in order one to five. Nothing is removed here; use
     * clearKeywords for that.
     */
    fun saveKeywords(
        keyword1: String,
        keyword2: String,
        keyword3: String,
        keyword4: String,
        keyword5: String
    ) {
        sharedPrefService.saveString("pref_key_keyword_1", keyword1)
        sharedPrefService.saveString("pref_key_keyword_2", keyword2)
        sharedPrefService.saveString("pref_key_keyword_3", keyword3)
        sharedPrefService.saveString("pref_key_keyword_4", keyword4)
        sharedPrefService.saveString("pref_key_keyword_5", keyword5)
    }

    /**
     * Each single-slot setter writes only its own key and leaves the other four slots as they
     * were.
     */
    fun saveKeyword1(keyword: String) {
        sharedPrefService.saveString("pref_key_keyword_1", keyword)
    }

    fun saveKeyword2(keyword: String) {
        sharedPrefService.saveString("pref_key_keyword_2", keyword)
    }

    fun saveKeyword3(keyword: String) {
        sharedPrefService.saveString("pref_key_keyword_3", keyword)
    }

    fun saveKeyword4(keyword: String) {
        sharedPrefService.saveString("pref_key_keyword_4", keyword)
    }

    fun saveKeyword5(keyword: String) {
        sharedPrefService.saveString("pref_key_keyword_5", keyword)
    }

    /**
     * Builds the list in slot order and skips any slot for which getString returns null, so
     * positions are not kept. For example, if only slots 1 and 3 are stored, the list is [k1, k3]
     * with size 2. The result is a new list on every call.
     */
    fun getStoredKeywordsAsList(completion: (list: ArrayList<String>) -> Unit) {
        val arrayList = ArrayList<String>()
        val storeKeyword1 = sharedPrefService.getString("pref_key_keyword_1")
        if (storeKeyword1 != null) {
            arrayList.add(storeKeyword1)
        }
        val storeKeyword2 = sharedPrefService.getString("pref_key_keyword_2")
        if (storeKeyword2 != null) {
            arrayList.add(storeKeyword2)
        }
        val storeKeyword3 = sharedPrefService.getString("pref_key_keyword_3")
        if (storeKeyword3 != null) {
            arrayList.add(storeKeyword3)
        }
        val storeKeyword4 = sharedPrefService.getString("pref_key_keyword_4")
        if (storeKeyword4 != null) {
            arrayList.add(storeKeyword4)
        }
        val storeKeyword5 = sharedPrefService.getString("pref_key_keyword_5")
        if (storeKeyword5 != null) {
            arrayList.add(storeKeyword5)
        }

        completion(arrayList)
    }

    /**
     * A null from getString becomes "", so the caller cannot tell a missing slot from one holding
     * an empty string. The same null-to-"" mapping applies to every single-value getter below.
     */
    fun getKeyword1(completion: (keyword: String) -> Unit) {
        completion(sharedPrefService.getString("pref_key_keyword_1") ?: "")
    }

    fun getKeyword2(completion: (keyword: String) -> Unit) {
        completion(sharedPrefService.getString("pref_key_keyword_2") ?: "")
    }

    fun getKeyword3(completion: (keyword: String) -> Unit) {
        completion(sharedPrefService.getString("pref_key_keyword_3") ?: "")
    }

    fun getKeyword4(completion: (keyword: String) -> Unit) {
        completion(sharedPrefService.getString("pref_key_keyword_4") ?: "")
    }

    fun getKeyword5(completion: (keyword: String) -> Unit) {
        completion(sharedPrefService.getString("pref_key_keyword_5") ?: "")
    }

    /**
     * The category id and the filters that follow are all stored as plain strings. No format or
     * range is checked on save.
     */
    fun saveCategoryId(categoryId: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_CATEGORY", categoryId)
    }

    fun getCategoryId(completion: (categoryId: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_CATEGORY") ?: "")
    }

    fun saveSeller(seller: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_SELLER", seller)
    }

    fun getSeller(completion: (seller: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_SELLER") ?: "")
    }

    fun saveCondition(condition: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_CONDITION", condition)
    }

    fun getCondition(completion: (condition: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_CONDITION") ?: "")
    }

    fun saveDaysOld(daysOld: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_DAYS_OLD", daysOld)
    }

    fun getDaysOld(completion: (daysOld: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_DAYS_OLD") ?: "")
    }

    fun savePriceRange(priceRange: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_PRICE_RANGE", priceRange)
    }

    fun getPriceRange(completion: (priceRange: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_PRICE_RANGE") ?: "")
    }

    fun saveSize(size: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_SIZE", size)
    }

    fun getSize(completion: (size: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_SIZE") ?: "")
    }

    fun saveStoreRating(storeRating: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_STORE_RATING", storeRating)
    }

    fun getStoreRating(completion: (storeRating: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_STORE_RATING") ?: "")
    }

    fun saveHaveAndHoldRating(haveAndHoldRating: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_HAVE_AND_HOLD_RATING", haveAndHoldRating)
    }

    fun getHaveAndHoldRating(completion: (haveAndHoldRating: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_HAVE_AND_HOLD_RATING") ?: "")
    }

    fun saveDiscountRange(discountRange: String) {
        sharedPrefService.saveString("PREF_KEY_SEARCH_DISCOUNT_RANGE", discountRange)
    }

    fun getDiscountRange(completion: (discountRange: String) -> Unit) {
        completion(sharedPrefService.getString("PREF_KEY_SEARCH_DISCOUNT_RANGE") ?: "")
    }

    /**
     * Removes only the five keyword slots. The category, seller and other filter keys stay set.
     */
    fun clearKeywords() {
        sharedPrefService.clear("pref_key_keyword_1")
        sharedPrefService.clear("pref_key_keyword_2")
        sharedPrefService.clear("pref_key_keyword_3")
        sharedPrefService.clear("pref_key_keyword_4")
        sharedPrefService.clear("pref_key_keyword_5")
    }

    /**
     * Removes the five keyword slots and all nine filter keys. The authentication key is not
     * touched, so the network calls below keep their token.
     */
    fun clearFilters() {
        sharedPrefService.clear("pref_key_keyword_1")
        sharedPrefService.clear("pref_key_keyword_2")
        sharedPrefService.clear("pref_key_keyword_3")
        sharedPrefService.clear("pref_key_keyword_4")
        sharedPrefService.clear("pref_key_keyword_5")
        sharedPrefService.clear("PREF_KEY_SEARCH_CATEGORY")
        sharedPrefService.clear("PREF_KEY_SEARCH_SELLER")
        sharedPrefService.clear("PREF_KEY_SEARCH_CONDITION")
        sharedPrefService.clear("PREF_KEY_SEARCH_DAYS_OLD")
        sharedPrefService.clear("PREF_KEY_SEARCH_PRICE_RANGE")
        sharedPrefService.clear("PREF_KEY_SEARCH_SIZE")
        sharedPrefService.clear("PREF_KEY_SEARCH_STORE_RATING")
        sharedPrefService.clear("PREF_KEY_SEARCH_HAVE_AND_HOLD_RATING")
        sharedPrefService.clear("PREF_KEY_SEARCH_DISCOUNT_RANGE")
    }
    
    /**
     * The token is read when this method is called, not when the request completes. Whatever
     * getString returns is passed through unchanged. On the handled paths exactly one of response
     * or error is non-null.
     */
    fun attemptLoadCategory(completion: (response: CategoryListResponse?, error: Error?) -> Unit) {
        val bearerToken = sharedPrefService.getString("pref_key_authentication")
        mNetworkServices.getCategoriesList(bearerToken, object : Callback<CategoryListResponse>{
            override fun onFailure(call: Call<CategoryListResponse>?, t: Throwable?) {
                // The UnknownHostException case differs only in what is logged. The completion
                // gets the same kind of Error either way.
                if (t is UnknownHostException) {
                    Log.d(TAG, "attemptLoadCategory -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "attemptLoadCategory -> onFailure -> Internal server error")
                }
                // The Error carries the throwable's message, which can be null.
                completion(null, Error(t?.message))
            }

            override fun onResponse(
                call: Call<CategoryListResponse>?,
                response: Response<CategoryListResponse>?
            ) {
                // A null Response is not reported to the caller. It throws instead, so completion
                // is never invoked on this path.
                if (response == null) {
                    throw NullPointerException()
                }

                // Retrofit returns a null body for non-2xx statuses, so HTTP error responses end
                // up here with a fixed message. The error body is not read.
                if (response.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Works like attemptLoadCategory, except that categoryId is sent along with the token to
     * select the sub-category list.
     */
    fun attemptLoadSubCategory(categoryId: String, completion: (response: CategoryListResponse?, error: Error?) -> Unit) {
        val bearerToken = sharedPrefService.getString("pref_key_authentication")
        mNetworkServices.getSubCategoriesList(bearerToken, categoryId, object : Callback<CategoryListResponse>{
            override fun onFailure(call: Call<CategoryListResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "attemptLoadCategory -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "attemptLoadCategory -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(
                call: Call<CategoryListResponse>?,
                response: Response<CategoryListResponse>?
            ) {
                // As above, a null Response throws rather than reaching completion.
                if (response == null) {
                    throw NullPointerException()
                }

                // A non-success status or an empty body gives the same fixed error message.
                if (response.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * The SearchRequest is forwarded as-is. The filter values stored above are not read here, so
     * the caller must already have copied them into the request.
     */
    fun attemptLoadSearchResults(mSearchRequest: SearchRequest, completion: (response: SearchResponse?, error: Error?) -> Unit) {
        val bearerToken = sharedPrefService.getString("pref_key_authentication")
        mNetworkServices.attemptProductSearch(bearerToken, mSearchRequest, object : Callback<SearchResponse>{
            // Failures are split by cause only in the log. The completion always receives
            // Error(t?.message).
            override fun onFailure(call: Call<SearchResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "attemptLoadSearchResults -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "attemptLoadSearchResults -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(
                call: Call<SearchResponse>?,
                response: Response<SearchResponse>?
            ) {
                // A null Response throws, and completion is not called.
                if (response == null) {
                    throw NullPointerException()
                }

                // A body is delivered only when Retrofit has parsed one from a successful
                // response. Otherwise the caller gets the fixed error message.
                if (response.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }

    /**
     * Offset, latitude and longitude are passed to getStoreList as strings, exactly as given.
     * Nothing here parses or bounds them.
     */
    fun attemptLoadSellers(offset: String, latitude: String, longitude: String, completion: (response: AllStoreListResponse?, error: Error?) -> Unit) {
        val bearerToken = sharedPrefService.getString("pref_key_authentication")
        mNetworkServices.getStoreList(bearerToken, offset, latitude, longitude, object : Callback<AllStoreListResponse>{
            // Same failure handling as the other loaders. The completion receives a null response
            // and an Error holding the throwable's message.
            override fun onFailure(call: Call<AllStoreListResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "attemptLoadSellers -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "attemptLoadSellers -> onFailure -> Internal server error")
                }
                completion(null, Error(t?.message))
            }

            override fun onResponse(
                call: Call<AllStoreListResponse>?,
                response: Response<AllStoreListResponse>?
            ) {
                // A null Response throws rather than reaching completion.
                if (response == null) {
                    throw NullPointerException()
                }

                // A null body, including every non-2xx status, is reported with the generic
                // message. A non-null body is passed on unchanged.
                if (response.body() == null) {
                    completion(null, Error("Internal server error"))
                } else {
                    completion(response.body(), null)
                }
            }
        })
    }
}

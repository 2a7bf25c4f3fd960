/*
 * Keeps one shared instance that reads the last saved latitude and longitude from preferences and
 * passes them to a callback on the calling thread, before getStoredLocation returns.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import com.zenrolio.ethriftdmo.service.network.NetworkServices
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface

class LocationRepository private constructor(context: Context) {

    internal val TAG = LocationRepository::class.qualifiedName
    internal var mNetworkServices: NetworkServices? = NetworkServicesImpl.getInstance()
    /**
     * Starts as null and is set in init; the later !! reads depend on that assignment having run.
     */
    internal var sharedPrefService: PreferenceServiceInterface? = null


    companion object {
        @Volatile   // For Singleton instantiation
        private var instance: LocationRepository? = null

        /**
         * The same double-checked singleton as in the other repositories: the context is used only
         * when the first instance is built.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: LocationRepository(context).also { instance = it }
            }
    }


    init {
        sharedPrefService = PreferenceServiceImpl.getInstance(context)
    }

    fun getStoredLocation(completion: (latitude: String, longitude: String) -> Unit) {
        val latitude = sharedPrefService!!.getString("pref_key_current_location_latitude")
        val longitude = sharedPrefService!!.getString("pref_key_current_location_longitude")

        // A missing coordinate becomes an empty string, so the callback always gets two non-null
        // values. A caller cannot tell an unset value from a stored empty one.
        completion(latitude ?: "", longitude ?: "")
    }

}

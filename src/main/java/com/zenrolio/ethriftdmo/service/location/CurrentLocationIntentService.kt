package com.zenrolio.ethriftdmo.service.location

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

/**
 * An [IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
class CurrentLocationIntentService : IntentService("CurrentLocationIntentService") {

    /**
     * A receiver from the activity to get result from
     */
    private var locationResultReceiver: ResultReceiver? = null
    /**
     * Provides access to the Fused Location Provider API.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Provides access to the Location Settings API.
     */
    private var mSettingsClient: SettingsClient? = null
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private var mLocationRequest: LocationRequest? = null
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private var mLocationSettingsRequest: LocationSettingsRequest? = null
    /**
     * Callback for Location events.
     */
    private var mLocationCallback: LocationCallback? = null
    /**
     * Represents a geographical location.
     */
    private var mCurrentLocation: Location? = null
    /**
     * Tracks the status of the location updates request.
     */
    private var mRequestingLocationUpdates: Boolean = false
    /**
     * Thread started while location updates are requested
     */
    private var hThread: Thread? = null

    /**
     * Intents run one at a time on the service's worker thread, and a null or unknown action is
     * ignored.
     */
    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {

            ACTION_GET_CURRENT_LOCATION -> {
                // The extra is written by startActionGetCurrentLocation. The same key holds a
                // String for ACTION_GET_ADDRESS, so the action decides the type.
                val resultReceiver = intent.getParcelableExtra<ResultReceiver>(EXTRA_PARAM1)
                handleActionGetCurrentLocation(resultReceiver!!)
            }

            ACTION_GET_ADDRESS -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionBaz(param1!!, param2!!)
            }
        }
    }

    /**
     * Handle action GetCurrentLocation in the provided background thread with the provided
     * parameters.
     */
    private fun handleActionGetCurrentLocation(resultReceiver: ResultReceiver) {
        // Kept in a field because location results arrive through the callback after this method
        // has returned.
        locationResultReceiver = resultReceiver
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mSettingsClient = LocationServices.getSettingsClient(this)

        // The callback and request must exist before the settings request is built and updates are
        // requested, because both dereference them with !!.
        createLocationCallback()
        createLocationRequest()
        buildLocationSettingsRequest()

        // Results are delivered on the main looper, which outlives the service's worker thread.
        mFusedLocationClient!!.requestLocationUpdates(mLocationRequest!!,
                mLocationCallback!!, Looper.getMainLooper())

        hThread = Thread()
        hThread!!.start()
    }

    /**
     * Sets up the location request with the update intervals and high accuracy priority.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest()

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest!!.interval = UPDATE_INTERVAL_IN_MILLISECONDS

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest!!.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS

        // High accuracy prefers the most precise source available, with the intervals above as
        // pacing.
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

    }

    private fun createLocationCallback() {
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                // lastLocation is the newest fix in the batch. Each result overwrites the previous
                // value.
                mCurrentLocation = locationResult!!.lastLocation

                sendCurrentLocationBroadCast(mCurrentLocation!!)
                mFusedLocationClient?.removeLocationUpdates(this)
            }
        }
    }

    private fun buildLocationSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        mLocationSettingsRequest = builder.build()
    }

    private fun sendCurrentLocationBroadCast(mCurrentLocation: Location) {
        var bundle = Bundle()
        bundle.putDouble("latitude", mCurrentLocation.latitude)
        bundle.putDouble("longitude", mCurrentLocation.longitude)
        // The receiver must read result code 1 and the keys "latitude" and "longitude". Nothing is
        // sent when no receiver was stored.
        locationResultReceiver?.send(1, bundle);
        // Runs after every delivered result, not only the first.
        handleDisconnection()
    }

    private fun handleDisconnection() {
        // The null check makes repeated calls do nothing once the thread has been cleared.
        if (hThread != null && hThread!!.isAlive) {
            hThread!!.interrupt()
            hThread = null

        }
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private fun handleActionBaz(param1: String, param2: String) {
    }

    companion object {

        /**
         * The desired interval for location updates. Inexact. Updates may be more or less frequent.
         */
        private var UPDATE_INTERVAL_IN_MILLISECONDS: Long

        /**
         * The fastest rate for active location updates. Updates will never be more frequent
         * than this value.
         */
        private var FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long

        /**
         * Final values: interval 10000 ms, fastest 10000 / 2 = 5000 ms. The last line keeps
         * fastest at half the interval whatever the interval is set to.
         */
        init {
            FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000L
            UPDATE_INTERVAL_IN_MILLISECONDS = 10000L
            UPDATE_INTERVAL_IN_MILLISECONDS = 10000L
            FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2
        }

        private val KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates"
        private val KEY_LOCATION = "location"
        private val KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string"

        /**
         * Code used in requesting runtime permissions.
         */
        private val REQUEST_PERMISSIONS_REQUEST_CODE = 34

        /**
         * Code used in checking location settings.
         */
        private val REQUEST_CHECK_SETTINGS = 1

        /**
         * the flag is that used to hold the successful state of a job done by this service
         */
        var isLocationLoaded: Boolean = false

        /**
         * Starts this service to perform action GetCurrentLocation with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionGetCurrentLocation(context: Context, resultReceiver: ResultReceiver) {
            // The receiver is parceled into the intent so the worker thread can reply to the
            // caller.
            val intent = Intent(context, CurrentLocationIntentService::class.java).apply {
                action = ACTION_GET_CURRENT_LOCATION
                putExtra(EXTRA_PARAM1, resultReceiver)
            }
            context.startService(intent)
        }

        /**
         * Starts this service to perform action Baz with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionBaz(context: Context, param1: String, param2: String) {
            // Both strings are read back in onHandleIntent under the same two keys.
            val intent = Intent(context, CurrentLocationIntentService::class.java).apply {
                action = ACTION_GET_ADDRESS
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }
    }
}

/*
 * A bound service driven through its binder. startUpdatingLocation registers this service as the
 * listener on whichever of the GPS and network providers exist, and onLocationChanged rebroadcasts
 * each fix locally. stopUpdatingLocation and onDestroy unregister it. isUpdating is the shared
 * flag that limits registration to one round and lets stop skip removeUpdates when nothing was
 * registered.
 */
package com.zenrolio.ethriftdmo.service.location

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

/**
 * Follows the device's location through LocationManager while it is updating. Every fix goes out
 * as the local broadcast "LocationUpdated"; the last known location, sent when updating starts,
 * goes out as "PredictLocation". Both carry the Location in the extra "location".
 */
class LocationService : Service(), LocationListener {

    /**
     * Returned by onBind; its service property lets a bound caller reach this instance and call
     * start and stop directly.
     */
    private val binder = LocationServiceBinder()
    private var locationManager: LocationManager? = null
    private var isUpdating = false

    inner class LocationServiceBinder : Binder() {
        val service: LocationService
            get() = this@LocationService
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Starting the service does no work here, and START_NOT_STICKY keeps the system from
        // restarting it after the process is killed.
        return START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    }

    override fun onDestroy() {
        stopUpdatingLocation()
        super.onDestroy()
    }

    fun startUpdatingLocation() {
        val manager = locationManager ?: return
        // Repeated calls while already updating return here, so the last known location is not
        // broadcast again.
        if (isUpdating) return
        // Continues when either permission is granted and stops only when both are missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "no location permission")
            return
        }
        var lastKnown: Location? = null
        // GPS is tried first, then network; a provider this device lacks is skipped.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (manager.allProviders.contains(provider)) {
                // Each provider is asked on its own: with only the approximate location allowed,
                // GPS refuses while the network provider still answers.
                try {
                    manager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this)
                    // Set by the first provider that accepts, so one working provider is enough to
                    // count as updating.
                    isUpdating = true
                    val known = manager.getLastKnownLocation(provider)
                    // Keeps the newer of the providers' cached fixes, e.g. a GPS fix at time 1000
                    // and a network fix at 2000 leave the network fix.
                    if (known != null && (lastKnown == null || known.time > lastKnown.time)) {
                        lastKnown = known
                    }
                } catch (e: SecurityException) {
                    Log.e(TAG, "location updates refused", e)
                }
            }
        }
        // Sent once per start, ahead of any new fix; with no cached fix nothing goes out.
        if (lastKnown != null) {
            sendLocation(ACTION_PREDICT_LOCATION, lastKnown)
        }
    }

    fun stopUpdatingLocation() {
        // removeUpdates runs only after at least one provider accepted the listener.
        if (isUpdating) {
            locationManager?.removeUpdates(this)
            isUpdating = false
        }
    }

    override fun onLocationChanged(location: Location) {
        sendLocation(ACTION_LOCATION_UPDATED, location)
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    private fun sendLocation(action: String, location: Location) {
        val intent = Intent(action)
        intent.putExtra(EXTRA_LOCATION, location)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "LocationService"
        private const val ACTION_LOCATION_UPDATED = "LocationUpdated"
        private const val ACTION_PREDICT_LOCATION = "PredictLocation"
        private const val EXTRA_LOCATION = "location"
        private const val MIN_TIME_MILLIS = 10000L
        private const val MIN_DISTANCE_METERS = 10f
    }
}

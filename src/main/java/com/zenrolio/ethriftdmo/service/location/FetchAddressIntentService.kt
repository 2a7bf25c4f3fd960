/*
 * Runs on IntentService's worker thread, one intent at a time. onHandleIntent reads the receiver
 * and the location, asks Geocoder for at most one address, and builds either a success reply with
 * the address lines or a failure reply. deliverResultToReceiver packs either reply into one
 * Bundle. If the receiver or the location is missing, nothing is sent.
 */
package com.zenrolio.ethriftdmo.service.location

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import java.io.IOException
import java.util.Locale

/**
 * Reverse-geocodes the [Location] sent under [Constants.LOCATION_DATA_EXTRA] and replies to the
 * [ResultReceiver] under [Constants.RECEIVER] with a text under [Constants.RESULT_DATA_KEY] and an
 * [Address] under [Constants.RESULT_ADDRESS_KEY]. When nothing is found, the reply carries
 * [Constants.FAILURE_RESULT], the reason, and an Address holding only the requested coordinates.
 */
class FetchAddressIntentService : IntentService("FetchAddressIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val receiver = intent?.getParcelableExtra<ResultReceiver>(Constants.RECEIVER) ?: return
        val location = intent.getParcelableExtra<Location>(Constants.LOCATION_DATA_EXTRA)
        if (location == null) {
            Log.e(TAG, "No location data provided")
            return
        }

        // Stays empty unless a Geocoder step failed, so an empty value at the check below means
        // the lookup simply found nothing.
        var errorMessage = ""
        var addresses: List<Address>? = null
        if (!Geocoder.isPresent()) {
            errorMessage = "Geocoder not available"
        } else {
            try {
                // At most one result is asked for and only the first is used; the call is
                // synchronous, which this worker thread allows.
                addresses = Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.latitude, location.longitude, 1)
            } catch (e: IOException) {
                errorMessage = "Service not available"
                Log.e(TAG, errorMessage, e)
            } catch (e: IllegalArgumentException) {
                errorMessage = "Invalid latitude or longitude used"
                Log.e(TAG, "$errorMessage. Latitude = ${location.latitude}, Longitude = ${location.longitude}", e)
            }
        }

        // A failed lookup and an empty list both end here, so every reply carries an Address, at
        // worst with only the requested latitude and longitude.
        if (addresses == null || addresses.isEmpty()) {
            if (errorMessage.isEmpty()) errorMessage = "No address found"
            val unresolved = Address(Locale.getDefault())
            unresolved.latitude = location.latitude
            unresolved.longitude = location.longitude
            deliverResultToReceiver(receiver, Constants.FAILURE_RESULT, errorMessage, unresolved)
        } else {
            val address = addresses[0]
            // Joins the lines at indexes 0 through maxAddressLineIndex, e.g. two lines give
            // "street\ncity". A maxAddressLineIndex of -1 gives an empty range and an empty text.
            val lines = (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }
            deliverResultToReceiver(receiver, Constants.SUCCESS_RESULT, lines.joinToString("\n"), address)
        }
    }

    private fun deliverResultToReceiver(receiver: ResultReceiver, resultCode: Int, message: String, address: Address) {
        val bundle = Bundle()
        bundle.putString(Constants.RESULT_DATA_KEY, message)
        bundle.putParcelable(Constants.RESULT_ADDRESS_KEY, address)
        receiver.send(resultCode, bundle)
    }

    companion object {
        private const val TAG = "FetchAddressService"
    }
}

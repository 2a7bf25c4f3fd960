package com.zenrolio.ethriftdmo.service.location

/**
 * Keys are built from "com.zenrolio.ethrift" rather than this file's package, so sender and reader
 * must both use these constants for bundle keys to match.
 */
object Constants {

    /**
     * the project package name
     */
    private const val PACKAGE_NAME = "com.zenrolio.ethrift"

    /**
     * the receiver register name
     */
    const val RECEIVER = PACKAGE_NAME + ".RECEIVER"

    /**
     * request code for google places picker
     */
    const val PLACE_PICKER_REQUEST = 101

    /**
     * the address key for bundle value
     */
    const val RESULT_ADDRESS_KEY = PACKAGE_NAME + ".RESULT_ADDRESS_KEY"

    /**
     * the @link LocationAddress saved as bundle value
     */
    const val RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY"

    /**
     * @link LocationAddress data saved as bundle value
     */
    const val LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA"

    /**
     * reverse geocoder request result success
     */
    const val SUCCESS_RESULT = 0

    /**
     * reverse geocoder request result failure
     */
    const val FAILURE_RESULT = 1
}

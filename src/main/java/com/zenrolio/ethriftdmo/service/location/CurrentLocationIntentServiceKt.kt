@file:JvmName("CurrentLocationIntentServiceKt")

package com.zenrolio.ethriftdmo.service.location

/**
 * an intent action name that used as a listener to get the current location from the onHandleIntent
 */
internal const val ACTION_GET_CURRENT_LOCATION = "com.zenrolio.ethrift.service.location.action.GET_CURRENT_LOCATION"

/**
 * an intent action name that used as a listener to get the address from the onHandleIntent
 */
internal const val ACTION_GET_ADDRESS = "com.zenrolio.ethrift.service.location.action.GET_ADDRESS"

/**
 * The value stored under EXTRA_PARAM1 has a different type per action: a ResultReceiver for
 * GET_CURRENT_LOCATION and a String for GET_ADDRESS.
 */
internal const val EXTRA_PARAM1 = "com.zenrolio.ethrift.service.location.extra.PARAM1"
internal const val EXTRA_PARAM2 = "com.zenrolio.ethrift.service.location.extra.PARAM2"

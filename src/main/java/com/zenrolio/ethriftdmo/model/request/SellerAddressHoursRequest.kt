/*
 * Holds a seller's address, weekly opening hours, coordinates and event dates as a mutable,
 * Java-serializable object whose fields are all nullable Strings starting at null.
 */
package com.zenrolio.ethriftdmo.model.request

import java.io.Serializable

class SellerAddressHoursRequest : Serializable {
    var addressOne: String? = null
    var addressTwo: String? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    var zipcode: String? = null
    /**
     * Open and close for each day are set independently, so nothing requires both to be filled or
     * checks their order.
     */
    var mondayOpen: String? = null
    var mondayClose: String? = null
    var tuesdayOpen: String? = null
    var tuesdayClose: String? = null
    var wednesdayOpen: String? = null
    var wednesdayClose: String? = null
    var thursdayOpen: String? = null
    var thursdayClose: String? = null
    var fridayOpen: String? = null
    var fridayClose: String? = null
    var saturdayOpen: String? = null
    var saturdayClose: String? = null
    var sundayOpen: String? = null
    var sundayClose: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var timezone: String? = null
    var vendorID: String? = null
    /**
     * Dates are plain text, and any format is left to the caller.
     */
    var eventStartDate: String? = null
    var eventEndDate: String? = null
    var deviceId: String? = null
}

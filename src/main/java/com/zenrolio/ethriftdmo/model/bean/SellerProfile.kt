/*
 * Describes a seller's store profile as Gson maps it from JSON: contact and address details,
 * display flags, ratings, business hours, up to four store images, event dates and store texts.
 * Almost every property is typed Any?, so Gson picks the runtime type from the JSON token itself,
 * and readers must check that type before using a value. Only the image fields are typed String,
 * and the hours are a typed list. The @SerializedName value, not the Kotlin name, decides which
 * JSON key fills a property.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SellerProfile : Serializable {
    /**
     * Because these fields are Any?, Gson's default object handling yields a String for a JSON
     * string, a Double for any JSON number, a Boolean, a map for an object, or a list for an
     * array.
     */
    @SerializedName("address1")
    @Expose
    var address1: Any? = null
    @SerializedName("city")
    @Expose
    var city: Any? = null
    @SerializedName("country")
    @Expose
    var country: Any? = null
    @SerializedName("email")
    @Expose
    var email: Any? = null
    @SerializedName("first_name")
    @Expose
    var firstName: Any? = null
    @SerializedName("latitude")
    @Expose
    var latitude: Any? = null
    @SerializedName("longitude")
    @Expose
    var longitude: Any? = null
    @SerializedName("last_name")
    @Expose
    var lastName: Any? = null
    @SerializedName("phone")
    @Expose
    var phone: Any? = null
    @SerializedName("state")
    @Expose
    var state: Any? = null
    /**
     * Example of the Any? typing: "storeid": 12 arrives as the Double 12.0, whose toString() is
     * "12.0", not "12".
     */
    @SerializedName("storeid")
    @Expose
    var storeid: Any? = null
    @SerializedName("storename")
    @Expose
    var storename: Any? = null
    @SerializedName("have_hold_rating")
    @Expose
    var haveHoldRating: Any? = null
    @SerializedName("have_hold_fee")
    @Expose
    var haveHoldFee: Any? = null
    @SerializedName("vendor_id")
    @Expose
    var vendorId: Any? = null
    @SerializedName("vendor_name")
    @Expose
    var vendorName: Any? = null
    @SerializedName("zip")
    @Expose
    var zip: Any? = null
    @SerializedName("username")
    @Expose
    var username: Any? = null
    @SerializedName("date_registered")
    @Expose
    var dateRegistered: Any? = null
    @SerializedName("show_address")
    @Expose
    var showAddress: Any? = null
    @SerializedName("show_phone_no")
    @Expose
    var showPhoneNo: Any? = null
    @SerializedName("show_email")
    @Expose
    var showEmail: Any? = null
    @SerializedName("store_rating")
    @Expose
    var storeRating: Any? = null
    @SerializedName("businesshours")
    @Expose
    var businesshours: List<SellerBusinessHours>? = null
    @SerializedName("storeimage")
    @Expose
    var storeimage: String? = null

    @SerializedName("event_start_date")
    @Expose
    var eventStartDate: Any? = null

    @SerializedName("event_end_date")
    @Expose
    var eventEndDate: Any? = null

    @SerializedName("show_have_hold")
    @Expose
    var showHaveHold: Any? = null


    @SerializedName("store_policies")
    @Expose
    var storePolicies: Any? = null

    @SerializedName("storeimage2")
    @Expose
    var storeimage2: String?= null

    @SerializedName("storeimage3")
    @Expose
    var storeimage3: String?= null

    @SerializedName("storeimage4")
    @Expose
    var storeimage4: String?= null

    @SerializedName("seller_time_zone")
    @Expose
    var sellerTimeZone: Any? = null

    @SerializedName("store_aboutus")
    @Expose
    var storeAboutus: Any? = null

    @SerializedName("store_sales_and_offers")
    @Expose
    var storeSalesAndOffers: Any? = null
}

/*
 * Holds one store entry as Gson maps it from JSON: identity, address and coordinates, distance,
 * vendor, ratings and review counts, status flags and a colour. Every property is String?, so Gson
 * stores a JSON number or boolean as its text. Callers must parse numeric fields such as latitude,
 * distance or store_rating themselves.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Store : Serializable{
    @SerializedName("storeid")
    @Expose
    var storeid: String? = null

    @SerializedName("storename")
    @Expose
    var storename: String? = null

    @SerializedName("storeimage")
    @Expose
    var storeimage: String? = null

    @SerializedName("featured")
    @Expose
    var featured: String? = null

    @SerializedName("address1")
    @Expose
    var address1: String? = null

    @SerializedName("address2")
    @Expose
    var address2: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("zip")
    @Expose
    var zip: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    /**
     * A JSON value 2.5 is kept as the string "2.5", and a missing key leaves null, so parsing code
     * must handle both null and non-numeric text.
     */
    @SerializedName("distance")
    @Expose
    var distance: String? = null

    /**
     * This is a String here, while SellerProfile's show_address is Any?, so the same JSON key can
     * arrive with different Kotlin types in the two beans.
     */
    @SerializedName("show_address")
    @Expose
    var showAddress: String? = null

    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null

    @SerializedName("vendor")
    @Expose
    var vendor: String? = null

    @SerializedName("vendor_name")
    @Expose
    var vendorName: String? = null

    @SerializedName("store_rating")
    @Expose
    var storeRating: String? = null

    @SerializedName("store_reviews_count")
    @Expose
    var storeReviewsCount: String? = null

    @SerializedName("store_status")
    @Expose
    var storeStatus: String? = null

    @SerializedName("have_hold_rating")
    @Expose
    var haveHoldRating: String? = null

    @SerializedName("have_hold_reviews_count")
    @Expose
    var haveHoldReviewsCount: String? = null

    @SerializedName("store_color")
    @Expose
    var storeColor: String? = null
}

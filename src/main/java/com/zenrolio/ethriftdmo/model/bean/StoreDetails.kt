/*
 * Carries one store's full profile as Gson maps it from JSON: identity, vendor, contact and
 * address data, visibility flags, favourite state, two rating sets, business hours, location and
 * server time. Unlike the other beans in this package, no field has @Expose. A Gson built with
 * excludeFieldsWithoutExposeAnnotation would therefore skip every field.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreDetails : Serializable {
    @SerializedName("store_name")
    var storeName: String? = null
    @SerializedName("vendor_name")
    var vendorName: String? = null
    @SerializedName("store_status")
    var storeStatus: String? = null
    @SerializedName("store_id")
    var storeId: String? = null
    @SerializedName("address1")
    var address1: String? = null
    @SerializedName("address2")
    var address2: String? = null
    @SerializedName("city")
    var city: String? = null
    @SerializedName("state")
    var state: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("zip")
    var zip: String? = null
    @SerializedName("phone")
    var phone: String? = null
    /**
     * Typed Any? so Gson accepts any JSON value here. A number arrives as a Double and an object
     * as a map.
     */
    @SerializedName("fax")
    var    fax: Any? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("show_address")
    var showAddress: String? = null
    @SerializedName("show_phone_no")
    var showPhoneNo: String? = null
    @SerializedName("show_email")
    var showEmail: String? = null
    @SerializedName("store_image")
    var storeImage: String? = null
    /**
     * A string, not a Boolean, so checks must compare its text.
     */
    @SerializedName("is_favourite")
    var isFavourite: String? = null
    @SerializedName("favourite_stores_id")
    var favouriteStoresId: String? = null
    @SerializedName("store_rating")
    var storeRating: String? = null
    @SerializedName("store_reviews_count")
    var storeReviewsCount: String? = null
    @SerializedName("have_hold_rating")
    var haveHoldRating: String? = null
    @SerializedName("have_hold_reviews_count")
    var haveHoldReviewsCount: String? = null
    /**
     * The only nested object here, so Java serialization of a StoreDetails also requires
     * BusinessHour to be Serializable.
     */
    @SerializedName("business_hours")
    var businessHour: BusinessHour? = null
    @SerializedName("latitude")
    var latitude: String? = null
    @SerializedName("longitude")
    var longitude: String? = null
    @SerializedName("vendor_id")
    var vendorId: String? = null
    @SerializedName("store_sales_and_offers")
    var storeSalesAndOffers: String? = null
    @SerializedName("current_hours")
    var currentHours: String? = null
    @SerializedName("current_server_time")
    var currentServerTime: String? = null
}

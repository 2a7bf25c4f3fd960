/*
 * Gson model of a favourited store: address, contact details, image, rating, weekly business hours
 * and the favourite record id. Apart from the nested BusinessHour object, every field is a
 * nullable string. Business hours are reached only through an explicit getter and setter.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FavouriteStore : Serializable {

    @SerializedName("storeid")
    var storeid: String? = null

    @SerializedName("vendor_id")
    var vendorId: String? = null

    @SerializedName("storename")
    var storename: String? = null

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

    @SerializedName("fax")
    var fax: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("storeimage")
    var storeimage: String? = null

    /**
     * The rating is a string, so numeric display or sorting needs parsing.
     */
    @SerializedName("storerating")
    var storerating: String? = null

    /**
     * The property is private, so Kotlin generates no accessors and the hand-written pair below is
     * the only route in. Gson reads and writes the field directly, so being private does not stop
     * deserialisation.
     */
    @SerializedName("businesshours")
    private var businesshours: BusinessHour? = null

    @SerializedName("favourite_stores_id")
    var favouriteStoresId: String? = null

    /**
     * The declared type is Any?, so callers must cast the result to BusinessHour to reach the
     * weekday values. It returns null when the JSON had no "businesshours".
     */
    fun getBusinesshours(): Any? {
        return businesshours
    }

    /**
     * Accepts only a non-null BusinessHour, so code cannot reset the field to null through this
     * setter.
     */
    fun setBusinesshours(businesshours: BusinessHour) {
        this.businesshours = businesshours
    }

}

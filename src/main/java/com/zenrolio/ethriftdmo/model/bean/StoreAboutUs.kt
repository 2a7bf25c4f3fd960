/*
 * Holds a store's about-us text, postal address, map coordinates and up to four image references
 * as Gson reads them from JSON, keyed by the @SerializedName strings. Every field is a nullable
 * String that stays null when its key is absent. The class is Serializable, so an instance can
 * pass through Java serialization.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreAboutUs : Serializable {
    @SerializedName("storeid")
    @Expose
    var storeid: String? = null
    @SerializedName("storename")
    @Expose
    var storename: String? = null
    @SerializedName("store_aboutus")
    @Expose
    var storeAboutus: String? = null
    @SerializedName("address1")
    @Expose
    var address1: String? = null
    @SerializedName("address2")
    @Expose
    var address2: String? = null
    @SerializedName("city")
    @Expose
    var city: String? = null
    @SerializedName("state")
    @Expose
    var state: String? = null
    @SerializedName("country")
    @Expose
    var country: String? = null
    /**
     * Arrives as a string, not a Boolean, so callers must read its value themselves before
     * deciding to show the address.
     */
    @SerializedName("show_address")
    @Expose
    var showAddress: String? = null
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null
    @SerializedName("longitude")
    @Expose
    var longitude: String? = null
    @SerializedName("storeimage")
    @Expose
    var storeimage: String? = null
    @SerializedName("storeimage2")
    @Expose
    var storeimage2: String? = null
    @SerializedName("storeimage3")
    @Expose
    var storeimage3: String? = null
    @SerializedName("storeimage4")
    @Expose
    var storeimage4: String? = null
}

/*
 * Describes one featured store in the home response, using the same six keys as a normal store but
 * with no coordinates or product list.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomeFeaturedStore : Serializable {
    @SerializedName("storeid")
    @Expose
    var storeID: String? = null

    @SerializedName("storename")
    @Expose
    var storeName: String? = null

    @SerializedName("vendor_id")
    @Expose
    var vendorID: String? = null

    @SerializedName("storeimage")
    @Expose
    var storeImage: String? = null

    /**
     * Distance is kept as the string the JSON sends.
     */
    @SerializedName("distance")
    @Expose
    var distance: String? = null

    @SerializedName("show_address")
    @Expose
    var showAddress: String? = null
}

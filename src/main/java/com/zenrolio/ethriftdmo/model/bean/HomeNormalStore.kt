/*
 * Describes one normal store in the home response: the six keys it shares with HomeFeaturedStore,
 * plus coordinates and the store's products.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomeNormalStore : Serializable {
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

    @SerializedName("distance")
    @Expose
    var distance: String? = null

    @SerializedName("show_address")
    @Expose
    var showAddress: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    /**
     * The JSON key is spelled prodcts and must match the server's key exactly, and each element
     * becomes a Product.
     */
    @SerializedName("prodcts")
    @Expose
    var productList: MutableList<Product>? = null
}

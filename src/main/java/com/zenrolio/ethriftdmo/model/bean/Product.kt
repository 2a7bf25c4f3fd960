/*
 * Describes one product as nullable strings filled by Gson, used inside the HomeNormalStore and
 * ProductData lists, and prices, dates and ids stay text for callers to parse.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Product : Serializable {
    @SerializedName("product_id")
    @Expose
    var productId: String? = null

    /**
     * The key here is store_id, while the store beans use storeid.
     */
    @SerializedName("store_id")
    @Expose
    var storeId: String? = null

    @SerializedName("product_name")
    @Expose
    var productName: String? = null

    @SerializedName("product_price")
    @Expose
    var productPrice: String? = null

    @SerializedName("discount_price")
    @Expose
    var discountPrice: String? = null

    @SerializedName("daysold")
    @Expose
    var daysold: String? = null

    @SerializedName("product_image")
    @Expose
    var productImage: String? = null

    @SerializedName("date_added")
    @Expose
    var dateAdded: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null

    /**
     * Each product carries its own current_server_time value from the JSON.
     */
    @SerializedName("current_server_time")
    @Expose
    var currentServerTime: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null
}

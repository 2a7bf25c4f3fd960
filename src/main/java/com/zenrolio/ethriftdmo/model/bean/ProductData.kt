/*
 * Pairs a product list with the limitOffset string the JSON returns alongside it, and both stay
 * null when absent.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductData : Serializable {
    @SerializedName("limitOffset")
    @Expose
    var limitOffset: String? = null

    @SerializedName("product_list")
    @Expose
    var productList: MutableList<Product>? = null
}

/*
 * Gson model of one favourited product together with its store and vendor ids. All values are
 * nullable strings, so prices and day counts need parsing before arithmetic.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FavoriteProduct : Serializable {

    @Expose

    @SerializedName("storeid")
    var storeid: String? = null

    @Expose

    @SerializedName("vendor_id")
    var vendorId: String? = null

    @Expose

    @SerializedName("product_id")
    var productId: String? = null

    @Expose

    @SerializedName("product_name")
    var productName: String? = null

    @Expose

    @SerializedName("product_code")
    var productCode: String? = null

    /**
     * Both prices are text, so comparing them needs numeric parsing, because compared as strings
     * "9" sorts after "10".
     */
    @Expose

    @SerializedName("product_price")
    var productPrice: String? = null

    @Expose

    @SerializedName("discount_price")
    var discountPrice: String? = null

    /**
     * "daysold" is kept as a string, and its property name keeps the key's spelling.
     */
    @Expose

    @SerializedName("daysold")
    var daysold: String? = null

    @Expose

    @SerializedName("storename")
    var storename: String? = null

    /**
     * This key uses "favorite" and "products_id", whereas AddFavouriteProductData reads
     * "user_favourite_products_id". Each class only matches its own key.
     */
    @Expose

    @SerializedName("favorite_products_id")
    var favoriteProductsId: String? = null

    @Expose

    @SerializedName("variant_image")
    var variantImage: String? = null

    @Expose

    @SerializedName("color")
    var color: String? = null

}

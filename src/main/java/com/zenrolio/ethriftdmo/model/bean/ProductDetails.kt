/*
 * Carries one product listing with its store, seller contact and location fields, filled by Gson
 * from the JSON key named in each SerializedName. Every property is nullable and starts as null,
 * so a key missing from the input leaves that property null instead of failing the parse.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable so an instance can be written whole by Java object
 * serialization, which only works while every property value is itself serializable.
 */
class ProductDetails : Serializable {
    @SerializedName("address1")
    var address1: String? = null

    @SerializedName("address2")
    var address2: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("condition")
    var condition: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("daysold")
    var daysold: String? = null

    @SerializedName("default_option")
    var defaultOption: String? = null

    /**
     * Prices, stock, ratings, counts and coordinates are kept as the strings received, so
     * arithmetic or comparison needs an explicit parse that can fail on empty or non-numeric text.
     */
    @SerializedName("discount_price")
    var discountPrice: String? = null

    @SerializedName("email")
    var email: String? = null

    /**
     * Typed Any so Gson accepts any JSON type here: a string gives String, a number gives Double,
     * an object gives a map and null stays null.
     */
    @SerializedName("fax")
    var fax: Any? = null

    @SerializedName("have_hold_rating")
    var haveHoldRating: String? = null

    @SerializedName("have_hold_review_count")
    var haveHoldReviewCount: String? = null

    /**
     * Flags like this one and the show_ fields are strings, not Booleans, so readers must compare
     * against the exact text sent.
     */
    @SerializedName("is_favourite")
    var isFavourite: String? = null

    @SerializedName("latitude")
    var latitude: String? = null

    @SerializedName("longitude")
    var longitude: String? = null

    @SerializedName("main_image")
    var mainImage: String? = null

    @SerializedName("phone")
    var phone: String? = null

    /**
     * Gson matches on the annotated key category_name, not on the Kotlin name, so only changing
     * the annotation breaks mapping.
     */
    @SerializedName("category_name")
    var productCategoryName: String? = null

    @SerializedName("product_category")
    var productCategory: String? = null

    @SerializedName("product_description")
    var productDescription: String? = null

    @SerializedName("product_id")
    var productId: String? = null

    /**
     * Null when the key is absent and an empty list for an empty JSON array, so callers must
     * handle both.
     */
    @SerializedName("product_images")
    var productImages: List<String>? = null

    @SerializedName("product_name")
    var productName: String? = null

    @SerializedName("product_option_id")
    var productOptionId: String? = null

    @SerializedName("product_price")
    var productPrice: String? = null

    @SerializedName("product_stock")
    var productStock: String? = null

    @SerializedName("show_address")
    var showAddress: String? = null

    @SerializedName("show_email")
    var showEmail: String? = null

    @SerializedName("show_have_hold")
    var showHaveHold: String? = null

    @SerializedName("show_phone_no")
    var showPhoneNo: String? = null

    @SerializedName("size")
    var size: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("store_id")
    var storeId: String? = null

    @SerializedName("store_name")
    var storeName: String? = null

    @SerializedName("store_rating")
    var storeRating: String? = null

    @SerializedName("store_review_count")
    var storeReviewCount: String? = null

    @SerializedName("user_favourite_products_id")
    var userFavouriteProductsId: String? = null

    @SerializedName("variant_image")
    var variantImage: String? = null

    @SerializedName("vendor_id")
    var vendorId: String? = null

    @SerializedName("zip")
    var zip: String? = null

}

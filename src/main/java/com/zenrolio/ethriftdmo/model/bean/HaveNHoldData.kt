/*
 * Flattens one order record from JSON into nullable string fields covering the order, its product,
 * the store, the location, countdown times and images. Gson fills each field through the key in
 * its @SerializedName, so renaming a property keeps the mapping but changing a key breaks it.
 * Nothing here is parsed: prices, quantities, coordinates and times stay text, and callers must
 * convert them.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HaveNHoldData : Serializable {
    @SerializedName("user_id")
    @Expose
    var userID: String? = null

    @SerializedName("order_id")
    @Expose
    var orderID: String? = null

    @SerializedName("booking_id")
    @Expose
    var bookingID: String? = null

    @SerializedName("order_status")
    @Expose
    var orderStatus: String? = null

    @SerializedName("order_status_id")
    @Expose
    var orderStatusID: String? = null


    @SerializedName("show_address")
    @Expose
    var showAddress: String? = null

    @SerializedName("product_id")
    @Expose
    var productID: String? = null

    @SerializedName("product_name")
    @Expose
    var productName: String? = null

    @SerializedName("discount_price")
    @Expose
    var discountPrice: String? = null

    @SerializedName("product_price")
    @Expose
    var productPrice: String? = null

    @SerializedName("product_quantity")
    @Expose
    var productQuantity: String? = null

    @SerializedName("product_option_id")
    @Expose
    var productOptionID: String? = null

    /**
     * The key here is storeid without an underscore, unlike order_id or product_id, and it must
     * match the JSON key exactly.
     */
    @SerializedName("storeid")
    @Expose
    var storeID: String? = null

    @SerializedName("cancelled_by")
    @Expose
    var cancelledBy: String? = null

    /**
     * Coordinates stay strings here, so any caller that needs numbers must parse them and handle
     * null.
     */
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    @SerializedName("daysold")
    @Expose
    var daysOld: String? = null

    @SerializedName("condition")
    @Expose
    var condition: String? = null

    @SerializedName("size")
    @Expose
    var size: String? = null

    @SerializedName("color")
    @Expose
    var color: String? = null

    @SerializedName("storename")
    @Expose
    var storeName: String? = null

    @SerializedName("qr_image")
    @Expose
    var qrImage: String? = null

    @SerializedName("order_date")
    @Expose
    var orderDate: String? = null

    @SerializedName("variant_image")
    @Expose
    var variantImage: String? = null

    @SerializedName("store_approved_status")
    @Expose
    var storeApprovedStatus: String? = null

    /**
     * The four countdown fields hold start and stop times as raw strings, in whatever format the
     * JSON sends, and this class neither compares nor converts them.
     */
    @SerializedName("countdown_confirm_start_time")
    @Expose
    var countdownConfirmStartTime: String? = null

    @SerializedName("countdown_confirm_stop_time")
    @Expose
    var countdownConfirmStopTime: String? = null

    @SerializedName("countdown_purchase_start_time")
    @Expose
    var countdownPurchaseStartTime: String? = null

    @SerializedName("countdown_purchase_stop_time")
    @Expose
    var countdownPurchaseStopTime: String? = null

    /**
     * JSON keys image1 to image3 map to imageOne, imageTwo and imageThree, so the property names
     * differ from the keys.
     */
    @SerializedName("image1")
    @Expose
    var imageOne: String? = null

    @SerializedName("image2")
    @Expose
    var imageTwo: String? = null

    @SerializedName("image3")
    @Expose
    var imageThree: String? = null
    @SerializedName("image_small")
    @Expose
    var imageSmall: String? = null
}

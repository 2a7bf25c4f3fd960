/*
 * Flat Gson model of an employee record that also carries vendor and store details. Every property
 * is a nullable string that defaults to null, so any key missing from the JSON leaves its property
 * null. Expose only has an effect when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Employee : Serializable {

    @Expose

    @SerializedName("profileimage")
    var profileImage: String? = null

    @Expose

    @SerializedName("first_name")
    var firstName: String? = null

    @Expose

    @SerializedName("last_name")
    var lastName: String? = null

    @Expose

    @SerializedName("username")
    var username: String? = null

    @Expose

    @SerializedName("phone")
    var phone: String? = null

    @Expose

    @SerializedName("email")
    var email: String? = null

    /**
     * The property names differ from the JSON keys here and on several lines below ("storeid",
     * "address1", "storename"). Renaming a property is safe, but changing a key breaks the
     * mapping.
     */
    @Expose

    @SerializedName("storeid")
    var storeID: String? = null

    @Expose

    @SerializedName("vendor_id")
    var vendorID: String? = null

    /**
     * Only the "address1" key is mapped. No second address line is read into this class.
     */
    @Expose

    @SerializedName("address1")
    var address: String? = null

    @Expose

    @SerializedName("state")
    var state: String? = null

    @Expose

    @SerializedName("city")
    var city: String? = null

    @Expose

    @SerializedName("zip")
    var zip: String? = null

    /**
     * Coordinates arrive as text and must be parsed before any distance or map use. They stay null
     * if absent.
     */
    @Expose

    @SerializedName("latitude")
    var latitude: String? = null

    @Expose

    @SerializedName("longitude")
    var longitude: String? = null

    /**
     * Both dates are kept as unparsed strings, so their format is whatever the server sends.
     */
    @Expose

    @SerializedName("date_added")
    var dateAdded: String? = null

    @Expose

    @SerializedName("date_registered")
    var dateRegistered: String? = null

    @Expose

    @SerializedName("vendor_name")
    var vendorName: String? = null

    @Expose

    @SerializedName("employee_id")
    var employeeID: String? = null

    @Expose

    @SerializedName("country")
    var country: String? = null

    @Expose

    @SerializedName("storename")
    var storeName: String? = null

    @Expose

    @SerializedName("seller_time_zone")
    var sellerTimeZone: String? = null

    /**
     * "storeimage" and "shop_image" are separate keys that fill separate properties, and likewise
     * "storename" and "shop_name".
     */
    @Expose

    @SerializedName("storeimage")
    var storeImage: String? = null

    @Expose

    @SerializedName("shop_image")
    var shopImage: String? = null

    @Expose

    @SerializedName("shop_name")
    var shopName: String? = null

    @Expose

    @SerializedName("store_aboutus")
    var storeAboutus: String? = null

    @Expose

    @SerializedName("store_policies")
    var storePolicies: String? = null

    @Expose

    @SerializedName("store_sales_and_offers")
    var storeSalesAndOffers: String? = null

}

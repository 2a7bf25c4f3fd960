/*
 * Holds a shopper's account record as Gson maps it from JSON, with the auth token, device id and
 * password alongside profile fields. Several Kotlin names differ from their JSON keys, so the
 * @SerializedName value decides which key is read.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ShopperInfo : Serializable{

    @SerializedName("token")
    var authToken: String? = null

    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("date_registered")
    var dateRegistered: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("age")
    var age: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("user_name")
    var username: String? = null

    @SerializedName("userimage")
    var profileImageUrl: String? = null
    /**
     * Because this field is a String, a JSON boolean here is read as the text "true" or "false".
     */
    @SerializedName("email_verified")
    var emailVerificationStatus: String? = null
}

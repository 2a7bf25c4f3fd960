/*
 * Gson maps a user's account data to this Serializable bean: auth token, device, profile, seller
 * flag, card details and Stripe ids and keys, all nullable strings except the CustomerCardDetail
 * object.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class User : Serializable {

    @SerializedName("token")
    var authToken: String? = null

    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("customer_card_details")
    var customerCardDetail: CustomerCardDetail? = null

    @SerializedName("date_registered")
    var registeredDate: String? = null

    @SerializedName("email_verified")
    var emailVerified: String? = null

    @SerializedName("email")
    var email: String? = null

    /**
     * The seller flag is kept as text, not a Boolean, so compare it as a string.
     */
    @SerializedName("is_seller")
    var sellerStatus: String? = null

    @SerializedName("userimage")
    var profileImageUrl: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("stripe_secret_key")
    var stripeSecretKey: String? = null

    @SerializedName("stripe_publish_key")
    var stripePublishKey: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("user_name")
    var username: String? = null

    @SerializedName("age")
    var age: String? = null

    @SerializedName("vendor_id")
    var vendorId: String? = null

    @SerializedName("user_stripe_id")
    var userStripeId: String? = null

    @SerializedName("gender")
    var gender: String? = null

}

/*
 * Holds a shopper's profile fields for Gson JSON mapping. It uses the same keys as the matching
 * ShopperInfo properties, such as userimage for profileImageUrl and user_name for username.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ShopperUserProfile : Serializable {

    @SerializedName("userimage")
    var profileImageUrl: String? = null
    @SerializedName("first_name")
    var firstName: String? = null
    @SerializedName("last_name")
    var lastName: String? = null
    @SerializedName("gender")
    var gender: String? = null
    @SerializedName("age")
    var age: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("phone")
    var phone: String? = null
    @SerializedName("user_name")
    var username: String? = null
}

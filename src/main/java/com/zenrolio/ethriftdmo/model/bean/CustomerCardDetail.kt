/*
 * Card brand plus the JSON key "4digit", which maps to fourDigit because a Kotlin name cannot
 * start with a digit.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CustomerCardDetail : Serializable {

    @SerializedName("brand")
    var brand: String? = null

    @SerializedName("4digit")
    var fourDigit: String? = null

}

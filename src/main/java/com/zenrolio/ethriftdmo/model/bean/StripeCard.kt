/*
 * Gson reads a card's brand and "4digit" value into this Serializable bean.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StripeCard : Serializable {

    @SerializedName("brand")
    @Expose
    var brand: String? = null

    /**
     * Kotlin names cannot start with a digit, hence the rename.
     */
    @SerializedName("4digit")
    @Expose
    var digit: String? = null

}

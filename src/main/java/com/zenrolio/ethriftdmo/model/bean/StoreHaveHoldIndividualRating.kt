/*
 * Holds per-star counts for have-hold ratings from a JSON object keyed "1" to "5", with each key
 * mapped to the matching starN field as a string.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreHaveHoldIndividualRating : Serializable {
    @SerializedName("1")
    @Expose
    var star1: String? = null
    @SerializedName("2")
    @Expose
    var star2: String? = null
    @SerializedName("3")
    @Expose
    var star3: String? = null
    @SerializedName("4")
    @Expose
    var star4: String? = null
    @SerializedName("5")
    @Expose
    var star5: String? = null
}

/*
 * Carries two fee values from JSON as nullable strings, and any key missing from the JSON leaves
 * its field null.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HaveHoldFee : Serializable {
    @SerializedName("have_hold_fee")
    @Expose
    var haveHoldFee: String? = null
    @SerializedName("admin_fee")
    @Expose
    var adminFee: String? = null
}

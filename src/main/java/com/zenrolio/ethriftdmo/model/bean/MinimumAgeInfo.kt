/*
 * Holds the minimum age as a string, and its field carries no @Expose annotation.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MinimumAgeInfo : Serializable {
    @SerializedName("minimum_age")
    var minimumAge: String? = null
}

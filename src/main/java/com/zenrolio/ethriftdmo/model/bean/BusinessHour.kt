/*
 * Seven nullable strings, one per weekday key, filled by Gson. Each keeps the text exactly as
 * received, and nothing here parses it into times.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BusinessHour : Serializable {

    /**
     * A day whose key is missing from the JSON stays null.
     */
    @SerializedName("tuesday")
    var tuesday: String? = null

    @SerializedName("wednesday")
    var wednesday: String? = null

    @SerializedName("thursday")
    var thursday: String? = null

    @SerializedName("friday")
    var friday: String? = null

    @SerializedName("saturday")
    var saturday: String? = null

    @SerializedName("sunday")
    var sunday: String? = null

    @SerializedName("monday")
    var monday: String? = null

}

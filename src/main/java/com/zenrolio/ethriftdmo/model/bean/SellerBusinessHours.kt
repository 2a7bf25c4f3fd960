/*
 * Holds a seller's opening and closing time for each of the seven days as fourteen nullable
 * strings, decoded by Gson from the key in each SerializedName. The times stay as received text,
 * with no parsing or checks, and a day missing from the input leaves both its values null.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SellerBusinessHours : Serializable {
    @SerializedName("friday_close")
    @Expose
    var fridayClose: String? = null

    @SerializedName("friday_open")
    @Expose
    var fridayOpen: String? = null

    @SerializedName("monday_close")
    @Expose
    var mondayClose: String? = null

    @SerializedName("monday_open")
    @Expose
    var mondayOpen: String? = null

    @SerializedName("saturday_close")
    @Expose
    var saturdayClose: String? = null

    @SerializedName("saturday_open")
    @Expose
    var saturdayOpen: String? = null

    @SerializedName("sunday_close")
    @Expose
    var sundayClose: String? = null

    @SerializedName("sunday_open")
    @Expose
    var sundayOpen: String? = null

    @SerializedName("thursday_close")
    @Expose
    var thursdayClose: String? = null

    @SerializedName("thursday_open")
    @Expose
    var thursdayOpen: String? = null

    @SerializedName("tuesday_close")
    @Expose
    var tuesdayClose: String? = null

    @SerializedName("tuesday_open")
    @Expose
    var tuesdayOpen: String? = null

    @SerializedName("wednesday_close")
    @Expose
    var wednesdayClose: String? = null

    @SerializedName("wednesday_open")
    @Expose
    var wednesdayOpen: String? = null
}

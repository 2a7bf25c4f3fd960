/*
 * Gson fills the token and vendor id from the JSON keys "token" and "vendor_id".
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SellerInfo : Serializable {

    @SerializedName("token")
    var token: String? = null

    @SerializedName("vendor_id")
    var vendorId: String? = null
}

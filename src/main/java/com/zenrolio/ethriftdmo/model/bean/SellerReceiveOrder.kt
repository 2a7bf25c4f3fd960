/*
 * Holds the order_id and message values that Gson maps from JSON into oderId and message.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SellerReceiveOrder: Serializable {
    @SerializedName("order_id")
    var oderId: String? = null
    @SerializedName("message")
    var message: String? = null
}

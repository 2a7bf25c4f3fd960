/*
 * Holds an order id and a message from JSON, and neither field carries @Expose.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PlaceHaveAndHold : Serializable {
    @SerializedName("order_id")
    var orderId: String? = null
    @SerializedName("message")
    var message: String? = null

}

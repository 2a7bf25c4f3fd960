/*
 * Keeps "data" as a String; with no @SerializedName, Gson matches the JSON key by the field name
 * itself.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse

class ShopperForgotPasswordResponse : BaseResponse() {
    var data: String? = null
        private set

    fun setData(data: String?) {
        this.data = data
    }
}

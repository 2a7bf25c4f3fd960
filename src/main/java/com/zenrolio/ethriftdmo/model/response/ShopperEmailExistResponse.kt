/*
 * Reply model keeping the JSON "data" value as a raw String; no parsing or checking happens here.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShopperEmailExistResponse : BaseResponse, Serializable {
    @SerializedName("data")
    var data: String? = null

     constructor() {

    }
}

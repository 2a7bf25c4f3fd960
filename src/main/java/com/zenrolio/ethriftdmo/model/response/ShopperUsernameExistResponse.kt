/*
 * Reply model keeping the JSON "data" value as a raw String, with no parsing in this class.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShopperUsernameExistResponse : BaseResponse, Serializable {
    @SerializedName("data")
    var data: String? = null


     constructor() {

    }
}

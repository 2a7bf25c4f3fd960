/*
 * Carries a reply whose JSON "data" value is read as a plain string.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StringResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    var data: String? = null

}

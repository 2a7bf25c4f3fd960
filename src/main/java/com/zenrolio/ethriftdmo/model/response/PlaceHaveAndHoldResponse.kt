/*
 * Reply model whose JSON "data" object is parsed into PlaceHaveAndHold, held in a publicly
 * writable property named productDetail.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.PlaceHaveAndHold
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PlaceHaveAndHoldResponse : BaseResponse, Serializable {

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }

    @SerializedName("data")
    var productDetail: PlaceHaveAndHold? = null
}

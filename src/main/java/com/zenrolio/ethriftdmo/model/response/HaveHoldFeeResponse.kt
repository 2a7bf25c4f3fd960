/*
 * Reply model whose JSON "data" object is parsed into HaveHoldFee, stored in the public
 * haveHoldFee property.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.HaveHoldFee
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HaveHoldFeeResponse : BaseResponse, Serializable {
    @Expose
    @SerializedName("data")
    var haveHoldFee: HaveHoldFee? = null

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }
}

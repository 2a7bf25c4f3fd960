/*
 * Single have-and-hold order reply: JSON "data" is one HaveNHoldData object, unlike
 * HaveNHoldOrderResponse, which takes a list of them.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HaveNHoldOrderDetailResponse : BaseResponse, Serializable {

    constructor() {

    }

    @SerializedName("data")
    var data: HaveNHoldData? = null
        private set

    /**
     * Only public way to change data, since its own setter is private.
     */
    fun setData(data: HaveNHoldData?) {
        this.data = data
    }
}

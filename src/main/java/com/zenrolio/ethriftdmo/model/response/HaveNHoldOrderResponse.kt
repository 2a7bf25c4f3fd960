/*
 * Have-and-hold order list reply: the JSON "data" array becomes a List of HaveNHoldData, writable
 * from outside only via setData.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HaveNHoldOrderResponse : BaseResponse, Serializable {

    constructor() {

    }

    @SerializedName("data")
    var data: List<HaveNHoldData>? = null
        private set

    /**
     * Replaces the whole list reference; passing null clears it.
     */
    fun setData(data: List<HaveNHoldData>?) {
        this.data = data
    }

}

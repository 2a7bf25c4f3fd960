/*
 * Reply model carrying MinimumAgeInfo from the JSON "data" object; data has a private setter, so
 * setData is the only outside write path.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.MinimumAgeInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MinimumAgeResponse : BaseResponse, Serializable {

    constructor() {

    }

    @SerializedName("data")
    var data: MinimumAgeInfo? = null
        private set

    fun setData(data: MinimumAgeInfo?) {
        this.data = data
    }
}

/*
 * Home page reply whose JSON "data" object becomes HomeData; outside code can read data but must
 * call setData to change it.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.HomeData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HomePageResponse : BaseResponse, Serializable {
    constructor() {}

    @SerializedName("data")
    var data: HomeData? = null
        private set

    fun setData(data: HomeData?) {
        this.data = data
    }
}

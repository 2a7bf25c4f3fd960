/*
 * Reply model whose JSON "data" object is parsed into StoreAboutUs, stored in the publicly
 * writable data property.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StoreAboutUs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreAboutResponse : BaseResponse, Serializable {
    @Expose
    @SerializedName("data")
    var data: StoreAboutUs? = null


    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }
}

/*
 * Reply model carrying an AdminRadius object from the JSON "data" key; outside code reads
 * adminRadius but changes it only through setAdminRadius.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.AdminRadius
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdminRadiusResponse : BaseResponse, Serializable {
    @Expose
    @SerializedName("data")
    var adminRadius: AdminRadius? = null
        private set

    constructor() {}

    /**
     * Explicit setter, since the property's own setter is private.
     */
    fun setAdminRadius(adminRadius: AdminRadius?) {
        this.adminRadius = adminRadius
    }

}

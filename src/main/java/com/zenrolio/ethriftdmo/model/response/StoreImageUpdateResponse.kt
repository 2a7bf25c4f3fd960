/*
 * Maps a reply's JSON "data" object onto StoreImageUpdateDate.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StoreImageUpdateDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreImageUpdateResponse : BaseResponse(), Serializable {

    /**
     * Stays null when the reply has no "data" key or that key holds JSON null.
     */
    @SerializedName("data")
    @Expose
    var data: StoreImageUpdateDate? = null


}

/*
 * Reply model for adding a favourite store; Gson fills data from the JSON "data" key, beside
 * BaseResponse's shared fields.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.AddFavouriteStoreData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddFavouriteStoreResponse : BaseResponse, Serializable {
    /**
     * Gson leaves data null when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    var data: AddFavouriteStoreData? = null

    constructor() {

    }
}

/*
 * Reply model for adding a favourite product; Gson fills data from the JSON "data" key, beside
 * BaseResponse's shared fields.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.AddFavouriteProductData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AddFavouriteProductResponse : BaseResponse, Serializable {
    @Expose
    @SerializedName("data")
    var data: AddFavouriteProductData? = null

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }
}

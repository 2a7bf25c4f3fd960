/*
 * Maps a reply's JSON "data" object onto ProductData, left null when absent, beside whatever
 * BaseResponse itself holds.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.ProductData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserProductResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    @Expose
    var data: ProductData? = null

}

/*
 * Search reply whose JSON "data" object is parsed into ProductData beside BaseResponse's shared
 * fields.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.ProductData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SearchResponse : BaseResponse, Serializable {
    @Expose
    @SerializedName("data")
    var data: ProductData? = null

     /**
      * Explicitly calls BaseResponse's no-argument constructor; the body adds nothing.
      */
     constructor() : super() {}
}

/*
 * Maps a reply's JSON "data" object onto StoreDetails, kept next to the fields inherited from
 * BaseResponse.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreDetailResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    var data: StoreDetails? = null


}

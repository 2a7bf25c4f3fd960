/*
 * Maps a reply's JSON "data" object onto StoreReviewData, held in storeReviewData and left null
 * when the key is missing.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StoreReviewData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreReviewResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    @Expose

    var storeReviewData: StoreReviewData? = null


}

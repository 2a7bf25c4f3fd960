/*
 * Maps a reply's JSON "data" object onto StoreHaveHoldReviewData.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StoreHaveHoldReviewData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreHaveHoldReviewResponse : BaseResponse(), Serializable {

    /**
     * The Kotlin name storeReviewData differs from the JSON key, and the field stays null when
     * "data" is absent.
     */
    @SerializedName("data")
    @Expose

    var storeReviewData: StoreHaveHoldReviewData? = null


}

/*
 * Reply model listing favourite stores: the JSON "data" array becomes a List of FavouriteStore.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.FavouriteStore
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FavouriteStoreResponse : BaseResponse,Serializable {
    @SerializedName("data")
    var data: List<FavouriteStore>? = null

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }
}

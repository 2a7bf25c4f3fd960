/*
 * Reply model whose JSON "data" object is parsed into StoreListData, held in storeListData beside
 * BaseResponse's shared fields.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StoreListData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AllStoreListResponse : BaseResponse, Serializable {
    @Expose
    @SerializedName("data")
    var storeListData: StoreListData? = null

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }
}

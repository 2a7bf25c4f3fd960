/*
 * Reply model whose JSON "data" object is parsed into one SellerReceiveOrder, not a list; setData
 * is the only outside write path.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.SellerReceiveOrder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SellerReceiveOrderResponse : BaseResponse(), Serializable {
    @Expose
    @SerializedName("data")
    var data: SellerReceiveOrder? = null
        private set

    /**
     * Needed because the data property's own setter is private.
     */
    fun setData(data: SellerReceiveOrder?) {
        this.data = data
    }
}

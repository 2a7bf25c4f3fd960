/*
 * Seller signup reply: JSON "data" becomes SellerInfo in sellerInfo, which has a private setter,
 * so setSellerInfo is the only outside write path.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.SellerInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SellerSignupRespone : BaseResponse, Serializable {

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }

    @Expose
    @SerializedName("data")
    var sellerInfo: SellerInfo? = null
        private set

    fun setSellerInfo(sellerInfo: SellerInfo?) {
        this.sellerInfo = sellerInfo
    }
}

/*
 * Shopper signup reply: JSON "data" is parsed into a User held in shopperInfo, the same bean type
 * LoginResponse uses.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShopperSignupResponse : BaseResponse, Serializable {

    constructor() {

    }

    @SerializedName("data")
    var shopperInfo: User? = null
        private set

    /**
     * Only public way to change shopperInfo, since its own setter is private.
     */
    fun setShopperInfo(shopperInfo: User?) {
        this.shopperInfo = shopperInfo
    }
}

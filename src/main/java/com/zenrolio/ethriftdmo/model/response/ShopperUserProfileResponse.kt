/*
 * Shopper profile reply: JSON "data" becomes a ShopperUserProfile in userProfile, changed from
 * outside only through setUserProfile.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShopperUserProfileResponse : BaseResponse, Serializable {

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }

    @SerializedName("data")
    var userProfile: ShopperUserProfile? = null
        private set

    fun setUserProfile(userProfile: ShopperUserProfile?) {
        this.userProfile = userProfile
    }
}

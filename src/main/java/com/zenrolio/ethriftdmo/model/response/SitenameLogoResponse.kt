/*
 * Reply whose JSON "data" object is parsed into SiteInfo, though the property holding it is named
 * userProfile.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.SiteInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SitenameLogoResponse : BaseResponse, Serializable {

    constructor() {

    }

    @SerializedName("data")
    var userProfile: SiteInfo? = null
        private set

    /**
     * Only public way to change userProfile, since its own setter is private.
     */
    fun setUserProfile(userProfile: SiteInfo?) {
        this.userProfile = userProfile
    }
}

/*
 * Seller profile reply: JSON "data" becomes a SellerProfile, read publicly and written from
 * outside only via setSellerProfile.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SellerProfileResponse : BaseResponse(), Serializable {
    @Expose
    @SerializedName("data")
    var sellerProfile: SellerProfile? = null
        private set

    /**
     * Only public way to change sellerProfile, since its own setter is private.
     */
    fun setSellerProfile(sellerProfile: SellerProfile?) {
        this.sellerProfile = sellerProfile
    }
}

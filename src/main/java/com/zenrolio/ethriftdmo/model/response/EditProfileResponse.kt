/*
 * Edit-profile reply keeping the JSON "data" value as a plain String; this class is not
 * Serializable.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.google.gson.annotations.SerializedName

class EditProfileResponse : BaseResponse() {
    @SerializedName("data")
    var data: String? = null
        private set

    fun setData(data: String?) {
        this.data = data
    }
}

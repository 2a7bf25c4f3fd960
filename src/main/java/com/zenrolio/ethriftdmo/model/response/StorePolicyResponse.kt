/*
 * Maps a reply's JSON "data" object onto StorePolicy; the field stays null when the key is absent
 * or null.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StorePolicy
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StorePolicyResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    @Expose
    var storePolicy: StorePolicy? = null


}

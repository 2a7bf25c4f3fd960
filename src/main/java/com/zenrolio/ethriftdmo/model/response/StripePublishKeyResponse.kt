/*
 * Maps a reply's JSON "data" object onto StripePublishKey; stripePublishKey stays null until Gson
 * finds that key in the reply.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StripePublishKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StripePublishKeyResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    @Expose
    var stripePublishKey: StripePublishKey? = null

}

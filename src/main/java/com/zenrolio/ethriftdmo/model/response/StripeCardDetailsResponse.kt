/*
 * Maps a reply's JSON "data" object onto StripeCard, stored as stripeCard and null when the reply
 * omits it.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.StripeCard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StripeCardDetailsResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    @Expose
    var stripeCard: StripeCard? = null


}

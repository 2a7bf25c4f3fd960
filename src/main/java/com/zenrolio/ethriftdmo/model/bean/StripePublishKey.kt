/*
 * Gson reads a user's Stripe id and publishable key into this Serializable bean.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StripePublishKey : Serializable {
    /**
     * Defaults to an empty string, which Gson keeps when the key is absent but overwrites with
     * null for an explicit JSON null.
     */
    @Expose
    @SerializedName("user_stripe_id")
    var userStripeId: String? = ""
    @Expose
    @SerializedName("stripe_publish_key")
    var stripePublishKey: String? = ""
}

/*
 * Gson reads a store's policy text into this Serializable bean as a nullable string.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StorePolicy : Serializable {
    @SerializedName("store_policies")
    @Expose
    var storePolicies: String? = null

}

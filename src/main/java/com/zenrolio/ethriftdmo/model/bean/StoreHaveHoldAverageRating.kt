/*
 * Wraps the average have-hold rating for a store as a nullable string read from JSON.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreHaveHoldAverageRating : Serializable {
    @SerializedName("average_store_havehold_rating")
    @Expose
    var averageStoreHaveHoldRating: String? = null
}

/*
 * Wraps a single average store rating, read from JSON as text and left null when absent.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreAverageRating : Serializable {
    @SerializedName("average_store_rating")
    @Expose
    var averageStoreRating: String? = null
}

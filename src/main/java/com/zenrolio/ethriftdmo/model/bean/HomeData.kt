/*
 * Groups the two store lists of a home response, and either list is null, not empty, when its key
 * is missing.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomeData : Serializable {
    @SerializedName("featured_stores")
    @Expose
    var featuredStores: MutableList<HomeFeaturedStore>? = null

    @SerializedName("normal_stores")
    @Expose
    var normalStores: MutableList<HomeNormalStore>? = null
}

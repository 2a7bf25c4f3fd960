/*
 * Holds one page of a store list as Gson reads it from JSON.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreListData : Serializable {

    /**
     * Kept as text, and null when the key is missing.
     */
    @SerializedName("limitOffset")
    @Expose
    var limitOffset: String? = null
    /**
     * Read from the "normal_stores" key, not "storeList".
     */
    @SerializedName("normal_stores")
    @Expose
    var storeList: List<FeaturedStore>? = null

}

/*
 * Holds a store's id, name and image as nullable strings. @field: places the Gson annotations on
 * the backing fields, which is where Gson reads them.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class FeaturedStore(
        @field:Expose
        @field:SerializedName("storeid") var storeid: String?,
        @field:Expose
        @field:SerializedName("storename") var storename: String?,
        @field:Expose
        @field:SerializedName("storeimage") var storeimage: String?) : Serializable

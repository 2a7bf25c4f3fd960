/*
 * Holds a message and up to four image references read from JSON. It uses the same storeimage keys
 * as StoreAboutUs but different Kotlin property names.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreImageUpdateDate : Serializable {
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("storeimage")
    @Expose
    var storeImage: String? = null
    @SerializedName("storeimage2")
    @Expose
    var storeImageTwo: String? = null
    @SerializedName("storeimage3")
    @Expose
    var storeImageThree: String? = null
    @SerializedName("storeimage4")
    @Expose
    var storeImageFour: String? = null
}

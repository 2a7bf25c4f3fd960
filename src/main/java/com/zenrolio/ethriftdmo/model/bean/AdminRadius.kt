/*
 * Holds a single "radius" value as a nullable string, so callers must parse it before using it as
 * a number.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AdminRadius : Serializable {

    @Expose


    @SerializedName("radius")
    var radius: String? = null

}

/*
 * Holds the site name and logo value that Gson maps from the site_name and logo JSON keys.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SiteInfo : Serializable {

    @SerializedName("site_name")
    var siteName: String? = null

    @SerializedName("logo")
    var logo: String? = null
}

/*
 * Holds a reply carrying the terms text under JSON "data" and its heading under "title", both
 * nullable strings.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TermsAndConditionResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    var termsAndCondition: String? = null

    @SerializedName("title")
    var title: String? = null

}

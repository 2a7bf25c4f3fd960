/*
 * Standalone reply model, not a BaseResponse, holding the JSON "current_server_time" value as an
 * unparsed String.
 */
package com.zenrolio.ethriftdmo.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CurrentServerTimeResponse : Serializable {

    @Expose
    @SerializedName("current_server_time")
    var currentServerTime: String? = null
        private set

    /**
     * Only public way to change currentServerTime, since its own setter is private.
     */
    fun setCurrentServerTime(currentServerTime: String?) {
        this.currentServerTime = currentServerTime
    }

}

package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.User
import com.google.gson.annotations.SerializedName

/**
 * Common Response Class for Login API
 *
 */
class LoginResponse : BaseResponse() {
    /**
     * Gets User.
     *
     * @return the User
     */
    /**
     * Sets the User.
     *
     * @param user The User.
     */
    @SerializedName("data")
    var user: User? = null
        set(user) {
            // This is a plain assignment with no checks. Gson writes the field directly and never
            // calls this setter.
            field = user
        }
}

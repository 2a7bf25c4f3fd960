/*
 * Holds a single nullable "password" string with no Expose annotation.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EmployeePassword : Serializable {

    @SerializedName("password")
    var password: String? = null

}

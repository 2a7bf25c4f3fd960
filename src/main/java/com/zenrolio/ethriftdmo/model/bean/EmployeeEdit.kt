/*
 * Result of an employee edit: a "msg" text mapped to message and a "profileImg" key. That key is
 * spelled differently from Employee's "profileimage".
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EmployeeEdit : Serializable {

    @Expose

    @SerializedName("msg")
    var message: String? = null

    @Expose

    @SerializedName("profileImg")
    var profileImage: String? = null

}

/*
 * Reply model whose JSON "data" object is parsed into EmployeePassword, exposed as
 * employeePassword with a public setter.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.EmployeePassword
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmployeePasswordResponse : BaseResponse(), Serializable {
    @Expose
    @SerializedName("data")
    var employeePassword: EmployeePassword? = null
}

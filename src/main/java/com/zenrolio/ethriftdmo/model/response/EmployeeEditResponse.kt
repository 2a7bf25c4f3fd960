/*
 * Reply model whose JSON "data" object becomes an EmployeeEdit; it uses BaseResponse's primary
 * constructor and declares none of its own.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.EmployeeEdit
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmployeeEditResponse : BaseResponse(), Serializable {
    @Expose
    @SerializedName("data")
    var data: EmployeeEdit? = null

}

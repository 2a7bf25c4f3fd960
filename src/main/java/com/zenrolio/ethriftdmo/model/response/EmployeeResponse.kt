/*
 * Reply model holding the JSON "data" array as a List of Employee; the list stays null when the
 * key is missing.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmployeeResponse : BaseResponse(), Serializable {

    @Expose
    @SerializedName("data")
    var employeeList: List<Employee>? = null
}

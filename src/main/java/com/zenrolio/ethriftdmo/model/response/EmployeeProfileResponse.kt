/*
 * Employee profile reply: JSON "data" becomes an Employee in employeeDetail, changed from outside
 * only via setEmployeeDetail.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmployeeProfileResponse : BaseResponse, Serializable {

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }

    @SerializedName("data")
    var employeeDetail: Employee? = null
        private set

    fun setEmployeeDetail(employeeDetail: Employee?) {
        this.employeeDetail = employeeDetail
    }

}

/*
 * Reply model for a category list: the JSON "data" array becomes a List of Category, read-only
 * from outside except through setCategoryList.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.Category
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CategoryListResponse : BaseResponse, Serializable {

    constructor() {

    }

    @Expose
    @SerializedName("data")
    var categoryList: List<Category>? = null
        private set

    /**
     * Replaces the whole list reference; passing null clears it.
     */
    fun setCategoryList(categoryList: List<Category>?) {
        this.categoryList = categoryList
    }

}

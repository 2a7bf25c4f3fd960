/*
 * Product list reply: the JSON "data" array becomes a List of Product; productList is read-only
 * outside except through setProductList.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.Product
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductResponse : BaseResponse(), Serializable {

    @Expose
    @SerializedName("data")
    var productList: List<Product>? = null
        private set

    /**
     * Replaces the whole list reference; passing null clears it.
     */
    fun setProductList(productList: List<Product>?) {
        this.productList = productList
    }
    
}

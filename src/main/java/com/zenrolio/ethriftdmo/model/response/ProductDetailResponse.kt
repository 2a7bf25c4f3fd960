/*
 * Product detail reply: JSON "data" becomes a ProductDetails object in productDetail, which
 * outside code changes only through setProductDetail.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductDetailResponse : BaseResponse, Serializable {

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }

    @SerializedName("data")
    var productDetail: ProductDetails? = null
        private set

    fun setProductDetail(productDetail: ProductDetails?) {
        this.productDetail = productDetail
    }
}

/*
 * Reply model listing favourite products: the JSON "data" array becomes a List of FavoriteProduct,
 * null when absent.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.FavoriteProduct
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FavoriteProductResponse : BaseResponse, Serializable {

    @Expose
    @SerializedName("data")
    var favoriteProductList: List<FavoriteProduct>? = null

    /**
     * Only runs BaseResponse's no-argument constructor.
     */
    constructor() {

    }
}

/*
 * Maps the JSON "data" array of a reply onto a list of Store.
 */
package com.zenrolio.ethriftdmo.model.response

import com.zenrolio.ethriftdmo.model.BaseResponse
import com.zenrolio.ethriftdmo.model.bean.Store
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreLocationMapResponse : BaseResponse(), Serializable {

    @SerializedName("data")
    @Expose
    var storeList: List<Store>? = null
        /**
         * Gson fills the backing field by reflection, so this private setter does not stop
         * parsing; other code must use setStoreLista.
         */
        private set

    fun setStoreLista(storeList: List<Store>) {
        this.storeList = storeList
    }

}

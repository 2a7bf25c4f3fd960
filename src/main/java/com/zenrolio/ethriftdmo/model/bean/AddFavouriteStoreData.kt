/*
 * Gson-mapped pair of nullable strings: a favourite-stores record id and the "is_favourite" flag.
 * The flag stays text rather than becoming a boolean.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AddFavouriteStoreData : Serializable {

    @Expose

    @SerializedName("user_favourite_stores_id")
    var userFavouriteStoresId: String? = null

    @Expose

    @SerializedName("is_favourite")
    var isFavourite: String? = null

}

/*
 * Gson fills this Serializable bean with one user's review of a store, as listed in
 * StoreReviewData; every field is a nullable string that stays null when its key is missing.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreUserReview : Serializable {

    @SerializedName("active_status")
    @Expose
    var activeStatus: String? = null
    @SerializedName("artist_id")
    @Expose
    var artistId: String? = null
    @SerializedName("date_added")
    @Expose
    var dateAdded: String? = null
    /**
     * The rating arrives as text, so callers must parse it before doing arithmetic and handle a
     * null or non-numeric value.
     */
    @SerializedName("rating_count")
    @Expose
    var ratingCount: String? = null
    @SerializedName("review_post")
    @Expose
    var reviewPost: String? = null
    @SerializedName("store_rating_id")
    @Expose
    var storeRatingId: String? = null
    @SerializedName("user_id")
    @Expose
    var userId: String? = null
    @SerializedName("user_name")
    @Expose
    var userName: String? = null
    @SerializedName("userimage")
    @Expose
    var userimage: String? = null
    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null

}

/*
 * Describes a single have-hold review as read from JSON: the ids linking rating, vendor, user and
 * artist, the star count, the text, the date and the reviewer's name, image and status. Every
 * value, numbers and dates included, is a nullable String that callers must parse themselves.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreHaveHoldUserReview : Serializable {
    @SerializedName("artist_id")
    @Expose
    var artistId: String? = null
    @SerializedName("store_rating_id")
    @Expose
    var storeRatingId: String? = null
    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null
    @SerializedName("user_id")
    @Expose
    var userId: String? = null
    @SerializedName("rating_count")
    @Expose
    var ratingCount: String? = null
    @SerializedName("review_post")
    @Expose
    var reviewPost: String? = null
    @SerializedName("date_added")
    @Expose
    var dateAdded: String? = null
    @SerializedName("userimage")
    @Expose
    var userimage: String? = null
    @SerializedName("user_name")
    @Expose
    var userName: String? = null
    @SerializedName("active_status")
    @Expose
    var activeStatus: String? = null
}

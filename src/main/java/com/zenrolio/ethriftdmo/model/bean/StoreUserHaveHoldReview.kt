/*
 * Gson maps one store review from JSON into this Serializable bean, keeping every value, including
 * the rating and the date, as a nullable string.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreUserHaveHoldReview : Serializable {
    @SerializedName("active_status")
    @Expose
    var activeStatus: String? = null
    @SerializedName("artist_id")
    @Expose
    var artistId: String? = null
    @SerializedName("date_added")
    @Expose
    var dateAdded: String? = null
    @SerializedName("rating_count")
    @Expose
    var ratingCount: String? = null
    @SerializedName("review_post")
    @Expose
    var reviewPost: String? = null
    /**
     * Only this key differs from StoreUserReview, which reads "store_rating_id"; the other nine
     * keys match, so parsing one JSON shape into the other bean leaves this id null.
     */
    @SerializedName("store_havehold_rating_id")
    @Expose
    var storeHaveHoldRatingId: String? = null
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

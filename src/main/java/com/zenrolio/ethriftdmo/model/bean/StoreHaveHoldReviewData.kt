/*
 * Groups a vendor's have-hold review summary read from JSON: total count, average, per-star
 * counts, the current user's own review and the list of all reviews.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class StoreHaveHoldReviewData : Serializable {
    @SerializedName("total_review_count")
    @Expose
    var totalReviewCount: String? = null
    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null
    @SerializedName("average_rating")
    @Expose
    var averageRating: StoreHaveHoldAverageRating? = null
    @SerializedName("individual_rating_count")
    @Expose
    var individualRatingCount: StoreHaveHoldIndividualRating? = null
    /**
     * Stays null when the key is missing, so callers must check it before use.
     */
    @SerializedName("userreview")
    @Expose
    var userreview: StoreUserHaveHoldReview? = null
    @SerializedName("allreviews")
    @Expose
    var allreviews: ArrayList<StoreUserReview>? = null
}

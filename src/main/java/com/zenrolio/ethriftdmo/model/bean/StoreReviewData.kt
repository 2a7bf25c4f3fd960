/*
 * Gson fills this Serializable bean from a store's review response: rating summary objects, a
 * total count kept as text, every review, and the current user's own review.
 */
package com.zenrolio.ethriftdmo.model.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class StoreReviewData : Serializable {
    @SerializedName("average_rating")
    @Expose
    var averageRating: StoreAverageRating? = null
    @SerializedName("individual_rating_count")
    @Expose
    var individualRatingCount: StoreIndividualRating? = null
    @SerializedName("total_review_count")
    @Expose
    var totalReviewCount: String? = null
    /**
     * Holds every review, while userreview below reuses the same StoreUserReview shape for a
     * single entry.
     */
    @SerializedName("allreviews")
    @Expose
    var allreviews: ArrayList<StoreUserReview>? = null
    @SerializedName("userreview")
    @Expose
    var userreview: StoreUserReview? = null
    @SerializedName("vendor_id")
    @Expose
    var vendorId: String? = null
}

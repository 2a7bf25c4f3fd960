/*
 * Lists, posts, edits and deletes store reviews, with each call handed to the store repository and
 * its reply kept in a separate live holder. Posting, editing or deleting never reloads the list,
 * so the caller asks for it again after a change. Observers must check both halves of each pair,
 * since either may be null.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.response.StoreReviewResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.StoreRepository
import javax.inject.Inject

class SHShopReviewViewModel @Inject constructor(
    private val storeRepository: StoreRepository
) : ViewModel() {

    /**
     * Results stay stored after delivery, so an observer added later gets the last outcome again;
     * the review tab adds its observers once per fragment, not per view.
     */
    val storeReviewResult = MutableLiveData<Pair<StoreReviewResponse?, Error?>>()
    val storeReviewPost = MutableLiveData<Pair<StringResponse?, Error?>>()
    val storeReviewEdit = MutableLiveData<Pair<StringResponse?, Error?>>()
    val storeReviewDelete = MutableLiveData<Pair<StringResponse?, Error?>>()

    /**
     * If list requests overlap, whichever callback runs last sets the stored pair.
     */
    fun getStoreReviewList(storeID: String) {
        storeRepository.getStoreReviewList(storeID) { response, error ->
            storeReviewResult.value = Pair(response, error)
        }
    }

    fun postStoreReview(storeID: String, ratingCount: String, review: String) {
        storeRepository.postStoreReview(storeID, ratingCount, review) { response, error ->
            storeReviewPost.value = Pair(response, error)
        }
    }

    /**
     * An edit names its target by store ID alone, while a delete needs the rating's own ID.
     */
    fun postEditStoreReview(storeID: String, ratingCount: String, review: String) {
        storeRepository.postEditStoreReview(storeID, ratingCount, review) { response, error ->
            storeReviewEdit.value = Pair(response, error)
        }
    }

    fun deleteStoreReview(storeRatingID: String) {
        storeRepository.deleteStoreReview(
            storeRatingID
        ) { response, error ->
            storeReviewDelete.value = Pair(response, error)
        }
    }
}

/*
 * Lists, posts, edits and deletes haveHold reviews for a store through the store repository, with
 * one method per operation. Each operation puts its callback's response/error pair in its own
 * holder, so a screen can tell a failed post from a failed list load. Nothing here reloads the
 * list after a change; the caller must call the list method again to see it.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.response.StoreHaveHoldReviewResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.StoreRepository
import javax.inject.Inject

class SHShopHaveHoldReviewViewModel @Inject constructor(
    private val storeRepository: StoreRepository
) : ViewModel() {

    val storeHaveHoldReviewResult = MutableLiveData<Pair<StoreHaveHoldReviewResponse?, Error?>>()
    val storeHaveHoldReviewPost = MutableLiveData<Pair<StringResponse?, Error?>>()
    val storeHaveHoldReviewEdit = MutableLiveData<Pair<StringResponse?, Error?>>()
    val storeHaveHoldReviewDelete = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun getStoreHaveholdReviewList(storeID: String) {
        storeRepository.getStoreHaveholdReviewList(storeID) { response, error ->
            storeHaveHoldReviewResult.value = Pair(response, error)
        }
    }

    /**
     * Rating and review text are forwarded as strings without checks, so empty values reach the
     * repository as they are.
     */
    fun postStoreHaveholdReview(storeID: String, ratingCount: String, review: String) {
        storeRepository.postStoreHaveHoldReview(storeID, ratingCount, review) { response, error ->
            storeHaveHoldReviewPost.value = Pair(response, error)
        }
    }

    fun postEditStoreHaveholdReview(storeID: String, ratingCount: String, review: String) {
        storeRepository.postEditStoreHaveHoldReview(
            storeID,
            ratingCount,
            review
        ) { response, error ->
            storeHaveHoldReviewEdit.value = Pair(response, error)
        }
    }

    /**
     * Deletion is keyed by the rating's own ID, not the store ID.
     */
    fun deleteStoreHaveholdReview(storeHaveHoldRatingID: String) {
        storeRepository.deleteStoreHaveHoldReview(
            storeHaveHoldRatingID
        ) { response, error ->
            storeHaveHoldReviewDelete.value = Pair(response, error)
        }
    }
}

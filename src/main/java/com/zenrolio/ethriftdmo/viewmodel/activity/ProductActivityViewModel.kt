/*
 * Connects the product screen to the product and store repositories. Each public method forwards
 * its arguments to one repository call. That call's callback stores the response and the error
 * together as a Pair in a LiveData field kept for that call alone. The screen observes these
 * fields, and each field keeps only the outcome of the latest request of its kind.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.AddFavouriteProductResponse
import com.zenrolio.ethriftdmo.model.response.HaveHoldFeeResponse
import com.zenrolio.ethriftdmo.model.response.PlaceHaveAndHoldResponse
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.util.HashUtil

import javax.inject.Inject

class ProductActivityViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val storeRepository: StoreRepository
) : ViewModel() {

    /**
     * Each result is a response-or-error Pair set exactly as the repository delivers it, with
     * neither side checked here, so observers must test which side is non-null.
     */
    val addFavouriteProductResult = MutableLiveData<Pair<AddFavouriteProductResponse?, Error?>>()
    val deleteFavouriteProductResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val stripePublishKeyResult = MutableLiveData<Pair<StripePublishKeyResponse?, Error?>>()
    val cardDetailsResult = MutableLiveData<Pair<StripeCardDetailsResponse?, Error?>>()
    val confirmPasswordResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val placeHaveAndHoldResult = MutableLiveData<Pair<PlaceHaveAndHoldResponse?, Error?>>()
    val haveAndHoldFeeResult = MutableLiveData<Pair<HaveHoldFeeResponse?, Error?>>()
    val haveAndHoldHintResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val storeDetailsResult = MutableLiveData<Pair<StoreDetailResponse?, Error?>>()


    /**
     * isFavorite is passed as a String, not a Boolean, and all four values reach the repository
     * unchanged and in the same order.
     */
    fun addFavouriteProducts(
        storeID: String,
        isFavorite: String,
        productID: String,
        productOptionID: String
    ) {
        // The callbacks assign value instead of posting it, so the repository must call back on
        // the main thread, because LiveData.setValue throws on any other thread.
        productRepository.addFavouriteProducts(
            storeID,
            isFavorite,
            productID,
            productOptionID
        ) { response, error ->
            addFavouriteProductResult.value = (response to error)

        }
    }

    fun deleteFavouriteProduct(favoriteID: String) {
        productRepository.deleteFavouriteProduct(
            favoriteID
        ) { response, error ->
            deleteFavouriteProductResult.value = (response to error)
        }
    }

    fun getStripePublishKey() {
        productRepository.getStripePublishKey { response, error ->
            stripePublishKeyResult.value = (response to error)
        }
    }

    fun getCardDetails(stripeKey: String) {
        productRepository.getCardDetails(stripeKey) { response, error ->
            cardDetailsResult.value = (response to error)
        }
    }

    fun confirmPassword(password: String) {
        // The password is hashed with HashUtil.getSha256 first, so only the hash reaches the
        // repository and the raw text is never forwarded.
        val hashPassword = HashUtil.getSha256(password)
        productRepository.confirmPassword(hashPassword) { response, error ->
            confirmPasswordResult.value = (response to error)
        }
    }

    /**
     * prodQty stays a String and token passes through untouched, so any numeric or token checks
     * happen outside this class.
     */
    fun placeHaveAndHold(storeID: String, productID: String, prodQty: String, token: String) {
        productRepository.placeHaveAndHold(storeID, productID, prodQty, token) { response, error ->
            placeHaveAndHoldResult.value = (response to error)
        }
    }

    fun fetchHaveAndHoldFeeValue(storeId: String) {
        productRepository.fetchHaveAndHoldValue(storeId) { response, error ->
            haveAndHoldFeeResult.value = (response to error)
        }
    }

    fun fetchHaveAndHoldHint() {
        productRepository.fetchHaveAndHoldHint { response, error ->
            haveAndHoldHintResult.value = (response to error)
        }
    }

    /**
     * Store details use the same Pair pattern but go through StoreRepository rather than
     * ProductRepository.
     */
    fun getStoreDetails(storeID: String) {
        storeRepository.getStoreDetails(storeID) { response, error ->
            storeDetailsResult.value = (response to error)
        }
    }
}

/*
 * Backs a store details screen by loading a page of a store's products, adding or removing the
 * store as a favourite, and loading product details. Each method forwards its arguments to a
 * repository and puts that callback's response/error pair in its own live holder, so observers of
 * one result are not triggered by another. The calls don't depend on each other's order.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.response.AddFavouriteStoreResponse
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.UserProductResponse
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import javax.inject.Inject

class SHShopDetailsViewModel @Inject constructor(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    val storeProductsResult = MutableLiveData<Pair<UserProductResponse?, Error?>>()
    val addFavouriteStoresResult = MutableLiveData<Pair<AddFavouriteStoreResponse?, Error?>>()
    val deleteFavouriteStoresResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val productDetailsResult = MutableLiveData<Pair<ProductDetailResponse?, Error?>>()

    /**
     * limitOffset goes to the repository unchanged; nothing here parses or checks it.
     */
    fun getStoreProducts(storeID: String, limitOffset: String) {
        storeRepository.getStoreProducts(storeID, limitOffset) { response, error ->
            storeProductsResult.value = Pair(response, error)
        }
    }

    fun addFavouriteStores(storeID: String, isFavorite: String) {
        storeRepository.addFavouriteStores(storeID, isFavorite) { response, error ->
            addFavouriteStoresResult.value = Pair(response, error)
        }
    }

    /**
     * Removal takes the favourite's own ID rather than the store ID.
     */
    fun deleteFavouriteStores(favoriteID: String) {
        storeRepository.deleteFavouriteStores(favoriteID) { response, error ->
            deleteFavouriteStoresResult.value = Pair(response, error)
        }
    }

    /**
     * The store ID is handed to the product repository as the lookup key.
     */
    fun getProductDetails(storeID: String) {
        productRepository.getProductDetails(storeID) { response, error ->
            productDetailsResult.value = Pair(response, error)
        }
    }
}

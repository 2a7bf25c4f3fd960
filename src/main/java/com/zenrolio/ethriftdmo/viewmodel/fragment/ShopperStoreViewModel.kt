/*
 * Serves store, product, home-page and stored-location lookups to a fragment. Each method forwards
 * its arguments to a repository, and the callback writes the response and error together as one
 * Pair into the matching LiveData field. Observers see only the latest Pair in each field, so a
 * newer call's result replaces the older one, and the class keeps no other state.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.HomePageResponse
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository

import javax.inject.Inject

import kotlin.Pair

class ShopperStoreViewModel @Inject constructor(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository,
    private val locationRepository: LocationRepository
) : ViewModel() {
    /**
     * Both halves of the Pair are nullable, so observers must check which one was set.
     */
    val productDetailsResult = MutableLiveData<Pair<ProductDetailResponse?, Error?>>()
    val storeDetailsResult = MutableLiveData<Pair<StoreDetailResponse?, Error?>>()
    val storeHomePageResult = MutableLiveData<Pair<HomePageResponse?, Error?>>()
    /**
     * Holds latitude first and longitude second, as strings, in the order the location callback
     * supplies them.
     */
    val currentLocationResult = MutableLiveData<Pair<String?, String?>>()

    fun getStoredCurrentLocation() {
        locationRepository.getStoredLocation { latitude, longitude ->
            currentLocationResult.value = Pair(latitude, longitude)
        }
    }

    fun getProductDetails(productID: String) {
        productRepository.getProductDetails(productID) { response, error ->
            productDetailsResult.value = Pair(response, error)
        }
    }

    fun getStoreDetails(storeID: String) {
        storeRepository.getStoreDetails(storeID) { response, error ->
            storeDetailsResult.value = Pair(response, error)
        }
    }

    /**
     * Every parameter is a String passed on unchanged, so swapping two arguments here or at the
     * repository call still compiles; the order must match getHomePageData's parameters.
     */
    fun getStoreHomePageData(
        vendorID: String,
        limitOffset: String,
        latitude: String,
        longitude: String,
        oneDay: String,
        twoDay: String,
        threeMore: String,
        eightMore: String,
        sixteenMore: String
    ) {
        storeRepository.getHomePageData(
            vendorID,
            limitOffset,
            latitude,
            longitude,
            oneDay,
            twoDay,
            threeMore,
            eightMore,
            sixteenMore
        ) { response, error ->
            storeHomePageResult.value = Pair(response, error)
        }
    }
}

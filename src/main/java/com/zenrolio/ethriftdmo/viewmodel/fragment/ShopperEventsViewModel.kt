/*
 * Serves an events screen in the same way as the boutique view model. A location lookup, a product
 * lookup, a store lookup or a home-page lookup is handed to the store, product or location
 * repository. The pair the callback receives is published in its own MutableLiveData. Each holder
 * keeps only the latest response-and-error pair, and both sides may be null.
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

class ShopperEventsViewModel @Inject constructor(private val storeRepository: StoreRepository,

                                                 private val productRepository: ProductRepository,

                                                 private val locationRepository: LocationRepository): ViewModel(){

     val productDetailsResult = MutableLiveData<Pair<ProductDetailResponse?, Error?>>()

     val storeDetailsResult = MutableLiveData<Pair<StoreDetailResponse?, Error?>>()

     val eventHomePageResult = MutableLiveData<Pair<HomePageResponse?, Error?>>()

     /**
      * The pair is ordered latitude, longitude and holds strings, so a caller can pass them
      * straight to getEventHomePageData.
      */
     val currentLocationResult = MutableLiveData<Pair<String?,String?>>()



    fun getStoredCurrentLocation() {

        // Setting value directly requires this callback to arrive on the main thread.
        locationRepository.getStoredLocation { latitude, longitude ->

            currentLocationResult.value = Pair(latitude, longitude)

        }

    }



    fun getProductDetails(productID: String){

        productRepository.getProductDetails(productID) { response, error ->

            productDetailsResult.value = Pair(response,error)

        }

    }



    fun getStoreDetails(storeID: String){

        // A second store request before the first answers leaves storeDetailsResult with whichever
        // callback runs last.
        storeRepository.getStoreDetails(storeID) { response, error ->

            storeDetailsResult.value = Pair(response, error)

        }

    }

    fun getEventHomePageData(vendorID: String, limitOffset: String, latitude: String, longitude: String, oneDay: String, twoDay: String, threeMore: String, eightMore: String,
                             sixteenMore: String) {

        // Arguments keep their order from the signature; the events result goes to
        // eventHomePageResult, not to a boutique holder.
        storeRepository.getHomePageData(vendorID, limitOffset,latitude,longitude ,oneDay,twoDay,threeMore,eightMore ,sixteenMore) { response, error ->

            eventHomePageResult.value = Pair(response, error)

        }

    }



}

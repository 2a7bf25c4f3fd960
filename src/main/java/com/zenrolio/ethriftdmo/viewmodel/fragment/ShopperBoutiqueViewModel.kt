/*
 * Connects a shopper boutique screen to its data: each public method hands its request to one of
 * three injected repositories. The pair that the repository's callback receives is stored in a
 * matching MutableLiveData for observers to read. Every result is a Pair whose two sides are both
 * nullable, so an observer has to check the response and the error separately. The calls do not
 * depend on each other, though the stored location is kept as latitude and longitude strings, the
 * same types the home-page request takes.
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

class ShopperBoutiqueViewModel @Inject constructor(private val storeRepository: StoreRepository,

                                                   private val productRepository: ProductRepository,

                                                   private val locationRepository: LocationRepository): ViewModel(){

     val productDetailsResult = MutableLiveData<Pair<ProductDetailResponse?, Error?>>()

     val storeDetailsResult = MutableLiveData<Pair<StoreDetailResponse?, Error?>>()

     val boutiqueHomePageResult = MutableLiveData<Pair<HomePageResponse?, Error?>>()

     /**
      * First is latitude and second is longitude, exactly as the stored-location callback gives
      * them; either may be null.
      */
     val currentLocationResult = MutableLiveData<Pair<String?,String?>>()



    fun getStoredCurrentLocation() {

        // Assigning value is only valid if the repository runs this callback on the main thread.
        locationRepository.getStoredLocation { latitude, longitude ->

            currentLocationResult.value = Pair(latitude, longitude)

        }

    }



    fun getProductDetails(productID: String){

        // Each call overwrites the previous pair, so an observer attached later sees only the
        // latest product result.
        productRepository.getProductDetails(productID) { response, error ->

            productDetailsResult.value = Pair(response,error)

        }

    }



    fun getStoreDetails(storeID: String){

        storeRepository.getStoreDetails(storeID) { response, error ->

            storeDetailsResult.value = Pair(response, error)

        }

    }

    /**
     * All nine arguments are passed on unchanged and in the same order; none of the day-range
     * strings are checked here.
     */
    fun getBoutiqueHomePageData(vendorID: String, limitOffset: String,latitude: String,longitude: String,oneDay: String,twoDay: String,threeMore: String,eightMore: String,
                                sixteenMore: String) {

        // The same storeRepository.getHomePageData call backs the events screen; only the LiveData
        // that receives the pair differs.
        storeRepository.getHomePageData(vendorID, limitOffset,latitude,longitude ,oneDay,twoDay,threeMore,eightMore ,sixteenMore) { response, error ->

            boutiqueHomePageResult.value = Pair(response, error)

        }

    }



}

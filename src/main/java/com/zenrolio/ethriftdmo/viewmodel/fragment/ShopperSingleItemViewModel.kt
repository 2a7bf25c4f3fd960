/*
 * Loads data for a single-item shopper screen from three repositories. Product details, store
 * details, a home-page listing and the stored location each arrive through a callback and are
 * posted as a Pair on a matching LiveData. The methods do not depend on each other, so a caller
 * can read currentLocationResult first and pass its latitude and longitude into
 * getSingleItemHomePageData.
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

class ShopperSingleItemViewModel @Inject constructor(
    private val storeRepository: StoreRepository,
    private val productRepository: ProductRepository,
    private val locationRepository: LocationRepository
): ViewModel() {

     val productDetailsResult: MutableLiveData<Pair<ProductDetailResponse?, Error?>> = MutableLiveData()
    val storeDetailsResult: MutableLiveData<Pair<StoreDetailResponse?, Error?>> = MutableLiveData()
    val singleItemHomePageResult: MutableLiveData<Pair<HomePageResponse?, Error?>> = MutableLiveData()
    /**
     * Unlike the other fields, this Pair holds latitude first and longitude second, with no error
     * half.
     */
    val currentLocationResult: MutableLiveData<Pair<String?, String?>> = MutableLiveData()

    fun getStoredCurrentLocation(){
        locationRepository.getStoredLocation{ latitude, longitude ->
            currentLocationResult.value = Pair(latitude, longitude)
        }
    }

    fun getProductDetails(productID: String){
        productRepository.getProductDetails(productID){productDetailResponse, error ->
            productDetailsResult.value = Pair(productDetailResponse, error)
        }
    }

    fun getStoreDetails(storeID: String){
       storeRepository.getStoreDetails(storeID){ storeDetailResponse, error ->
           storeDetailsResult.value = Pair(storeDetailResponse, error)
        }
    }
    /**
     * All nine arguments are Strings and are passed through in the same order. The compiler
     * therefore cannot catch two of them being swapped, so keep this order matched to the
     * storeRepository.getHomePageData call below.
     */
    fun getSingleItemHomePageData(vendorID: String, limitOffset: String, latitude: String, longitude: String, oneDay: String,
                          twoDay: String, threeMore: String, eightMore: String, sixteenMore: String) {
        storeRepository.getHomePageData(vendorID, limitOffset, latitude, longitude, oneDay, twoDay, threeMore, eightMore, sixteenMore){ homePageResponse, error ->
            singleItemHomePageResult.value = Pair(homePageResponse, error)
        }
    }
}

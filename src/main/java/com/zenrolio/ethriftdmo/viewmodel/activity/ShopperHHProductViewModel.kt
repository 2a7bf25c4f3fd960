/*
 * Completes orders and loads store details for the screen, and publishes each outcome as a
 * response-or-error Pair. completeOrder picks one of two repository endpoints from the stored user
 * type. Both routes write to the same completeOrderResult, so observers cannot tell from the
 * result field which route ran.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.ShopperHHProductRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository

import javax.inject.Inject

class ShopperHHProductViewModel @Inject constructor(
    private val shopperHHProductRepository: ShopperHHProductRepository,
    private val storeRepository: StoreRepository
) : ViewModel() {

    val completeOrderResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val storeDetailsResult = MutableLiveData<Pair<StoreDetailResponse?, Error?>>()

    fun completeOrder(prodID: String, userID: String, bookingID: String, orderID: String) {
        // This is an exact, case-sensitive match on "seller", so any other value, such as
        // "Seller", falls through to the employee endpoint.
        if (shopperHHProductRepository.fetchUserType() == "seller") {
            shopperHHProductRepository.completeSellerOrder(
                prodID,
                userID,
                bookingID,
                orderID
            ) { response, error ->
                completeOrderResult.value = (response to error)
            }
        } else {
            // The four arguments go in the same order as in the seller call, and only the endpoint
            // differs.
            shopperHHProductRepository.completeEmployeeOrder(
                prodID,
                userID,
                bookingID,
                orderID
            ) { response, error ->
                completeOrderResult.value = (response to error)

            }
        }
    }

    fun getStoreDetails(storeID: String) {
        storeRepository.getStoreDetails(storeID) { response, error ->
            storeDetailsResult.value = (response to error)

        }
    }
}

/*
 * Holds the product list and product detail requests for the fragment, each exposed as a LiveData
 * of (response, error) pairs. Each request checks the stored user type: "seller" goes to the
 * seller endpoint, and anything else goes to the employee endpoint. The repository callback sets
 * the LiveData value, which Android only allows on the main thread, and the observers then react
 * to the new pair.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.ProductResponse
import com.zenrolio.ethriftdmo.repository.SellerProductRepository

import javax.inject.Inject

class SellerProductViewModel @Inject constructor(private val sellerRepository: SellerProductRepository) :
    ViewModel() {

    val sellerProductListResult: MutableLiveData<Pair<ProductResponse?, Error?>> = MutableLiveData()

    fun getSellerProductList(limitOffset: String) {
        // fetchUserType is read again on every call, so a change in user type applies to the next
        // request.
        if (sellerRepository.fetchUserType() == "seller") {
            sellerRepository.getSellerProductList(limitOffset) { resposne, error ->
                sellerProductListResult.value = Pair(resposne, error)
            }
        } else {
            sellerRepository.getEmployeeProductList(limitOffset) { resposne, error ->
                sellerProductListResult.value = Pair(resposne, error)
            }
        }
    }

    /* *
     * Get product details
     * */
    val productDetailsResult: MutableLiveData<Pair<ProductDetailResponse?, Error?>> = MutableLiveData()

    /**
     * The productID is passed through unchanged, and the result replaces any earlier value in
     * productDetailsResult.
     */
    fun getProductDetails(productID: String) {
        if (sellerRepository.fetchUserType() == "seller") {
            sellerRepository.getProductDetails(productID) { resposne, error ->
                productDetailsResult.value = Pair(resposne, error)
            }
        } else {
            sellerRepository.getEmployeeProductDetails(productID) { resposne, error ->
                productDetailsResult.value = Pair(resposne, error)
            }
        }
    }
}

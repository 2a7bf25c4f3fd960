/*
 * Edits or deletes a product, choosing the seller or employee call in AddProductRepository from
 * its stored userType, and reports each outcome through its own LiveData. editProductResult and
 * deleteProductResult each carry the callback's response and error as one Pair, so an observer can
 * tell the two actions apart by which one fires.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.AddProductRepository

import java.io.File

import javax.inject.Inject

class EditProductViewModel @Inject
constructor(private val editProductRepository: AddProductRepository) : ViewModel() {

    val editProductResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()
    val deleteProductResult: MutableLiveData<Pair<StringResponse?, Error?>> = MutableLiveData()

    fun editProduct(productID: String, productName: String, categoryId: String,
                    productCode: String, productPrice: String, discountPrice: String,
                    productDescription: String, allowShipping: String, productSize: String,
                    productCondition: String, productImages: List<File>) {
        // Only the exact string "seller" takes the seller path. Null, "employee", "shopper" or any
        // other value goes to editEmployeeProduct. All eleven fields, including the image list,
        // are passed on unchanged.
        if (editProductRepository.userType != null
                && editProductRepository.userType == "seller") {
            editProductRepository.editSellerProduct(productID, productName, categoryId, productCode,
                    productPrice, discountPrice, productDescription, allowShipping, productSize,
                    productCondition, productImages) { response, error ->
                editProductResult.value = Pair(response, error)
            }
        } else {
            editProductRepository.editEmployeeProduct(productID, productName, categoryId,
                    productCode, productPrice, discountPrice, productDescription, allowShipping,
                    productSize, productCondition, productImages) { response, error ->
                editProductResult.value = Pair(response, error)
            }
        }
    }

    // Uses the same userType rule as editProduct, so an edit and a delete by the same user go
    // through the matching seller or employee call.
    fun deleteProduct(productID: String) {
        if (editProductRepository.userType != null
                && editProductRepository.userType == "seller") {
            editProductRepository.deleteSellerProduct(productID) { response, error ->
                deleteProductResult.value = Pair(response, error)
            }
        } else {
            editProductRepository.deleteEmployeeProduct(productID) { response, error ->
                deleteProductResult.value = Pair(response, error)
            }
        }
    }
}

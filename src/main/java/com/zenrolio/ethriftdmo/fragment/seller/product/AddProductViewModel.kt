/*
 * Uploads a new product through the repository and stores or reads a yes/no confirmation flag,
 * exposing both results as LiveData for an observing screen. addProduct picks the seller or
 * employee upload from the repository's userType and posts the callback's response and error
 * together as one Pair. The two confirmation methods build the same key from userType and
 * saveOption, so a saved value is read back only with the same pair.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.AddProductRepository
import java.io.File
import javax.inject.Inject

class AddProductViewModel @Inject constructor(private val addProductRepository: AddProductRepository) : ViewModel() {

    /**
     * Either side of the Pair may be null; an observer gets response and error in one change.
     */
    val addProductResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val confirmAddProductResult = MutableLiveData<Boolean>()

    /**
     * Every argument is forwarded unchanged; any userType other than "seller", including null,
     * goes to the employee upload.
     */
    fun addProduct(productName : String , categoryId : String , productCode : String , productPrice : String , discountPrice : String, productDescription : String , allowShipping : String , productSize : String , productCondition : String ,
                   productImages : List<File>) {
        if(addProductRepository.userType != null && addProductRepository.userType == "seller") {
            addProductRepository.addSellerProduct(productName, categoryId, productCode, productPrice, discountPrice, productDescription, allowShipping, productSize,  productCondition ,productImages, completion = { response, error ->
                addProductResult.value = Pair(response, error)
            })
        } else {
            addProductRepository.addEmployeeProduct(productName, categoryId, productCode, productPrice, discountPrice, productDescription, allowShipping, productSize,  productCondition ,productImages, completion = { response, error ->
                addProductResult.value = Pair(response, error)
            })
        }
    }

    /**
     * Nothing is written when userType is null. Example: userType "seller" with saveOption true
     * stores value under "seller_save_add_more_product".
     */
    fun saveConfirmAddProductValue(value: Boolean, saveOption: Boolean) {
        addProductRepository.userType?.let { userType ->
            // The stored key depends on the user type and on whether "add more" was chosen
            val key: String = when (userType) {
                "seller" -> {
                    if (saveOption) "seller_save_add_more_product" else "seller_save_product"
                }
                else -> {
                    if (saveOption) "employee_save_add_more_product" else "employee_save_product"
                }
            }
            addProductRepository.saveConfirmAddProductValue(key, value)
        }
    }

    /**
     * Posts nothing when userType is null; any userType but "seller" reads an employee key.
     */
    fun fetchConfirmAddProductValue(saveOption: Boolean) {
        addProductRepository.userType?.let { userType ->
            val key: String = when (userType) {
                "seller" -> {
                    if (saveOption) "seller_save_add_more_product" else "seller_save_product"
                }
                else -> {
                    if (saveOption) "employee_save_add_more_product" else "employee_save_product"
                }
            }
            // The fetched value may be null and is posted as is; setting value directly needs this
            // callback to run on the main thread.
            addProductRepository.fetchConfirmAddProductValue(key) { result: Boolean? ->
                confirmAddProductResult.value = result
            }
        }
    }
}

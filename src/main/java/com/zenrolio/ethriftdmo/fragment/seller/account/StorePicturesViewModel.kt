/*
 * Connects the store pictures screen to the seller repository: upload results come back through a
 * callback and are posted as one response-and-error pair to updateStoreImageResult, while profile
 * saving passes straight through.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.StoreImageUpdateResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository
import java.io.File
import javax.inject.Inject

class StorePicturesViewModel @Inject constructor(private val sellerRepository: SellerRepository) : ViewModel() {

    val updateStoreImageResult = MutableLiveData<Pair<StoreImageUpdateResponse?, Error?>>()

    /**
     * Setting value this way requires the callback to run on the main thread.
     */
    fun updateSellerProfileStoreImage(storeImages: List<File>) = sellerRepository.updateSellerProfileStoreImage(storeImages) { response, error ->
        updateStoreImageResult.value = Pair(response, error)
    }

    fun saveSellerProfile(sellerProfile: SellerProfile) = sellerRepository.saveSellerProfile(sellerProfile)
}

/*
 * Forwards seller-account requests to SellerRepository and republishes each callback result in its
 * own MutableLiveData, so a screen observes only the fields it needs. Most results are a Pair of
 * response and Error, letting observers branch on which side is null. The save methods publish
 * nothing, and only fetchSellerProfile fills savedSellerProfileResult. Results are assigned
 * through value, which LiveData accepts only on the main thread, so the repository must invoke
 * these callbacks there.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.bean.StripeCard
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class ManageAccountViewModel @Inject constructor(private val sellerRepository: SellerRepository) : ViewModel(){

    /**
     * Carries a bare SellerProfile with no error side, unlike every other result here.
     */
    val savedSellerProfileResult = MutableLiveData<SellerProfile>()
    /**
     * Holds the latest Pair from getSellerProfile; observers should test second for null before
     * reading first.
     */
    val sellerProfileResult = MutableLiveData<Pair<SellerProfileResponse?, Error?>>()
    val sellerConfirmLoginResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val sellerContactSettingResult = MutableLiveData<Pair<StringResponse?, Error?>>()
    val adminFeaturedStoreAmountResult = MutableLiveData<Pair<StringResponse?,Error?>>()
    val stripePublicKeyResponseResult = MutableLiveData<Pair<StripePublishKeyResponse?,Error?>>()
    val stripeCardDetailResult = MutableLiveData<Pair<StripeCardDetailsResponse?,Error?>>()
    val makeStoreFeaturedResult = MutableLiveData<Pair<StringResponse?,Error?>>()

    /**
     * Nothing is observed for this call, so callers get no success or failure signal.
     */
    fun saveSellerProfile(sellerProfile: SellerProfile) {
        this.sellerRepository.saveSellerProfile(sellerProfile)
    }

    fun fetchSellerProfile(){
        this.sellerRepository.fetchSellerProfile {
            savedSellerProfileResult.value = it
        }
    }

    fun saveCardDetails(stripeCard:StripeCard){
        this.sellerRepository.saveCardDetails(stripeCard)
    }

    fun getSellerProfile() {
        this.sellerRepository.getSellerProfile { sellerProfileResponse, error ->
            sellerProfileResult.value = Pair(sellerProfileResponse,error)
        }
    }

    fun sellerConfirmLogin(password: String) {
        this.sellerRepository.sellerConfirmLogin(password) { stringResponse, error ->
            sellerConfirmLoginResult.value = Pair(stringResponse, error)
        }
    }

    /**
     * The four flags go to the repository unchanged and in this order, and the callback's message
     * and error land together in sellerContactSettingResult.
     */
    fun changeSellerContactSettings(showPhoneNumber: String, showEmail: String, showAddress: String, showHaveHold: String) {
        this.sellerRepository.changeSellerContactSettings(showPhoneNumber,showEmail,showAddress,showHaveHold){message, error ->
            sellerContactSettingResult.value = Pair(message, error)
        }
    }

    fun getAdminFeaturedStoreAmount() {
        this.sellerRepository.getAdminFeaturedStoreAmount { stringResponse, error ->
            adminFeaturedStoreAmountResult.value = Pair(stringResponse,error)
        }
    }

    fun getStripePublicKey() {
        this.sellerRepository.getStripePublicKey { stripePublishKeyResponse, error ->
            stripePublicKeyResponseResult.value = Pair(stripePublishKeyResponse,error)
        }
    }

    /**
     * The callback is passed inside the parentheses rather than as a trailing lambda, which Kotlin
     * treats the same way.
     */
    fun getStripeCardDetails(customerStripeID: String) {
        this.sellerRepository.getStripeCardDetails(customerStripeID,
           { stripeCardDetailsResponse, error ->
               stripeCardDetailResult.value = Pair(stripeCardDetailsResponse,error)
           })
    }

    fun makeStoreFeatured(stripeToken: String) {
        this.sellerRepository.makeStoreFeatured(stripeToken){ stringResponse, error ->
            makeStoreFeaturedResult.value = Pair(stringResponse,error)
        }
    }

}

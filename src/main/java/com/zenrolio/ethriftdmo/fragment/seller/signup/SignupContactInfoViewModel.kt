/*
 * Backs the contact info page. It saves and reloads the SellerSignup in progress through
 * SellerRepository, and it asks LoginRepository whether a username or email is already taken. Each
 * asynchronous callback result becomes a LiveData value that the page observes.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.model.response.ShopperEmailExistResponse
import com.zenrolio.ethriftdmo.model.response.ShopperUsernameExistResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository

import javax.inject.Inject

class SignupContactInfoViewModel @Inject constructor(
    private val sellerRepository: SellerRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {

    val savedSellerSignupResult: MutableLiveData<SellerSignup?> = MutableLiveData()

    /**
     * Each value pairs the response with the error from the same callback, so either side may be
     * null and observers need to check both.
     */
    val usernameExists = MutableLiveData<Pair<ShopperUsernameExistResponse?, Error?>>()
    val emailExists = MutableLiveData<Pair<ShopperEmailExistResponse?, Error?>>()

    fun saveSellerSignup(sellerSignup: SellerSignup) {
        sellerRepository.saveSellerSignup(sellerSignup)
    }

    fun fetchSellerSignup() {
        sellerRepository.fetchSellerSignup { sellerSignup ->
            savedSellerSignupResult.value = sellerSignup
        }
    }

    /**
     * Every call overwrites usernameExists, so if checks overlap, the last callback to return
     * decides what observers see.
     */
    fun checkShopperUsernameExists(userName: String) {
        loginRepository.checkShopperUsernameExists(userName) { checkUsernameResponse, error ->
            usernameExists.value = Pair(checkUsernameResponse, error)
        }
    }

    fun checkShopperEmailExists(email: String) {
        loginRepository.checkShopperEmailExists(email) { checkEmailResponse, error ->
            emailExists.value = Pair(checkEmailResponse, error)
        }
    }

}

/*
 * Backs a shopper signup screen with LoginRepository. The check methods and attemptSignUp each
 * publish a repository callback's response and error as a Pair on their own LiveData. The save
 * methods write straight through to the repository and post nothing to observe. saveUser stores a
 * User together with the shopper type and whichever tokens it carries.
 */
package com.zenrolio.ethriftdmo.viewmodel.fragment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zenrolio.ethriftdmo.model.bean.MinimumAgeInfo
import com.zenrolio.ethriftdmo.model.bean.ShopperInfo
import com.zenrolio.ethriftdmo.model.bean.User
import com.zenrolio.ethriftdmo.model.response.ShopperEmailExistResponse
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse
import com.zenrolio.ethriftdmo.model.response.ShopperUsernameExistResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository

import java.io.File

import javax.inject.Inject

class ShopperSignupViewModel @Inject constructor(
    private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Holds the outcome of attemptSignUp, where the response and the error may each be null.
     */
    val signUpResult: MutableLiveData<Pair<ShopperSignupResponse?, Error?>> = MutableLiveData()
    val termsAndCondition: MutableLiveData<Pair<String?, Error?>> = MutableLiveData()
    val minimumAge: MutableLiveData<Pair<MinimumAgeInfo?, Error?>> = MutableLiveData()
    val usernameExists: MutableLiveData<Pair<ShopperUsernameExistResponse?, Error?>> = MutableLiveData()
    val emailExists: MutableLiveData<Pair<ShopperEmailExistResponse?, Error?>> = MutableLiveData()


    /**
     * typedFile is nullable and is passed on as is, null included.
     */
    fun attemptSignUp(mShopperInfo: ShopperInfo, deviceId: String, deviceType: String, typedFile: File?) {
        loginRepository.attemptShopperSignUp(mShopperInfo,deviceId, deviceType, typedFile){ response, error ->
            signUpResult.value = Pair(response, error)
        }
    }


    /**
     * Nothing is posted to any LiveData here, so observers get no confirmation of the save.
     */
    fun saveTermsAndConditions(terms: String){
        loginRepository.saveTermsAndConition(terms)
    }

    fun getTermsAndConditions(){
        loginRepository.getTermsAndConditions {terms, error ->
            termsAndCondition.value = Pair(terms, error)
        }
    }

    fun checkShopperUsernameExists(userName: String){
        loginRepository.checkShopperUsernameExists(userName){ usernameExistsResponse, error ->
            usernameExists.value = Pair(usernameExistsResponse, error)
        }
    }

    fun checkShopperEmailExists(email: String){
        loginRepository.checkShopperEmailExists(email){emailExistresponse, error ->
            emailExists.value = Pair(emailExistresponse, error)
        }
    }

    fun getMinimumAge_2(){

        // The lambda parameter shadows the property of the same name, so this. is needed to reach
        // the LiveData. Without it, the name resolves to the MinimumAgeInfo parameter.
        loginRepository.getMinimumAge { minimumAge : MinimumAgeInfo?, error : Error? ->
            this.minimumAge.value = Pair(minimumAge, error)
        }
    }

    fun saveUser(mUser: User) {
        loginRepository.saveUser(mUser)
        // The user type is always recorded as the fixed string shopper, whatever the User holds.
        loginRepository.saveUserType("shopper")
        // Each token save is called only when the value is non-null, so a null authToken or
        // deviceId skips that call entirely.
        mUser.authToken?.let { loginRepository.saveAuthToken(it) }
        mUser.deviceId?.let { loginRepository.saveFirebaseToken(it) }
    }


}

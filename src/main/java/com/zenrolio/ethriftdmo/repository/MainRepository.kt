/*
 * Keeps one shared repository that reads the stored authentication key from preferences and hands
 * it, with a callback adapter, to the network layer for two requests: the current server time and
 * a resent verification email. Callers pass a completion lambda, which the adapter calls with
 * either a result or an error. Both services are set in init, so the request methods rely on them
 * being non-null.
 */
package com.zenrolio.ethriftdmo.repository

import android.content.Context
import android.util.Log

import com.zenrolio.ethriftdmo.model.response.CurrentServerTimeResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServices
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface

class MainRepository private constructor(context: Context) {

    internal var mNetworkServices : NetworkServices? = null
    internal var sharedPrefService: PreferenceServiceInterface? = null

    fun getServerTime(completion : (CurrentServerTimeResponse?, Error?)->Unit){

        // The key may be null when nothing is stored, and it is passed on unchanged.
        val authKey = sharedPrefService!!.getString("pref_key_authentication")
        // the key itself is a credential, so only its presence is logged
        Log.d("authKey", "authKey : " + if (authKey != null) "<present>" else "null")

        // The completion is not called here; ServerTimeCallback calls it once the network layer
        // reports back.
        mNetworkServices!!.getCurrentServerTime(authKey, ServerTimeCallback(completion))

    }

    fun resendEmail(completion: (StringResponse?, Error?) -> Unit) {
         val authKey = sharedPrefService!!.getString("pref_key_authentication")
        // the key itself is a credential, so only its presence is logged
        Log.d("authKey", "authKey : " + if (authKey != null) "<present>" else "null")
        mNetworkServices!!.emailVerification(authKey, ResendEmailCallback(completion))

    }


    init {
        mNetworkServices =  NetworkServicesImpl.getInstance()
        sharedPrefService =  PreferenceServiceImpl.getInstance(context)
    }


    companion object
    {
        @Volatile private var instance : MainRepository? = null

        // The first check skips locking once an instance exists, and the second, inside the lock,
        // stops two threads from each building one. The context is used only on the first call;
        // later contexts are ignored.
        fun getInstance(context: Context) : MainRepository {
            return instance ?: synchronized(this){
                instance ?: MainRepository(context).also { instance = it }
            }
        }

    }





}

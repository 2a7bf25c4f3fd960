/*
 * Stores the application object statically at startup; appContext() returns null before onCreate
 * has run.
 */
package com.zenrolio.ethriftdmo.app

import android.app.Application
import android.content.Context

class AppApplication : Application() {


    override fun onCreate() {
        super.onCreate()

        appContext = this

    }

    companion object {

        private var appContext: Context? = null

        fun appContext():Context? = appContext




    }
}

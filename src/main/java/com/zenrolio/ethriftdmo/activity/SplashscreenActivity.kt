/*
 * Picks the first screen after the splash. Once the SplashscreenViewModel's data value is
 * non-null, it opens LoginActivity when the value equals "nil" and MainActivity otherwise. Each
 * route waits SPLASH_TIME_OUT on a shared Handler, and onDestroy cancels any navigation still
 * pending.
 */
package com.zenrolio.ethriftdmo.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.view.WindowManager

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.app.GlobalConstants
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.viewmodel.activity.SplashscreenViewModel
import com.google.gson.Gson

class SplashscreenActivity : BaseActivity() {

    private lateinit var viewModel: SplashscreenViewModel

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splashscreen)

        val factory = InjectorUtils.provideSplashscreenViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(SplashscreenViewModel::class.java)

        viewModel.data.observe(this, Observer {
            Log.d("DATA","${Gson().toJson(it)}")
            // A null value is ignored, so navigation waits for a real value.
            if (it != null) {
                if (it != "nil") showHomeScreen() else showLoginScreen()
            }
        })
    }

    private fun showHomeScreen() {
        handler.postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }, GlobalConstants.SPLASH_TIME_OUT)
    }

    private fun showLoginScreen() {
        handler.postDelayed({
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }, GlobalConstants.SPLASH_TIME_OUT)

    }

    override fun onDestroy() {
        // Drops queued navigation so a destroyed splash does not start the next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

package com.zenrolio.ethriftdmo.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.app.GlobalConstants

/**
 * The base of the app's screens: moving between screens (the next screen finds its input under
 * GlobalConstants.ACTIVITY_BUNDLE_EXTRA), toasts, the action bar title and icon, fragments in a
 * container, sharing the app, maps and image previews.
 */
open class BaseActivity : AppCompatActivity() {

    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun nextScreenIntent(screen: Class<*>, bundle: Bundle): Intent {
        val intent = Intent(this, screen)
        intent.putExtra(GlobalConstants.ACTIVITY_BUNDLE_EXTRA, bundle)
        return intent
    }

    fun showNextScreen(screen: Class<*>, bundle: Bundle) {
        startActivity(nextScreenIntent(screen, bundle))
    }

    /**
     * Opens the next screen and closes this one.
     */
    fun showNextScreenByFinish(screen: Class<*>, bundle: Bundle) {
        startActivity(nextScreenIntent(screen, bundle))
        finish()
    }

    fun showNextScreenForResult(screen: Class<*>, bundle: Bundle, requestCode: Int) {
        startActivityForResult(nextScreenIntent(screen, bundle), requestCode)
    }

    /**
     * Sets RESULT_OK with one string extra, read back by the caller as data.getStringExtra(key).
     */
    fun setActivityResult(key: String, value: String) {
        val data = Intent()
        data.putExtra(key, value)
        setResult(Activity.RESULT_OK, data)
    }

    /**
     * Puts the fragment into the container, replacing what is there.
     */
    fun replaceContainerWithFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Shows the app's icon in the action bar in place of the title.
     */
    fun showAppbarIcon() {
        supportActionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setLogo(R.drawable.ic_app_logo)
            it.setDisplayUseLogoEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Shows the title in the action bar in place of the app's icon.
     */
    fun showTitleByIconDisappear(title: String) {
        supportActionBar?.let {
            it.setDisplayUseLogoEnabled(false)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayShowTitleEnabled(true)
            it.title = title
        }
    }

    /**
     * Lets the user share the app through any app that sends text.
     */
    fun shareAppDetails() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message, packageName))
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)))
    }

    /**
     * Opens the place in Google Maps, or says that Google Maps is needed.
     */
    fun showLocationOnMap(latitude: String?, longitude: String?, name: String?) {
        val label = Uri.encode(name ?: "")
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            showToast("Please install Google Maps")
        }
    }

    /**
     * Shows the image of the URL over the whole screen; a tap closes it.
     */
    fun showImagePreview(imageUrl: String) {
        val dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(imageView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        Glide.with(this).load(imageUrl)
            .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
            .into(imageView)
        dialog.show()
    }
}

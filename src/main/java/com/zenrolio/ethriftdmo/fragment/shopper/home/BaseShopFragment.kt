package com.zenrolio.ethriftdmo.fragment.shopper.home

import android.content.Intent
import android.net.Uri
import com.zenrolio.ethriftdmo.base.BaseFragment

/**
 * The base of the home tabs (stores, boutiques, events, single items): each reloads its shops in
 * updateShops(), opens store and product screens for result under REQUESTCODE, and can show a
 * shop's place in Google Maps.
 */
abstract class BaseShopFragment : BaseFragment() {

    /**
     * Loads the tab's shops again (e.g. after the "days old" filter changed).
     */
    abstract fun updateShops()

    /**
     * Opens the place in Google Maps, or says that Google Maps is needed.
     */
    fun showLocationOnMap(latitude: String?, longitude: String?, name: String?) {
        val context = context ?: return
        val label = Uri.encode(name ?: "")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)"))
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivity(intent)
        } else {
            showToast("Please install Google Maps")
        }
    }

    companion object {
        const val REQUESTCODE = 1001
    }
}

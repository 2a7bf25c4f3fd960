/*
 * Drives the home screen once as a store owner and once as one of its employees. It checks the
 * header's name and address and whether owner-only features show. It then checks the map intent
 * from the address, the help dialog, the share chooser and logout. The single test first sets up
 * both accounts: it signs up a seller, reads the store id from the profile and adds an employee to
 * that store. It then clears the stored preferences so each pass of useTheHome starts at the login
 * screen, and each pass ends with logout so the next one can log in again.
 */
package com.zenrolio.ethriftdmo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.repository.EmployeeRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The header of the seller's and the employee's home, and its menu: help, share and log out. */
@RunWith(RobolectricTestRunner::class)
class SellerHomeHeaderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same persistence store the app reads; the test writes the seller's token here before its
     * repository calls and checks the token is gone after logout.
     */
    private val preferences = ServiceHolder.getInstance(app).persistenceServices

    @Test
    fun sellerAndEmployeeSeeTheStoreOpenItsAddressInMapsGetHelpShareAndLogOut() {
        TestBackend.server()
        // The device has a maps app.
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        // The activity has to exist before a filter can be attached to it; the filter lets a geo:
        // ACTION_VIEW intent resolve to it.
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(app.packageManager).addIntentFilterForActivity(maps,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo"); addCategory(Intent.CATEGORY_DEFAULT) })
        // The sign-up result is stored as the token so the profile and employee calls below run as
        // this seller.
        preferences.saveString("pref_key_authentication", TestBackend.signUpSeller(app, "header_seller"))
        var storeId: String? = null
        // The callback runs later, so storeId stays null until idleUntil has waited for it;
        // without the wait, storeId!! would throw.
        SellerRepository.getInstance(app).getSellerProfile { response, _ -> storeId = response!!.sellerProfile!!.storeid.toString() }
        TestBackend.idleUntil { storeId != null }
        var added: Int? = null
        EmployeeRepository.getInstance(app).addEmployee("Eve", "Clerk", "header_clerk@example.com", "header_clerk", "secret5",
            "device", storeId!!, null) { response, _ -> added = response!!.status }
        TestBackend.idleUntil { added != null }
        // 1 is the status this test takes as a successful add.
        assertEquals(1, added)
        // Dropping the token means each launch in useTheHome opens on the login screen.
        preferences.clearAll()

        // A null vendorType marks the employee pass, where owner-only features must be hidden.
        useTheHome("header_seller", "secret123", "Store")
        useTheHome("header_clerk", "secret5", null)
    }

    private fun useTheHome(username: String, password: String, vendorType: String?) {
        val driver = AppDriver().launch()
        driver.settle()
        val login = driver.current()!!
        login.findViewById<TextView>(R.id.et_username).text = username
        login.findViewById<TextView>(R.id.et_password).text = password
        login.findViewById<View>(R.id.btn_sign_up).performClick()
        driver.settle()

        val home = driver.current()!!
        assertTrue(home is MainActivity)
        assertEquals("Second Chance Thrift", home.findViewById<TextView>(R.id.sellername).text.toString())
        val address = home.findViewById<TextView>(R.id.seller_address)
        assertEquals("12 Market St", address.text.toString())
        // Only the owner sees the store's type and the owner's features.
        assertEquals(vendorType != null, home.findViewById<View>(R.id.seller_fetaures).isShown)
        if (vendorType != null) assertEquals(vendorType, home.findViewById<TextView>(R.id.vendor_type).text.toString())

        address.performClick()
        driver.settle()
        // last() takes the most recent outgoing intent, the one this tap just sent.
        val map = driver.sentToOtherApps().last()
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("com.google.android.apps.maps", map.`package`)
        // The coordinates go in q, followed by the store name in parentheses with its spaces
        // encoded as %20.
        assertEquals("geo:0,0?q=37.79,-122.40(Second%20Chance%20Thrift)", map.dataString)

        shadowOf(home).clickMenuItem(R.id.action_help)
        driver.settle()
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Help"))
        // Dismissed so that the logout dialog is the latest dialog when it is looked up below.
        ShadowDialog.getLatestDialog().dismiss()

        shadowOf(home).clickMenuItem(R.id.action_share)
        driver.settle()
        val share = driver.sentToOtherApps().last()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real send intent in EXTRA_INTENT; the shared text has to end with
        // this app's package id.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("id=" + app.packageName))

        shadowOf(home).clickMenuItem(R.id.action_logout)
        driver.settle()
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Do you want to log out?"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositiveButton).performClick()
        driver.settle()
        assertTrue(driver.current() is LoginActivity)
        // Logout must remove the stored token, not only change the screen.
        assertNull(preferences.getString("pref_key_authentication"))
    }
}

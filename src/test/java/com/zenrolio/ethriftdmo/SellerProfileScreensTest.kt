package com.zenrolio.ethriftdmo

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.activity.ManageAccountActivity
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The seller's profile screens that work from the profile the app keeps in its preferences
 * (saved there after each getSellerProfile), opened as the app opens them.
 */
@RunWith(RobolectricTestRunner::class)
class SellerProfileScreensTest {

    @Before
    fun setUp() {
        // No backend here: any request goes to a closed local port and fails at once.
        System.setProperty("ethrift.api.url", "http://127.0.0.1:9/")
    }

    private fun storeProfile(vendorId: String): SellerProfile {
        val profile = SellerProfile()
        profile.vendorId = vendorId
        profile.storename = "Second Chance Thrift"
        profile.firstName = "Rosa"
        profile.lastName = "Diaz"
        profile.username = "rosa_thrift"
        profile.phone = "(415) 555-0134"
        profile.email = "rosa@example.com"
        profile.showPhoneNo = "N"
        profile.showEmail = "Y"
        profile.showAddress = "N"
        profile.showHaveHold = "Y"
        ServiceHolder.getInstance(RuntimeEnvironment.getApplication()).persistenceServices.saveSellerProfile(profile)
        return profile
    }

    @Test
    fun editMenuContactInfoShowsTheStoredSellersContactDetails() {
        storeProfile("1")
        // As the seller's "You" screen starts it for the edit menu's first option.
        val intent = Intent(RuntimeEnvironment.getApplication(), EditSellerProfileActivity::class.java).putExtra("DATA", 0)
        val activity = Robolectric.buildActivity(EditSellerProfileActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Contact Info", activity.title.toString())
        assertEquals("Second Chance Thrift", activity.findViewById<EditText>(R.id.etBusinessName).text.toString())
        assertEquals("Rosa", activity.findViewById<EditText>(R.id.etFirstName).text.toString())
        assertEquals("Diaz", activity.findViewById<EditText>(R.id.etLastName).text.toString())
        assertEquals("(415) 555-0134", activity.findViewById<EditText>(R.id.etPhoneNumber).text.toString())
        assertEquals("rosa@example.com", activity.findViewById<EditText>(R.id.etEmail).text.toString())
        val username = activity.findViewById<EditText>(R.id.etUserName)
        assertEquals("rosa_thrift", username.text.toString())
        assertFalse("the username cannot be changed", username.isEnabled)
        assertTrue(activity.findViewById<TextView>(R.id.tvUpdate).isShown)
    }

    @Test
    fun manageAccountShowsASingleItemSellersSectionsAndContactSettings() {
        storeProfile("4")
        val activity = Robolectric.buildActivity(ManageAccountActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Manage Account", activity.title.toString())
        // A single-item seller edits "Single Item Details" and has no store address, pictures,
        // offers or store details.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llSingleItemDetails).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llAddressAndHours).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llStorePictures).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llSalesAndOffers).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llStoreDetails).visibility)
        assertTrue(activity.findViewById<View>(R.id.llContactInfo).isShown)
        assertTrue(activity.findViewById<View>(R.id.llChangePassword).isShown)
        // The stored flags: "Y" hides, "N" shows.
        assertFalse(activity.findViewById<CheckBox>(R.id.cbHidePhoneNumber).isChecked)
        assertTrue(activity.findViewById<CheckBox>(R.id.cbHideEmail).isChecked)
        assertFalse(activity.findViewById<CheckBox>(R.id.cbHideLocation).isChecked)
        assertTrue(activity.findViewById<CheckBox>(R.id.cbHideHaveAndHold).isChecked)
    }
}

package com.zenrolio.ethriftdmo

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.fragment.seller.account.AddressAndHoursFragment
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The seller picks "Address & Hours" in the "You" edit menu: the screen starts from the stored
 * profile, sends the changed hours with updateSellerAddress and returns "result" = "1".
 */
@RunWith(RobolectricTestRunner::class)
class EditSellerAddressScreenTest {

    @Before
    fun startBackend() {
        // Before any screen builds the app's network layer, which keeps the address it starts with.
        TestBackend.server()
    }

    /** Signs a store owner up as the seller sign-up does, and keeps the session and profile as the app does. */
    private fun signUpSeller(): SellerProfile {
        val app = RuntimeEnvironment.getApplication()
        val token = TestBackend.signUpSeller(app, "rosa_thrift")
        ServiceHolder.getInstance(app).persistenceServices.saveString("pref_key_authentication", token)
        ServiceHolder.getInstance(app).persistenceServices.saveString("pref_key_user_type", "seller")
        return fetchProfile()
    }

    private fun fetchProfile(): SellerProfile {
        var profile: SellerProfile? = null
        SellerRepository.getInstance(RuntimeEnvironment.getApplication()).getSellerProfile { response, _ -> profile = response?.sellerProfile }
        TestBackend.idleUntil { profile != null }
        return profile!!
    }

    @Test
    fun sellerChangesSaturdayHoursFromTheEditMenu() {
        val app = RuntimeEnvironment.getApplication()
        ServiceHolder.getInstance(app).persistenceServices.saveSellerProfile(signUpSeller())

        // As the "You" screen starts it for the edit menu's "Address & Hours".
        val intent = Intent(app, EditSellerProfileActivity::class.java).putExtra("DATA", 1)
        val controller = Robolectric.buildActivity(EditSellerProfileActivity::class.java, intent).setup()
        val activity = controller.get()
        TestBackend.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is AddressAndHoursFragment }
        assertEquals("Address & Hours", activity.title.toString())
        assertEquals("12 Market St", activity.findViewById<EditText>(R.id.etStreet).text.toString())
        assertEquals("San Francisco", activity.findViewById<EditText>(R.id.etRegion).text.toString())
        assertEquals("94105", activity.findViewById<EditText>(R.id.etpinCode).text.toString())
        assertFalse("the address is picked, not typed", activity.findViewById<EditText>(R.id.etStreet).isEnabled)
        assertEquals("09:00 AM", activity.findViewById<MaterialSpinner>(R.id.spnrOpeningMonday).text.toString())
        assertEquals("05:00 PM", activity.findViewById<MaterialSpinner>(R.id.spnrClosingMonday).text.toString())
        assertEquals("N/A", activity.findViewById<MaterialSpinner>(R.id.spnrOpeningSaturday).text.toString())

        // Open on Saturdays from 10:00 AM to 2:00 PM, as picked from the spinners' lists.
        val opening = activity.findViewById<MaterialSpinner>(R.id.spnrOpeningSaturday)
        val closing = activity.findViewById<MaterialSpinner>(R.id.spnrClosingSaturday)
        opening.selectedIndex = opening.getItems<String>().indexOf("10:00 AM")
        closing.selectedIndex = closing.getItems<String>().indexOf("2:00 PM")
        activity.findViewById<TextView>(R.id.tvUpdate).performClick()

        val screen = activity.supportFragmentManager.findFragmentById(R.id.container) as AddressAndHoursFragment
        TestBackend.idleUntil { screen.childFragmentManager.fragments.any { it is SuccessAlertDialog } }
        val success = screen.childFragmentManager.fragments.filterIsInstance<SuccessAlertDialog>().firstOrNull()
        assertNotNull("the address and hours were saved", success)
        success!!.view!!.findViewById<TextView>(R.id.tvButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1", shadowOf(activity).resultIntent.getStringExtra("result"))
        val hours = fetchProfile().businesshours!![0]
        assertEquals("10:00:00", hours.saturdayOpen)
        assertEquals("14:00:00", hours.saturdayClose)
        assertEquals("09:00:00", hours.mondayOpen)
        val stored = ServiceHolder.getInstance(app).persistenceServices.sellerProfile
        assertEquals("10:00:00", stored.businesshours!![0].saturdayOpen)
    }
}

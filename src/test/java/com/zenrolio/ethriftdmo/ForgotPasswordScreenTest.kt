package com.zenrolio.ethriftdmo

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.view.View
import com.zenrolio.ethriftdmo.activity.ForgotPasswordActivity
import com.zenrolio.ethriftdmo.app.GlobalConstants
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.ShopperInfo
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Opens the forgot-password screen as the login screen does (an empty bundle under
 * ACTIVITY_BUNDLE_EXTRA): an empty email is refused on the field; a registered email gets the
 * reset mail (success dialog), an unknown one the error dialog.
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordScreenTest {

    @Before
    fun startBackend() {
        // Before any screen builds the app's network layer, which keeps the address it starts with.
        TestBackend.server()
    }

    private fun openScreen(): ForgotPasswordActivity {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = Intent(context, ForgotPasswordActivity::class.java)
            .putExtra(GlobalConstants.ACTIVITY_BUNDLE_EXTRA, Bundle())
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun emptyEmailIsRejectedOnTheField() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val activity = openScreen()

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(context.getString(R.string.title_activity_forgot_password), toolbar.title.toString())
        val email = activity.findViewById<DosisEditText>(R.id.et_email)
        val submit = activity.findViewById<DosisTextView>(R.id.btn_submit)
        assertTrue(email.isShown && email.width > 0 && email.height > 0)
        assertTrue(submit.isShown && submit.width > 0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_back).visibility)
        assertNull(email.error)

        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Both checks of the form run on the empty field; the last failed one is what it shows.
        assertEquals(context.getString(R.string.zvalidations_not_email), email.error.toString())
        assertNull(ShadowToast.getLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun registeredEmailGetsTheResetMailAndAnUnknownOneAnError() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val shopper = ShopperInfo()
        shopper.firstName = "Bea"
        shopper.lastName = "Moss"
        shopper.age = "41"
        shopper.gender = "Female"
        shopper.email = "bea@example.com"
        shopper.phone = "5557654321"
        shopper.username = "bea"
        shopper.password = "secret1"
        var signup: ShopperSignupResponse? = null
        LoginRepository.getInstance(context).attemptShopperSignUp(shopper, "device-2", "Android", null) { response, _ -> signup = response }
        TestBackend.idleUntil { signup != null }
        assertEquals(1, signup!!.status)

        val activity = openScreen()
        val email = activity.findViewById<DosisEditText>(R.id.et_email)
        email.setText("bea@example.com")
        activity.findViewById<DosisTextView>(R.id.btn_submit).performClick()
        TestBackend.idleUntil { activity.supportFragmentManager.fragments.any { it is SuccessAlertDialog } }
        val success = activity.supportFragmentManager.fragments.filterIsInstance<SuccessAlertDialog>().firstOrNull()
        assertNotNull(success)
        assertNull(email.error)

        val other = openScreen()
        other.findViewById<DosisEditText>(R.id.et_email).setText("nobody@example.com")
        other.findViewById<DosisTextView>(R.id.btn_submit).performClick()
        TestBackend.idleUntil { other.supportFragmentManager.fragments.any { it is ErrorAlertDialog } }
        val error = other.supportFragmentManager.fragments.filterIsInstance<ErrorAlertDialog>().firstOrNull()
        assertNotNull(error)
        assertEquals("Invalid email ID", error!!.view!!.findViewById<android.widget.TextView>(R.id.tvMessage).text.toString())
    }
}

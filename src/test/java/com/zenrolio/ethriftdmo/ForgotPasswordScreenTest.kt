package com.zenrolio.ethriftdmo

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.view.View
import com.zenrolio.ethriftdmo.activity.ForgotPasswordActivity
import com.zenrolio.ethriftdmo.app.GlobalConstants
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Opens the forgot-password screen as the login screen does (an empty bundle under
 * ACTIVITY_BUNDLE_EXTRA) and submits an empty email.
 */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordScreenTest {

    @Test
    fun emptyEmailIsRejectedOnTheField() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = Intent(context, ForgotPasswordActivity::class.java)
            .putExtra(GlobalConstants.ACTIVITY_BUNDLE_EXTRA, Bundle())
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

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
}

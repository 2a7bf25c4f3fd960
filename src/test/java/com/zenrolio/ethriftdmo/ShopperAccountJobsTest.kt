/*
 * Robolectric tests that walk a shopper through the app's account screens against the stub
 * backend, from password recovery and sign-up to email verification, profile, password change and
 * log out. Before each test a new AppDriver is made and the stored preferences are cleared, so
 * every test starts logged out. After each test the server clock is reset to real time. A test
 * first creates accounts with registerShopper, then launches the app and moves through it with
 * logIn, openYou, fill, pick and tap. After each action it calls driver.settle or runUntil so that
 * pending work and new activities finish before the next assertion. serverProfile asks the server,
 * through the stored session, what it now holds.
 */
package com.zenrolio.ethriftdmo

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jaredrummler.materialspinner.MaterialSpinner
import com.zenrolio.ethriftdmo.activity.ChangePasswordActivity
import com.zenrolio.ethriftdmo.activity.EditProfileActivity
import com.zenrolio.ethriftdmo.activity.EmailVerificationActivity
import com.zenrolio.ethriftdmo.activity.ForgotPasswordActivity
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.UserRegistrationActivity
import com.zenrolio.ethriftdmo.fragment.signup.ShopperSignupFragment
import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.zenrolio.ethriftdmo.repository.UserRepository
import com.zenrolio.ethriftdmo.service.EThriftTimer
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.notifications.EthriftFirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Properties
import javax.imageio.ImageIO
import stubs.backend.BackendServer

/**
 * The shopper's account from the app's start: forgotten password, registration, sign-up with the
 * terms, email verification, location, profile, edit profile, change password and log out
 * (shopper jobs 4-9, 32-34, 37).
 */
@RunWith(RobolectricTestRunner::class)
class ShopperAccountJobsTest {

    /**
     * The Robolectric application; the preferences, the string resources and the repositories in
     * the helpers are all reached through it.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks ServiceHolder again instead of keeping one instance for the whole
     * test class.
     */
    private val prefs get() = ServiceHolder.getInstance(context).persistenceServices
    /**
     * Set by loggedOut, which the password test also calls in the middle of a run to start over
     * with a new driver.
     */
    private lateinit var driver: AppDriver

    @Before
    fun loggedOut() {
        // A new driver for each test, so activities left by the previous test are not seen by
        // current().
        driver = AppDriver()
        // Removing every stored key, including the session token and user type, is what makes a
        // launch start from the logged-out login screen.
        prefs.clearAll()
    }

    @After
    fun realClock() {
        // returnWithClockAhead moves the server's time forward; resetting it here still runs when
        // a test fails, so the next test sees real time.
        TestBackend.server().setClockAhead(0)
    }

    /**
     * An empty email is refused on the field itself, before any request. An unknown and then a
     * registered email each get the server's answer in a dialog, closed with Ok.
     */
    @Test
    fun forgottenPasswordMailGoesOnlyToARegisteredEmail() {
        registerShopper("bea")
        driver.launch().runUntil({ driver.current() is LoginActivity }, 20_000)
        driver.current()!!.findViewById<View>(R.id.tv_forgot_password).performClick()
        // Lets ForgotPasswordActivity come up, so the cast that follows sees it as the current
        // activity.
        driver.settle()
        val forgot = driver.current() as ForgotPasswordActivity
        assertTrue(driver.visibleTexts().contains(context.getString(R.string.title_activity_forgot_password)))
        // Submitting with nothing typed must set the field's error instead of opening a dialog.
        forgot.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(context.getString(R.string.zvalidations_not_email), forgot.findViewById<EditText>(R.id.et_email).error.toString())
        // Two rounds, each pairing an email with the exact dialog text it must bring: an
        // unregistered email and bea's own.
        for ((email, answer) in listOf("nobody@example.com" to "Invalid email ID",
                "bea@example.com" to "A link to reset your password has been sent to your email")) {
            fill(forgot.window.decorView, R.id.et_email to email)
            forgot.findViewById<View>(R.id.btn_submit).performClick()
            driver.settle()
            // The visible texts are the failure message, so a mismatch shows what the dialog
            // really said.
            assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(answer))
            tap("Ok")
            driver.settle()
        }
        // Checked once after both rounds: by then the forgot screen is finished and login is back
        // on top.
        assertTrue(forgot.isDestroyed && driver.current() is LoginActivity)
    }

    @Test
    fun registrationOpensOnTheShopperTabFromLoginAndOnTheSellerTabFromTheGuestHome() {
        driver.launch().settle()
        driver.current()!!.findViewById<View>(R.id.tv_sign_up).performClick()
        driver.settle()
        val fromLogin = driver.current() as UserRegistrationActivity
        // Page 0 of the registration pager is the shopper tab.
        assertEquals(0, fromLogin.findViewById<ViewPager>(R.id.view_pager).currentItem)

        // Runs the toolbar's skip item as a tap would, which continues as a guest.
        shadowOf(fromLogin).clickMenuItem(R.id.action_skip)
        driver.settle()
        val guest = driver.current() as MainActivity
        assertEquals(R.id.navigation_guest_home, guest.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)

        guest.findViewById<View>(R.id.tvSellOptionForGuest).performClick()
        driver.settle()
        // Opened from the guest home, registration starts on page 1, the seller tab, and the guest
        // Main is finished.
        assertEquals(1, (driver.current() as UserRegistrationActivity).findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertTrue(guest.isDestroyed)
    }

    @Test
    fun shopperSignsUpThroughTheFormAfterTheTermsAndTheAppsChecks() {
        // Registers "kim" first, so the form's username below collides with an existing account.
        registerShopper("kim")
        driver.launch().settle()
        driver.current()!!.findViewById<View>(R.id.tv_sign_up).performClick()
        driver.settle()
        // single() fails unless exactly one shopper sign-up fragment is attached.
        val form = (driver.current() as UserRegistrationActivity).supportFragmentManager.fragments
            .filterIsInstance<ShopperSignupFragment>().single().view!!
        val submit = form.findViewById<TextView>(R.id.btn_sign_up)
        assertEquals("Sign up", submit.text.toString())
        fill(form, R.id.et_first_name to "Lena", R.id.et_last_name to "Ortiz", R.id.et_username_signup to "kim",
            R.id.et_email_signup to "lena@example.com", R.id.et_phone_number to "4155550123",
            R.id.et_password_signup to "short", R.id.et_confirm_password to "short")
        // The terms are ticked before the first submit, so the refusals that follow come from the
        // password and username checks alone.
        form.findViewById<CheckBox>(R.id.checkbox_terms).isChecked = true
        driver.settle()
        submit.performClick()
        // The minimum length of 8 is passed as the format argument of the message; "short" has 5
        // characters.
        assertEquals(context.getString(R.string.zvalidations_too_short, 8), form.findViewById<EditText>(R.id.et_password_signup).error.toString())

        fill(form, R.id.et_password_signup to "secret123", R.id.et_confirm_password to "secret123")
        submit.performClick()
        // A taken username is refused with a field error and the activity stays open.
        assertEquals(context.getString(R.string.error_username_exists), form.findViewById<EditText>(R.id.et_username_signup).error.toString())
        assertTrue(driver.current() is UserRegistrationActivity)

        // An unused username; the terms link is then opened to check its dialog.
        fill(form, R.id.et_username_signup to "lena")
        form.findViewById<View>(R.id.tv_terms_and_conditions).performClick()
        driver.settle()
        // The terms text comes from the stub backend's settings.properties on the test classpath;
        // !! fails the test if the resource is missing.
        val terms = Properties().apply { load(BackendServer::class.java.getResourceAsStream("/settings.properties")!!.reader()) }
        // Html.fromHtml turns the stored markup into the plain text the dialog shows, so the two
        // can be compared.
        assertTrue(driver.visibleTexts().contains(Html.fromHtml(terms.getProperty("terms_text")).toString()))
        tap("Back")

        // Age and gender still show their hints: nothing is sent until both are chosen.
        submit.performClick()
        driver.settle()
        assertEquals("Please select your age and gender", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.current() is UserRegistrationActivity)
        // Both spinners are set through their drop-downs, the same way a user would pick them.
        pick(form, R.id.spnr_age, "30")
        pick(form, R.id.spnr_gender, "Female")

        submit.performClick()
        driver.settle()
        assertTrue(driver.current() is MainActivity)
        // A successful sign-up leaves a session token and the "shopper" user type in the
        // preferences.
        assertNotNull(prefs.getString("pref_key_authentication"))
        assertEquals("shopper", prefs.getString("pref_key_user_type"))
        // Fetched from the server through the stored session, so the chosen age and gender really
        // were sent.
        assertEquals(listOf("30", "Female"), serverProfile()!!.let { listOf(it.age, it.gender) })
        assertEquals(R.id.navigation_shopper_home, driver.current()!!.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }

    @Test
    fun unverifiedEmailIsResentThenBlocksAt24HoursUntilTheVerificationPush() {
        // Unverified "ada" kept Main open for nearly 24 h, then logged out: her timer must not block vera.
        registerShopper("ada")
        // 23 × 60 + 45 = 1425 minutes. If ada's timer outlived her logout, 23 h 45 min plus the
        // later idling would push it past 24 h and block vera early.
        returnWithClockAhead(logIn("ada", "secret123"), Duration.ofMinutes(23 * 60 + 45))
        // Back to real time before vera registers, so the 23 hours later are measured from her own
        // sign-up.
        TestBackend.server().setClockAhead(0)
        openYou(driver.current()!!).findViewById<View>(R.id.ivLogout).performClick()
        tap("Yes")
        driver.settle()
        registerShopper("vera")
        logIn("vera", "secret123")
        // A new unverified account gets a snackbar on Main; the wait ends when its text is on
        // screen.
        assertTrue(driver.runUntil({ driver.current()?.findViewById<View>(R.id.snackbar_text)?.isShown == true }, 15_000))
        val main = driver.current() as MainActivity
        (main.findViewById<View>(R.id.snackbar_text).parent.parent as View).performClick()
        tap("Yes")
        // The resend is confirmed only by this toast text.
        assertTrue(driver.runUntil({ ShadowToast.getTextOfLatestToast() == "mail sent successfully!" }, 10_000))

        // The server's time is 23 hours after the registration.
        returnWithClockAhead(main, Duration.ofHours(23))
        assertTrue(driver.current() is MainActivity)
        // Half an hour standing open is half an hour on the app's clock, however often it returned;
        // ada's timer, 24 h on by now, ended with her Main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        driver.settle()
        assertTrue(driver.current() is MainActivity)
        // Another 31 minutes makes 24 h 1 min since registration, so the verification screen must
        // now replace Main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        driver.settle()
        assertTrue(driver.current() is EmailVerificationActivity)

        // A push with a notification part whose title the app treats as the email-verified
        // message.
        val push = RemoteMessage.Builder().setNotification("ethrift email verification", "Your email is verified").build()
        // Starts the messaging service with the message as its extra, the same way the platform
        // would deliver it (flags 0, start id 1).
        Robolectric.buildService(EthriftFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(FirebaseMessagingService.EXTRA_MESSAGE, push))
            .create().startCommand(0, 1)
        driver.settle()
        assertTrue(driver.current() is MainActivity)
        // The push itself stores verified status "Y" and lets Main open again.
        assertEquals("Y", prefs.getString("pref_key_email_verification_status"))
    }

    @Test
    fun aDataOnlyPushShowsNothingAndLeavesTheScreenAsItIs() {
        registerShopper("dot")
        val main = logIn("dot", "secret123")
        assertTrue(main is MainActivity)
        // A message with a data payload only, no notification part.
        val push = RemoteMessage.Builder().addData("booking_id", "HH000001").build()
        Robolectric.buildService(EthriftFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(FirebaseMessagingService.EXTRA_MESSAGE, push))
            .create().startCommand(0, 1)
        driver.settle()
        // The same instance must still be on top: the push neither opened nor recreated an
        // activity.
        assertTrue(driver.current() === main)
        // No notification is posted for a message without a notification part.
        assertTrue(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun grantedLocationIsStoredAndBuildsTheShopperNavigation() {
        registerShopper("lou")
        val main = logIn("lou", "secret123")
        // Location is stored as strings, so these exact texts must match, with no trailing zeros.
        assertEquals("40.7128", prefs.getString("pref_key_current_location_latitude"))
        assertEquals("-74.006", prefs.getString("pref_key_current_location_longitude"))
        val menu = main.findViewById<BottomNavigationView>(R.id.navigation).menu
        // The shopper bar has exactly these five items, in this order.
        assertEquals(listOf(R.id.navigation_shopper_home, R.id.navigation_shopper_search, R.id.navigation_shopper_have_and_hold,
            R.id.navigation_shopper_local_map, R.id.navigation_shopper_you), (0 until menu.size()).map { menu.getItem(it).itemId })
    }

    @Test
    fun youShowsThePhotoUsernameAndEmailFromTheServer() {
        val photo = File.createTempFile("face", ".png")
        // A 40 × 30 black PNG written to a temporary file and uploaded at registration.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo)
        registerShopper("yan", photo)
        val you = openYou(logIn("yan", "secret123"))
        assertEquals("yan", you.findViewById<TextView>(R.id.tv_username).text.toString())
        assertEquals("yan@example.com", you.findViewById<TextView>(R.id.tv_email).text.toString())
        // Glide fits the server's photo to the view; its placeholder (user_pic) keeps its own size.
        val image = you.findViewById<ImageView>(R.id.iv_profile)
        assertTrue(image.width > 48)
        // A bitmap as wide as the view means the server's photo was scaled to fit the view.
        assertEquals(image.width, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun editedProfileReachesTheServerAndATakenEmailShowsTheServersError() {
        registerShopper("ted")
        registerShopper("una")
        val you = openYou(logIn("una", "secret123"))
        you.findViewById<View>(R.id.iv_edit_profile).performClick()
        driver.settle()
        fill(driver.current()!!.window.decorView, R.id.et_first_name to "Una", R.id.et_last_name to "Berg",
            R.id.et_email to "una.berg@example.com", R.id.et_phone_number to "2125550199")
        driver.current()!!.findViewById<View>(R.id.btnUpdate).performClick()
        driver.settle()
        assertTrue(driver.visibleTexts().contains("Profile details successfully updated"))
        tap("Ok")
        driver.settle()
        // Read from the same You view after the dialog, so the fragment must refresh from the
        // server on return.
        assertEquals("una.berg@example.com", you.findViewById<TextView>(R.id.tv_email).text.toString())

        you.findViewById<View>(R.id.iv_edit_profile).performClick()
        driver.settle()
        val edit = driver.current() as EditProfileActivity
        // Reopening the edit screen must show the values saved by the first update.
        assertEquals(listOf("Una", "Berg", "2125550199"),
            listOf(R.id.et_first_name, R.id.et_last_name, R.id.et_phone_number).map { edit.findViewById<EditText>(it).text.toString() })
        fill(edit.window.decorView, R.id.et_email to "ted@example.com")
        edit.findViewById<View>(R.id.btnUpdate).performClick()
        driver.settle()
        // A taken email is reported by the server's toast; no success dialog appears and the
        // screen stays open.
        assertEquals("Email already exists", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.current() === edit && !driver.visibleTexts().contains("Profile details successfully updated"))
        // The server still holds the first edit's email.
        assertEquals("una.berg@example.com", serverProfile()!!.email)
    }

    @Test
    fun changedPasswordRefusesAWrongOldOneAndThenOnlyTheNewOneLogsIn() {
        registerShopper("cal")
        openYou(logIn("cal", "secret123")).findViewById<View>(R.id.iv_edit_profile).performClick()
        driver.settle()
        driver.current()!!.findViewById<View>(R.id.btnChangePassword).performClick()
        driver.settle()
        val change = driver.current() as ChangePasswordActivity
        // A wrong old password with a matching new pair; the server's refusal comes back as a
        // dialog.
        fill(change.window.decorView, R.id.etOldPassword to "wrong", R.id.etNewPassword to "newsecret1", R.id.etConfirmPassword to "newsecret1")
        change.findViewById<View>(R.id.btnSubmit).performClick()
        driver.settle()
        assertTrue(driver.visibleTexts().contains("Old password is incorrect"))
        tap("OK")
        fill(change.window.decorView, R.id.etOldPassword to "secret123")
        // Only the old password is corrected; the new fields keep their text from the first try.
        change.findViewById<View>(R.id.btnSubmit).performClick()
        driver.settle()
        tap("OK")
        driver.settle()
        // OK on the success dialog finishes the change screen.
        assertTrue(change.isDestroyed)

        // A new driver and cleared preferences, so the next logIn starts from the launcher with no
        // session.
        loggedOut()
        // logIn returns the login screen here, because its wait also ends on the "Incorrect
        // password" text.
        assertTrue(logIn("cal", "secret123") is LoginActivity)
        assertTrue(driver.visibleTexts().contains("Incorrect password"))
        assertNull(prefs.getString("pref_key_authentication"))
        loggedOut()
        assertTrue(logIn("cal", "newsecret1") is MainActivity)
        assertNotNull(prefs.getString("pref_key_authentication"))
    }

    @Test
    fun logoutAsksFirstThenEndsTheSessionAndLandsOnLogin() {
        registerShopper("lia")
        val main = logIn("lia", "secret123")
        val token = prefs.getString("pref_key_authentication")
        val logout = openYou(main).findViewById<View>(R.id.ivLogout)
        logout.performClick()
        driver.settle()
        // No must keep Main on top and leave the token unchanged.
        tap("No")
        driver.settle()
        assertTrue(driver.current() === main)
        assertEquals(token, prefs.getString("pref_key_authentication"))
        // With its default argument this asserts the server still accepts the session.
        serverProfile()

        logout.performClick()
        driver.settle()
        tap("Yes")
        driver.settle()
        assertTrue(driver.current() is LoginActivity)
        assertNull(prefs.getString("pref_key_authentication"))
        assertNull(prefs.getUser())
        // Puts the old token back by hand; the server refusing it proves logout also ended the
        // session on the server, not only on the device.
        prefs.saveString("pref_key_authentication", token)
        assertNull(serverProfile(false))
    }

    /** Moves the server's time on by ahead; main reads it on its return from the profile's edit screen. */
    private fun returnWithClockAhead(main: Activity, ahead: Duration) {
        // Main reads the server's time only when it comes back from another screen, so the offset
        // is set first and then the edit screen is opened and left.
        TestBackend.server().setClockAhead(ahead.toMillis())
        openYou(main).findViewById<View>(R.id.iv_edit_profile).performClick()
        driver.settle()
        driver.current()!!.findViewById<View>(R.id.tvBack).performClick()
        // Waits until the app's timer holds the moved time: for 23 h it must exceed now + 23 h − 1
        // h (3,600,000 ms), which leaves room for slack.
        assertTrue(driver.runUntil({ EThriftTimer.value > System.currentTimeMillis() + ahead.toMillis() - 3_600_000 }, 10_000))
        driver.settle()
    }

    /**
     * Every test shopper gets the password "secret123"; the photo is optional and uploaded at
     * sign-up.
     */
    private fun registerShopper(username: String, photo: File? = null) = TestBackend.signUpShopper(context, username, "secret123", photo)

    /** Logs in from the launcher through the login screen; returns the shopper's home or the refusing login. */
    private fun logIn(username: String, password: String): Activity {
        driver.launch().runUntil({ driver.current() is LoginActivity }, 20_000)
        val login = driver.current() as LoginActivity
        login.findViewById<EditText>(R.id.et_username).setText(username)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        // This id is the login screen's submit button.
        login.findViewById<View>(R.id.btn_sign_up).performClick()
        // Stops on either outcome: the refusal text, or Main with its five-item shopper bar built.
        // The result is not checked, so after a timeout whatever is on top is returned.
        driver.runUntil({ "Incorrect password" in driver.visibleTexts() ||
            (driver.current() as? MainActivity)?.findViewById<BottomNavigationView>(R.id.navigation)?.menu?.size() == 5 }, 20_000)
        return driver.current()!!
    }

    private fun openYou(main: Activity): View {
        // Taps the You item of the shopper bar and returns the container that holds that tab's
        // fragment, where the profile views are looked up.
        main.findViewById<View>(R.id.navigation_shopper_you).performClick()
        driver.settle()
        return main.findViewById(R.id.container_body)
    }

    /** The profile the server keeps for the stored session, or null when the server refuses it. */
    private fun serverProfile(required: Boolean = true): ShopperUserProfile? {
        var result: Pair<ShopperUserProfile?, Error?>? = null
        // The callback records the profile and the error together; idleUntil runs the app until it
        // has fired.
        UserRepository.getInstance(context).fetchShopperUserProfile { profile, error -> result = Pair(profile, error) }
        TestBackend.idleUntil { result != null }
        // By default a refused session fails the test; logout passes false to get the null
        // instead.
        if (required) assertNotNull(result!!.first)
        return result!!.first
    }

    /** Picks an item of a spinner's list, as a tap in its drop-down does. */
    private fun pick(root: View, spinner: Int, item: String) {
        val view = root.findViewById<MaterialSpinner>(spinner)
        view.performClick()
        // The spinner's drop-down content is a ListView of its items.
        val list = view.popupWindow.contentView as ListView
        // Clicks the first position whose item text equals item. first throws if there is none,
        // and the click passes no view and an id of 0.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }, 0)
        assertEquals(item, view.text.toString())
    }

    private fun fill(root: View, vararg fields: Pair<Int, String>) {
        // Sets every field by id and then settles once, so text watchers and validation have run
        // before the caller's next step.
        fields.forEach { root.findViewById<EditText>(it.first).setText(it.second) }
        driver.settle()
    }

    /** Taps the text in the dialog on top, as a finger would. */
    private fun tap(text: String) {
        // Waits until some showing dialog contains a view with exactly this text.
        driver.runUntil({ ShadowDialog.getShownDialogs().any { it.isShowing && find(it.window!!.decorView, text) != null } }, 10_000)
        // Takes the last matching dialog, the most recently shown, so a tap reaches the dialog on
        // top when several are open.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && find(it.window!!.decorView, text) != null }
        find(dialog.window!!.decorView, text)!!.performClick()
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given text; the lazy sequence stops at the first match.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}

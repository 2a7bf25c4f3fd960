/*
 * Drives the seller's account screens end to end under Robolectric: each test signs a seller up
 * through TestBackend, starts the app with AppDriver, logs in on the login fields and then clicks
 * and types through "You", Manage Account and the edit screens. The view helpers search every
 * dialog still showing and then the current activity's window, so a click reaches whatever is on
 * top, and each click is followed by driver.settle. Results are checked on screen and also read
 * back through the repositories (profile, logInError, storePage), whose callbacks fill a local
 * that is handed to TestBackend.idleUntil as its condition. The tests share the ServiceHolder
 * preferences, which loggedOut clears before each one, and the two payment hooks, which payNoMore
 * resets after each one.
 */
package com.zenrolio.ethriftdmo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.jaredrummler.materialspinner.MaterialSpinner
import com.writeincodes.stripepayment.StripePaymentDialogWithExtraFields
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.ManageAccountActivity
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.request.SellerAddressHoursRequest
import com.zenrolio.ethriftdmo.model.response.LoginResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.HashUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * The seller's "You" screen and account settings (jobs 25 to 35 of the seller map): each seller
 * is signed up as the sign-up does and logs in from the app's start.
 */
@RunWith(RobolectricTestRunner::class)
class SellerAccountJobsTest {

    /**
     * The Robolectric application, passed to every repository, intent and ServiceHolder lookup
     * below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read asks ServiceHolder again instead of
     * holding an instance between tests.
     */
    private val prefs get() = ServiceHolder.getInstance(app).persistenceServices
    /**
     * Set only by openHome or by a relaunch inside a test; any helper that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var driver: AppDriver

    @Before
    fun loggedOut() {
        TestBackend.server()
        // Drops the stored authentication and user type, since openHome types straight into the
        // login fields right after the launch.
        prefs.clear("pref_key_authentication")
        prefs.clear("pref_key_user_type")
    }

    @After
    fun payNoMore() {
        // The test payer is set through a static call and the gateway lives on the shared server,
        // so both are cleared here; otherwise a payer or gateway set by one test would still
        // answer in the next.
        StripePaymentDialogWithExtraFields.setTestPayer(null)
        TestBackend.server().setPaymentGateway(null)
    }

    private fun openHome(user: String, vendorId: String = "1"): Activity {
        // Callers pass another vendorId to sign up a different kind of seller, as the single-item
        // check does with "4".
        TestBackend.signUpSeller(app, user) { it.vendorID = vendorId }
        // Clears the stored login again after the sign-up, so the launch below starts logged out
        // whatever the sign-up stored.
        loggedOut()
        driver = AppDriver().launch()
        driver.settle()
        // Every test depends on this password matching the one the sign-up used; the delete,
        // password and payment tests type it again.
        type(R.id.et_username to user, R.id.et_password to "secret123")
        // On the login screen this button submits the log in, as the MainActivity check right
        // after it shows.
        click(R.id.btn_sign_up)
        assertTrue(driver.current() is MainActivity)
        return driver.current()
    }

    private fun openYou(user: String, vendorId: String = "1") {
        openHome(user, vendorId)
        you()
    }

    private fun you() {
        // Setting selectedItemId fires the navigation listener just as a tap on the tab would.
        view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_seller_you
        driver.settle()
    }

    private fun openManageAccount(user: String) {
        openHome(user)
        click(R.id.tv_manage_account)
        assertTrue(driver.current() is ManageAccountActivity)
    }

    /**
     * Dialogs that are still showing come first, the newest ahead of the older ones, and the
     * activity's own window comes last; so with one dialog open the order is [dialog, activity]
     * and a search finds the dialog's copy first.
     */
    private fun roots(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } +
            driver.current().window.decorView

    /**
     * Flattens a view tree depth first, each parent ahead of its children: a group holding A and B
     * yields [group, A, B].
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * Takes the first match that is shown, so a copy of the same id in a hidden layout or a
     * covered window is skipped; if none is shown, first throws NoSuchElementException.
     */
    private fun <T : View> view(id: Int): T = roots().mapNotNull { it.findViewById<T>(id) }.first { it.isShown }

    private fun click(id: Int) {
        view<View>(id).performClick()
        // Settles after every click, so the next lookup sees the screen, dialog or toast that the
        // click produced.
        driver.settle(10_000, false)
    }

    /** Taps what shows the text, as a finger on its row or button would. */
    private fun tap(text: String) {
        // Matches the whole text exactly and only among shown TextViews; the error names what was
        // visible, to help find a label that changed.
        var v = roots().flatMap { all(it) }.firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("\"$text\" not in ${driver.visibleTexts()}")
        // A label inside a menu row usually has no listener of its own, so the loop climbs through
        // its parents until it reaches the row that does.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        driver.settle(10_000, false)
    }

    /**
     * Each pair is a field id and its text; setText replaces what the field held, so passing ""
     * empties it.
     */
    private fun type(vararg fields: Pair<Int, String>) = fields.forEach { view<EditText>(it.first).setText(it.second) }

    private fun shows(text: String) = driver.visibleTexts().contains(text)

    private fun profile(): SellerProfile {
        var profile: SellerProfile? = null
        // Reads the profile back from the server through the repository, not from the screen, so
        // the asserts check what was actually saved.
        SellerRepository.getInstance(app).getSellerProfile { response, _ -> profile = response?.sellerProfile }
        TestBackend.idleUntil { profile != null }
        return profile!!
    }

    /** The error of a log in as the login screen sends it, or null when it lets the user in. */
    private fun logInError(user: String, password: String): String? {
        var response: LoginResponse? = null
        // The password is sent as its SHA-256 hash with a fixed device id and platform, so the
        // outcome is the one a real log in with that password would get.
        LoginRepository.getInstance(app).attemptUserLogin("device-1", "Android", user, HashUtil.getSha256(password)) { r, _ -> response = r }
        TestBackend.idleUntil { response != null }
        // Status 1 counts as a successful log in and gives null; any other status returns the
        // server's error text.
        return if (response!!.status == 1) null else response!!.error
    }

    @Test
    fun youShowsTheFullProfileAndItsEditMenuOpensEachSection() {
        openYou("you_store")
        // These texts come from the profile the sign-up created; each must appear somewhere in the
        // visible texts of "You".
        for (text in listOf("Second Chance Thrift", "12 Market St", "you_store", "you_store@example.com", "(415) 555-0134",
                "Monday", "09:00 AM to 05:00 PM", "Friday", "Delete Account")) {
            assertTrue("$text in ${driver.visibleTexts()}", shows(text))
        }
        for (section in listOf("Contact Info", "Address & Hours", "Store Pictures", "Sales & Offers", "Store Details")) {
            // The edit menu is opened again on every round, because tapping a section leaves for
            // EditSellerProfileActivity.
            click(R.id.iv_Edit)
            tap(section)
            assertTrue(driver.current() is EditSellerProfileActivity)
            // The edit screen shows the section it was opened for as its title, so the title must
            // equal the tapped label.
            assertEquals(section, driver.current().title.toString())
            // Finishing the edit screen and settling brings "You" back before the next section is
            // tried.
            driver.current().finish()
            driver.settle()
        }

        // A single-item seller's menu has two sections; each opens.
        openYou("you_single", "4")
        // The hours block is looked up through the root view instead of view(), because view()
        // only returns shown views and would throw here.
        assertFalse(view<View>(R.id.tv_username).rootView.findViewById<View>(R.id.llBusinessHours).isShown)
        click(R.id.iv_Edit)
        assertTrue(shows("Single Item Info"))
        assertFalse(shows("Address & Hours"))
        tap("Contact Info")
        assertTrue(driver.current() is EditSellerProfileActivity)
        assertEquals("Contact Info", driver.current().title.toString())
        driver.current().finish()
        driver.settle()
        click(R.id.iv_Edit)
        tap("Single Item Info")
        assertEquals("Single Item Details", driver.current().title.toString())
        // Its Manage Account has the same sections, and the password.
        driver.current().finish()
        driver.settle()
        view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_seller_home
        driver.settle()
        click(R.id.tv_manage_account)
        // The booleans follow the id order: contact info, single item details and password are
        // shown, while all four store sections are hidden.
        assertEquals(listOf(true, true, true, false, false, false, false), listOf(R.id.llContactInfo, R.id.llSingleItemDetails,
            R.id.llChangePassword, R.id.llAddressAndHours, R.id.llStorePictures, R.id.llSalesAndOffers, R.id.llStoreDetails)
            .map { driver.current().findViewById<View>(it).isShown })
    }

    @Test
    fun featuringsExplanationOpenWhenTheDeviceTurnsLeavesNoneBehindAndOpensAgain() {
        openHome("turning_store")
        click(R.id.tv_manage_account)
        // The info button opens the explanation whose text starts with "Feature my store locally".
        click(R.id.ivFeatureStoreInfo)
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().any { it.startsWith("Feature my store locally") })
        // After the rotation no dialog may still be showing, and a second tap on the info button
        // must open it again.
        driver.rotate().settle()
        assertFalse(driver.visibleTexts().toString(), ShadowDialog.getShownDialogs().any { it.isShowing })
        click(R.id.ivFeatureStoreInfo)
        // tvButton is the explanation's own button, and pressing it must leave no dialog showing.
        click(R.id.tvButton)
        assertFalse(driver.visibleTexts().toString(), ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun deletingTheAccountTakesTheRightPassword() {
        openYou("leaving_store")
        click(R.id.lldeleteAccount)
        click(R.id.tvProceedButton)
        type(R.id.etPassword to "wrong-password")
        // A wrong password gives a toast, keeps the seller on MainActivity and leaves the account
        // in place, which the profile read confirms.
        click(R.id.tvPositiveButton)
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast())
        assertTrue(driver.current() is MainActivity)
        assertEquals("leaving_store", profile().username)

        click(R.id.lldeleteAccount)
        click(R.id.tvProceedButton)
        type(R.id.etPassword to "secret123")
        // With the right password the app moves to LoginActivity, and a later log in with the old
        // details is refused because the account is gone.
        click(R.id.tvPositiveButton)
        assertTrue(driver.current() is LoginActivity)
        assertEquals("No account found with this username", logInError("leaving_store", "secret123"))
    }

    @Test
    fun hiddenContactDetailsAreHiddenOnTheShoppersStorePage() {
        openManageAccount("private_store")
        // There is no save button here, so each box sends its change when clicked; the store page
        // read below is what shows that it was stored.
        for (box in listOf(R.id.cbHidePhoneNumber, R.id.cbHideEmail, R.id.cbHideLocation, R.id.cbHideHaveAndHold)) {
            assertFalse(view<CheckBox>(box).isChecked)
            click(box)
            assertTrue(view<CheckBox>(box).isChecked)
        }
        val hidden = storePage(profile().storeid.toString())
        // With all four boxes ticked, each of the four flags reads "Y", and the shopper's page
        // shows the hidden notices in place of the phone number and address.
        assertEquals(listOf("Y", "Y", "Y", "Y"), listOf(hidden.first.showPhoneNo, hidden.first.showEmail, hidden.first.showAddress, profile().showHaveHold))
        assertTrue(hidden.second.contains("Phone number hidden by the store"))
        assertTrue(hidden.second.contains("Address hidden by the store"))

        click(R.id.cbHidePhoneNumber)
        click(R.id.cbHideLocation)
        val shown = storePage(profile().storeid.toString())
        // After unticking phone and location, those two flags read "N" while email and have and
        // hold stay "Y".
        assertEquals(listOf("N", "Y", "N", "Y"), listOf(shown.first.showPhoneNo, shown.first.showEmail, shown.first.showAddress, profile().showHaveHold))
        assertTrue(shown.second.toString(), shown.second.contains("(415) 555-0134"))
        assertTrue(shown.second.contains("12 Market St, San Francisco, CA"))
        // Opened again, Manage Account shows the stored settings.
        driver.current().finish()
        driver.settle()
        click(R.id.tv_manage_account)
        // Reopening Manage Account has to show the saved state: phone and location unticked, email
        // and have and hold ticked.
        assertEquals(listOf(false, true, false, true), listOf(R.id.cbHidePhoneNumber, R.id.cbHideEmail, R.id.cbHideLocation,
            R.id.cbHideHaveAndHold).map { view<CheckBox>(it).isChecked })
    }

    /** The store as a shopper's list hands it to its page, and the texts that page shows. */
    private fun storePage(storeId: String): Pair<StoreDetails, List<String>> {
        var store: StoreDetails? = null
        // The store is fetched the same way a shopper's list gets it, so the flags checked above
        // are the ones a shopper's page receives.
        StoreRepository.getInstance(app).getStoreDetails(storeId) { response, _ -> store = response?.data }
        TestBackend.idleUntil { store != null }
        // The store goes under "DATA" with a target of 0, and the bundle itself travels under
        // "ACTIVITY_BUNDLE_EXTRA" in the intent.
        val bundle = android.os.Bundle().apply { putSerializable("DATA", store); putInt("target", 0) }
        // setup() takes the page through create, start and resume without AppDriver, so it is
        // checked apart from the seller's screens.
        val page = Robolectric.buildActivity(ShopActivity::class.java,
            Intent(app, ShopActivity::class.java).putExtra("ACTIVITY_BUNDLE_EXTRA", bundle)).setup().get()
        // A lambda, not a list, so every call gathers the shown texts afresh while the page is
        // still filling in.
        val texts = { all(page.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } }
        // Waits for either the address or its hidden notice, since which of the two appears
        // depends on the store's flags.
        TestBackend.idleUntil { texts().any { it.startsWith("12 Market St") || it.startsWith("Address hidden") } }
        return Pair(store!!, texts())
    }

    @Test
    fun contactInfoIsCheckedThenReachesTheServerAndTheHome() {
        // A second seller is signed up first, so that its email already exists when contact_store
        // tries to take it.
        TestBackend.signUpSeller(app, "taken_mail")
        openYou("contact_store")
        click(R.id.iv_Edit)
        tap("Contact Info")
        assertEquals(listOf("Second Chance Thrift", "Rosa", "Diaz", "(415) 555-0134", "contact_store@example.com", "contact_store"),
            listOf(R.id.etBusinessName, R.id.etFirstName, R.id.etLastName, R.id.etPhoneNumber, R.id.etEmail, R.id.etUserName)
                .map { view<EditText>(it).text.toString() })
        // The username is shown but cannot be edited.
        assertFalse("the username cannot be changed", view<EditText>(R.id.etUserName).isEnabled)
        // An empty business name puts an error on the field and sends nothing, so the stored name
        // stays the same.
        type(R.id.etBusinessName to "")
        click(R.id.tvUpdate)
        assertNotNull(view<EditText>(R.id.etBusinessName).error)
        assertEquals("Second Chance Thrift", profile().storename)

        type(R.id.etBusinessName to "Rosa's Attic", R.id.etPhoneNumber to "4155550199", R.id.etEmail to "taken_mail@example.com")
        click(R.id.tvUpdate)
        // The whole update is refused when the email belongs to another seller, and the server's
        // message comes back as a toast.
        assertEquals("Email already exists", ShadowToast.getTextOfLatestToast())

        type(R.id.etEmail to "rosa.attic@example.com")
        click(R.id.tvUpdate)
        // tvButton closes the success dialog, after which the seller is back on "You".
        click(R.id.tvButton)
        val saved = profile()
        assertEquals(listOf("Rosa's Attic", "rosa.attic@example.com", "4155550199"), listOf(saved.storename, saved.email, saved.phone))
        // "You" reloads, and so does the home's header.
        assertTrue(driver.current() is MainActivity)
        // "You" shows the new values straight away, and the home header read after the tab switch
        // shows the new store name too.
        assertEquals(listOf("Rosa's Attic", "rosa.attic@example.com", "4155550199"),
            listOf(R.id.tvTitle, R.id.tv_email, R.id.tv_phone).map { view<TextView>(it).text.toString() })
        view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_seller_home
        driver.settle()
        assertEquals("Rosa's Attic", view<TextView>(R.id.sellername).text.toString())
    }

    @Test
    fun salesAndOffersAreSaved() {
        // First saved from "You"'s edit menu, they show on "You".
        openYou("offers_store")
        click(R.id.iv_Edit)
        tap("Sales & Offers")
        type(R.id.etSalesAndOffer to "Books half price")
        // btnUpdate saves on this screen, and tvButton closes the dialog that confirms it.
        click(R.id.btnUpdate)
        click(R.id.tvButton)
        assertTrue(driver.visibleTexts().toString(), driver.current() is MainActivity && shows("Books half price"))

        view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_seller_home
        driver.settle()
        click(R.id.tv_manage_account)
        // The same section is reached from Manage Account, and a second save must replace the
        // first text.
        click(R.id.llSalesAndOffers)
        type(R.id.etSalesAndOffer to "All books half price on Sundays")
        click(R.id.btnUpdate)
        click(R.id.tvButton)
        assertEquals("All books half price on Sundays", profile().storeSalesAndOffers)
        // The Sales & Offers row is still shown on Manage Account after the save.
        assertTrue(view<View>(R.id.llSalesAndOffers).isShown)
    }

    @Test
    fun storeDetailsRefuseAFeeThatIsNoNumber() {
        openYou("details_store")
        click(R.id.iv_Edit)
        tap("Store Details")
        // The "click here" text opens an ACTION_VIEW intent for the help page; shadowOf(app)
        // records it in place of starting it.
        view<View>(R.id.tvClickHere).performClick()
        val help = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("https://store.example/help/have-and-hold", help.dataString)

        type(R.id.etHaveAndHoldFee to "two", R.id.etShopDescription to "Vintage clothes and books")
        click(R.id.tvUpdate)
        // "two" does not parse as a number, so a toast refuses it and the fee stays at the
        // sign-up's "2".
        assertEquals("Please enter a valid Have & Hold fee", ShadowToast.getTextOfLatestToast())
        assertEquals("2", profile().haveHoldFee)

        type(R.id.etHaveAndHoldFee to "3.50")
        click(R.id.tvUpdate)
        click(R.id.tvButton)
        assertTrue(driver.current() is MainActivity && shows("Vintage clothes and books"))
        // "3.50" is stored exactly as typed, without being changed to another format.
        assertEquals(listOf("3.50", "Vintage clothes and books"), profile().let { listOf(it.haveHoldFee, it.storeAboutus) })
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun theAddressIsPickedInPlacesAndCompletedByTheGeocoder() {
        openYou("address_store")
        click(R.id.iv_Edit)
        tap("Address & Hours")
        // The first three values are the street, region and zip fields, and the last three are the
        // spinners; Saturday starts as "N/A".
        assertEquals(listOf("12 Market St", "San Francisco", "94105", "09:00 AM", "05:00 PM", "N/A"),
            listOf(R.id.etStreet, R.id.etRegion, R.id.etpinCode).map { view<EditText>(it).text.toString() } +
                listOf(R.id.spnrOpeningMonday, R.id.spnrClosingMonday, R.id.spnrOpeningSaturday).map { view<MaterialSpinner>(it).text.toString() })
        // The street field cannot be typed into, so the only way to change the address is the
        // change address row.
        assertFalse("the address is picked, not typed", view<EditText>(R.id.etStreet).isEnabled)
        // Open on Saturdays from 10:00 AM to 2:00 PM, as picked from the spinners' lists.
        view<MaterialSpinner>(R.id.spnrOpeningSaturday).apply { selectedIndex = getItems<String>().indexOf("10:00 AM") }
        view<MaterialSpinner>(R.id.spnrClosingSaturday).apply { selectedIndex = getItems<String>().indexOf("2:00 PM") }
        click(R.id.rlChangeAddress)
        // The AutocompleteActivity ids are used as view ids on the screen that the change address
        // row opens; its address, latitude and longitude are filled in here.
        type(AutocompleteActivity.ID_ADDRESS to "350 5th Ave", AutocompleteActivity.ID_LATITUDE to "40.7128", AutocompleteActivity.ID_LONGITUDE to "-74.006")
        click(AutocompleteActivity.ID_OK)
        // A second settle after OK leaves time for the city, state and zip to be filled in before
        // they are read.
        driver.settle(10_000, false)
        assertEquals(listOf("350 5th Ave", "New York", "NY", "10118"),
            listOf(R.id.etStreet, R.id.etRegion, R.id.etState, R.id.etpinCode).map { view<EditText>(it).text.toString() })
        click(R.id.tvUpdate)
        click(R.id.tvButton)
        assertEquals("350 5th Ave", view<TextView>(R.id.tvAddress).text.toString())
        // The picked "2:00 PM" shows as "02:00 PM" on "You", and the store saves it as "14:00:00"
        // in 24-hour form.
        assertTrue(driver.visibleTexts().toString(), shows("10:00 AM to 02:00 PM"))
        val saved = profile()
        // Monday's opening time was never touched, so it stays at the sign-up's 09:00:00 while
        // Saturday changes.
        assertEquals(listOf("350 5th Ave", "New York", "NY", "10118", "40.7128", "-74.006", "10:00:00", "14:00:00", "09:00:00"),
            listOf(saved.address1, saved.city, saved.state, saved.zip, saved.latitude, saved.longitude, saved.businesshours!![0].saturdayOpen,
                saved.businesshours!![0].saturdayClose, saved.businesshours!![0].mondayOpen).map { it.toString() })
    }

    @Test
    fun twoOfTheFourStorePicturesAreReplaced() {
        // The camera and storage permissions are granted before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openHome("pictures_store")
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN)
        var stored = false
        // Four pictures of 50 to 53 pixels, red, green, blue and yellow, are saved straight
        // through the repository, so each slot already holds a picture before the edit.
        SellerRepository.getInstance(app).updateSellerProfileStoreImage((0..3).map { image(50 + it, colors[it]) }) { _, _ -> stored = true }
        TestBackend.idleUntil { stored }
        you()
        click(R.id.iv_Edit)
        tap("Store Pictures")
        // The camera app hands back a thumbnail; the gallery app the Uri of a picture.
        pick(R.id.ivImageTwo, 0, Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888).apply { eraseColor(colors[4]) }))
        // The drawable is kept so the check after the gallery pick can tell that slot four
        // changed.
        val stored4 = view<ImageView>(R.id.ivImageFour).drawable
        // The gallery answer is the file Uri of a 72 pixel cyan picture.
        pick(R.id.ivImageFour, 1, Intent(Intent.ACTION_PICK).setData(Uri.fromFile(image(72, colors[5]))))
        assertNotSame(stored4, view<ImageView>(R.id.ivImageFour).drawable)
        click(R.id.tvUpdate)
        click(R.id.tvButton)
        assertTrue(driver.current() is MainActivity)
        val saved = profile()
        // Each saved picture is fetched from the URL the profile holds, and storeimage2 is slot
        // two.
        val served = listOf(saved.storeimage, saved.storeimage2, saved.storeimage3, saved.storeimage4).map { ImageIO.read(URL(it)) }
        // A width of 70 means the camera bitmap was uploaded at its own size; its centre pixel has
        // to come back close to magenta, meaning high red and blue and low green.
        assertEquals(70, served[1].width)
        val middle = Color.valueOf(served[1].getRGB(35, 35))
        assertTrue(middle.red() > 0.8 && middle.green() < 0.2 && middle.blue() > 0.8)
    }

    /** A square picture of one colour, as a gallery holds it. */
    private fun image(size: Int, color: Int): File {
        // TYPE_INT_RGB keeps no alpha, so setRGB drops the colour int's alpha byte.
        val picture = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until size) for (y in 0 until size) picture.setRGB(x, y, color)
        // Each call writes a new temporary file, so no two pictures share a file.
        val file = File.createTempFile("picture", ".png")
        ImageIO.write(picture, "png", file)
        return file
    }

    /** Taps a picture slot, picks a source in "Select image source" (0 camera, 1 gallery) and answers as its app would. */
    private fun pick(slot: Int, source: Int, answer: Intent) {
        view<View>(slot).performClick()
        // Chooses the source by its position in the list dialog: 0 is the camera and 1 is the
        // gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source)
        // The main looper is run until idle so the choice can start its intent before it is read
        // back.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(app).nextStartedActivity
        // The intent that was started must match the chosen source before it is answered.
        assertEquals(if (source == 0) MediaStore.ACTION_IMAGE_CAPTURE else Intent.ACTION_PICK, asked.action)
        // The answer goes back to the current activity as a RESULT_OK result for the intent that
        // asked for it.
        shadowOf(driver.current()).receiveResult(asked, Activity.RESULT_OK, answer)
        driver.settle(10_000, false)
    }

    @Test
    fun afterAChangeOfPasswordOnlyTheNewOneLogsIn() {
        openManageAccount("password_store")
        click(R.id.llChangePassword)
        // The confirmation "newsecret465" has two digits swapped compared with the new password,
        // so the new password field gets an error and nothing is sent.
        type(R.id.etOldPassword to "secret123", R.id.etNewPassword to "newsecret456", R.id.etConfirmPassword to "newsecret465")
        click(R.id.btnSubmit)
        assertNotNull("a confirmation that differs is refused", view<EditText>(R.id.etNewPassword).error)
        // Now the confirmation matches but the old password is wrong, and the server's refusal
        // shows as a toast.
        type(R.id.etOldPassword to "not-my-password", R.id.etConfirmPassword to "newsecret456")
        click(R.id.btnSubmit)
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast())
        type(R.id.etOldPassword to "secret123")
        click(R.id.btnSubmit)
        click(R.id.tvButton)
        // After the change the old password is refused and the new one logs in.
        assertEquals("Incorrect password", logInError("password_store", "secret123"))
        assertEquals(null, logInError("password_store", "newsecret456"))
    }

    @Test
    fun featuringTheStoreIsPaidAndLastsAWeek() {
        openHome("featured_store")
        // The store moves next to the device, where shoppers look.
        val near = SellerAddressHoursRequest().apply { latitude = "40.7130"; longitude = "-74.0050" }
        var moved = false
        // The store's coordinates are moved through the repository, so the guest launch later
        // finds the store near it.
        SellerRepository.getInstance(app).updateSellerAddress(near) { _, _ -> moved = true }
        TestBackend.idleUntil { moved }
        click(R.id.tv_manage_account)
        // Manage Account shows the weekly price of $9.99.
        assertTrue(driver.visibleTexts().any { it.contains("$9.99") })

        // The stand-in card payment never pays.
        click(R.id.llAddFeatureStore)
        // No test payer is set yet, so the card dialog only shows that nothing was charged and
        // offers no positive button; its negative button closes it.
        click(R.id.tvPositiveButton)
        val card = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(driver.visibleTexts().toString(), shows("Card payment is not available here. USD 9.99 was not charged."))
        assertFalse(card.getButton(DialogInterface.BUTTON_POSITIVE).isShown)
        card.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        driver.settle()

        // From here the card dialog returns this token without any card entry.
        StripePaymentDialogWithExtraFields.setTestPayer { _, _, _ -> "tok_test_card" }
        // A wrong password at the confirm step gives a toast.
        payAndConfirm("wrong-password")
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast())
        // The right password with no gateway set ends with the declined message, and tvButton
        // closes it.
        payAndConfirm("secret123")
        assertTrue(shows("Your card was declined. Please try another card"))
        click(R.id.tvButton)

        // With a gateway that returns a charge id, the payment goes through and the success
        // message carries the end date.
        TestBackend.server().setPaymentGateway { _, _ -> "ch_test_1" }
        payAndConfirm("secret123")
        val message = driver.visibleTexts().first { it.startsWith("Your store is featured until ") }
        // The date is parsed with a fixed US pattern; the difference from now, divided by one day
        // in milliseconds, must be 7 within 0.01 of a day, which is about 14 minutes.
        val until = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(message.removePrefix("Your store is featured until "))
        val days = (until.time - System.currentTimeMillis()).toDouble() / TimeUnit.DAYS.toMillis(1)
        assertEquals(7.0, days, 0.01)

        // A guest nearby sees it among the featured stores.
        loggedOut()
        driver = AppDriver().launch()
        driver.settle()
        click(R.id.tv_continue_as_guest)
        assertTrue(driver.visibleTexts().toString(), shows("Featured Stores"))
        // The store's name must be a text inside the featured stores list itself, not just
        // anywhere on the screen.
        assertTrue(all(view(R.id.rvFeaturedShops)).any { it is TextView && it.text.toString() == "Second Chance Thrift" })
    }

    @Test
    fun theSavedCardIsChargedWhenChosenAfterANewCardWasEntered() {
        openManageAccount("saved_card_store")
        // A thread-safe list records every token the gateway is asked to charge, and the charge
        // ids count up as ch_test_1, ch_test_2 and so on.
        val charged = java.util.concurrent.CopyOnWriteArrayList<String>()
        TestBackend.server().setPaymentGateway { token, _ -> charged += token; "ch_test_${charged.size}" }
        StripePaymentDialogWithExtraFields.setTestPayer { _, _, _ -> "tok_saved_card" }
        // The first week is paid with tok_saved_card, and tvButton closes the success message.
        payAndConfirm("secret123")
        click(R.id.tvButton)

        // For the next week a new card is entered, but the password is mistyped.
        StripePaymentDialogWithExtraFields.setTestPayer { _, _, _ -> "tok_other_card" }
        click(R.id.llAddFeatureStore)
        click(R.id.tvPositiveButton)
        // tvAddNewCardButton picks entry of a new card, and the positive button of the latest
        // dialog sends it, so tok_other_card is what the payer returns.
        click(R.id.tvAddNewCardButton)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.settle()
        type(R.id.etPassword to "wrong-password")
        // The mistyped password ends this attempt with a toast.
        click(R.id.tvPositiveButton)
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast())

        // Then the saved card is chosen: it is the one charged.
        click(R.id.llAddFeatureStore)
        click(R.id.tvPositiveButton)
        // tvProceedButton picks the saved card in place of a new one.
        click(R.id.tvProceedButton)
        type(R.id.etPassword to "secret123")
        click(R.id.tvPositiveButton)
        // Exactly two charges, both with the saved card's token: the refused attempt charged
        // nothing, and the new card was never charged.
        assertEquals(listOf("tok_saved_card", "tok_saved_card"), charged.toList())
    }

    private fun payAndConfirm(password: String) {
        // Opens featuring, accepts the first prompt, presses the card dialog's positive button and
        // then confirms with the given password; this order only works when no card choice dialog
        // appears first.
        click(R.id.llAddFeatureStore)
        click(R.id.tvPositiveButton)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.settle()
        type(R.id.etPassword to password)
        click(R.id.tvPositiveButton)
    }
}

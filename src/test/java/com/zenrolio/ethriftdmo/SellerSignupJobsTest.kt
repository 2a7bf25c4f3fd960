/*
 * Walks seller sign-up from the login screen's "Sign up", seller tab, for the Store, Event, Single
 * Item and Boutique business types. DeviceGeocoder stands in for the platform Geocoder through
 * @Config: reverse lookups only resolve near its two places, which is where the address fields get
 * their street, city and postal code. Each test starts with no stored preferences and with camera
 * and storage permissions granted. It opens the business list, picks a row, fills the contact page
 * and moves the ViewPager forward with Next. The pager's index shows whether a page let the seller
 * through. Helpers find fragments by class across nested fragment managers, and every tap is
 * followed by driver.settle() before the next check.
 */
package com.zenrolio.ethriftdmo

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.jaredrummler.materialspinner.MaterialSpinner
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.UserRegistrationActivity
import com.zenrolio.ethriftdmo.dialog.SellerBusinessDialog
import com.zenrolio.ethriftdmo.dialog.TermsAndConditionDialog
import com.zenrolio.ethriftdmo.fragment.seller.main.SellerHomeFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupAddresAndHoursFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupContactInfoFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupDetailsFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupPicturesFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupSalesAndOffersFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SignupSingleDetailsFragment
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/** The device's geocoder: it knows the address of the device's place and of one place the seller searches for. */
@Implements(Geocoder::class)
class DeviceGeocoder {
    /**
     * A place matches when both latitude and longitude are within 0.001 of the query. For example,
     * (37.7281, -122.4767) returns the San Francisco entry, and a point far from both places
     * returns an empty list.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        PLACES.filter { abs(it.latitude - latitude) < 0.001 && abs(it.longitude - longitude) < 0.001 }.take(maxResults)

    companion object {
        // Geocoder.isPresent is static, so its shadow must be static too; returning true lets the
        // app go ahead with reverse lookups.
        @JvmStatic
        @Implementation
        fun isPresent() = true

        // The street goes into featureName, so a lookup result carries street, city, state, postal
        // code and coordinates.
        private fun place(street: String, city: String, state: String, zip: String, lat: Double, lng: Double) =
            Address(Locale.US).apply { featureName = street; locality = city; adminArea = state; postalCode = zip; latitude = lat; longitude = lng }

        // The two places are far apart, so a lookup matches at most one of them.
        val PLACES = listOf(place("350 5th Ave", "New York", "NY", "10118", 40.7128, -74.0060),
            place("3251 20th Ave", "San Francisco", "CA", "94132", 37.7281, -122.4767))
    }
}

/** Seller sign-up from the login screen's "Sign up", seller tab, for each kind of business. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceGeocoder::class])
class SellerSignupJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var driver: AppDriver

    @Before
    fun loggedOut() {
        driver = AppDriver()
        ServiceHolder.getInstance(app).persistenceServices.clearAll()
        // Granted up front because the picture step uses both the camera and the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun storeSignsUpThroughEveryStepAndLandsAtItsHome() {
        // Creates an account with this username so the contact page has a name that is already
        // taken.
        TestBackend.signUpSeller(app, "taken_store")
        openBusinessTypes()
        // The pop-up of a business type tells what it is.
        businessRow("Store").findViewById<View>(R.id.ivInfo).performClick()
        driver.settle()
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(listOf("Store Info", "Physical brick mortar resale stores")))
        // The info dialog is closed before the row itself is tapped to choose the type.
        find(SellerBusinessDialog::class.java)!!.dismiss()
        businessRow("Store").performClick()
        driver.settle()

        // A taken username is refused with the server's answer; a free one lets the seller on.
        fillContactInfo("taken_store")
        // The refusal shows once the name is typed and settled, before Next is tapped.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Username already exists"))
        click(R.id.tvNext, SignupContactInfoFragment::class.java)
        // Index 0 is the contact page, so Next was refused.
        assertEquals(0, pager().currentItem)
        view<EditText>(R.id.etUserName, SignupContactInfoFragment::class.java).setText("new_store")
        // Settling after the change lets the check for the new name finish before Next.
        driver.settle()
        click(R.id.tvNext, SignupContactInfoFragment::class.java)

        // The address comes from the device's location; the hours from Monday's picks.
        assertEquals("350 5th Ave", view<EditText>(R.id.etStreet, SignupAddresAndHoursFragment::class.java).text.toString())
        assertEquals("New York", view<EditText>(R.id.etRegion, SignupAddresAndHoursFragment::class.java).text.toString())
        pick(R.id.spnrOpeningMonday, "9:00 AM")
        pick(R.id.spnrClosingMonday, "5:00 PM")
        // Only Monday was picked, yet Sunday shows 5:00 PM, so Monday's picks fill the other days.
        assertEquals("5:00 PM", view<MaterialSpinner>(R.id.spnrClosingSunday, SignupAddresAndHoursFragment::class.java).text.toString())
        click(R.id.tvNext, SignupAddresAndHoursFragment::class.java)

        // Four photos, from the gallery and the camera; three are not enough.
        assertEquals(2, pager().currentItem)
        // Every photo pick, from the camera or the gallery, gets this 40×30 blue bitmap.
        driver.answerPhotoPicksWith(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        // i % 2 alternates the sources: slots one and three use the camera (0) and slot two the
        // gallery (1); slot four uses the gallery below.
        listOf(R.id.llBrowseImageOne, R.id.llBrowseImageTwo, R.id.llBrowseImageThree).forEachIndexed { i, slot -> addPhoto(slot, i % 2) }
        click(R.id.tvNext, SignupPicturesFragment::class.java)
        // With three photos Next shows this toast and the pager stays on index 2.
        assertEquals("Please add four images", ShadowToast.getTextOfLatestToast())
        assertEquals(2, pager().currentItem)
        addPhoto(R.id.llBrowseImageFour, 1)
        click(R.id.tvNext, SignupPicturesFragment::class.java)

        view<EditText>(R.id.etSalesAndOffer, SignupSalesAndOffersFragment::class.java).setText("20% off all coats")
        click(R.id.tvNext, SignupSalesAndOffersFragment::class.java)

        view<EditText>(R.id.etHaveAndHoldFee, SignupDetailsFragment::class.java).setText("2")
        view<EditText>(R.id.etShopDescription, SignupDetailsFragment::class.java).setText("Coats and boots")
        view<CheckBox>(R.id.checkbox_terms, SignupDetailsFragment::class.java).isChecked = true
        click(R.id.tvRegister, SignupDetailsFragment::class.java)
        // Register first asks to confirm the address; tvButton accepts it and sign-up goes on to
        // the home.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Address Confirmation"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvButton).performClick()
        driver.settle()

        val home = driver.current()!!
        assertTrue(home is MainActivity)
        assertTrue(find(SellerHomeFragment::class.java) != null)
        assertEquals("Second Hand Rose", home.findViewById<TextView>(R.id.sellername).text.toString())
        assertEquals("350 5th Ave", home.findViewById<TextView>(R.id.seller_address).text.toString())
        assertEquals("Store", home.findViewById<TextView>(R.id.vendor_type).text.toString())
        var images: List<String?>? = null
        // The profile is read back from the server; all four image fields must be set, so every
        // photo was uploaded.
        SellerRepository.getInstance(app).getSellerProfile { response, _ -> images = response!!.sellerProfile!!.run { listOf(storeimage, storeimage2, storeimage3, storeimage4) } }
        TestBackend.idleUntil { images != null }
        assertTrue(images.toString(), images!!.all { !it.isNullOrEmpty() })
    }

    @Test
    fun eventAsksForItsDatesAndTakesThePlacesAddress() {
        passContactInfo("Event", "new_event")

        // The address is searched for on a separate activity instead of taken from the device's
        // location.
        click(R.id.rlChangeAddress, SignupAddresAndHoursFragment::class.java)
        val search = driver.current() as AutocompleteActivity
        search.findViewById<EditText>(AutocompleteActivity.ID_ADDRESS).setText("Stonestown Galleria")
        search.findViewById<EditText>(AutocompleteActivity.ID_LATITUDE).setText("37.7281")
        search.findViewById<EditText>(AutocompleteActivity.ID_LONGITUDE).setText("-122.4767")
        // OK hands the typed name and coordinates back to the address page.
        search.findViewById<View>(AutocompleteActivity.ID_OK).performClick()
        driver.settle()
        assertEquals("Stonestown Galleria", view<EditText>(R.id.etStreet, SignupAddresAndHoursFragment::class.java).text.toString())
        // 94132 comes from DeviceGeocoder's second place, found by the typed coordinates, while
        // the street keeps the searched name.
        assertEquals("94132", view<EditText>(R.id.etpinCode, SignupAddresAndHoursFragment::class.java).text.toString())
        pick(R.id.spnrOpeningMonday, "8:00 AM")
        pick(R.id.spnrClosingMonday, "4:00 PM")

        // Without its dates the event goes no further.
        click(R.id.tvNext, SignupAddresAndHoursFragment::class.java)
        // An event needs start and end dates, so without them the pager stays on index 1.
        assertEquals(1, pager().currentItem)
        val start = pickDate(R.id.etEventStartDay, 3)
        val end = pickDate(R.id.etEventEndDay, 5)
        click(R.id.tvNext, SignupAddresAndHoursFragment::class.java)
        assertEquals(2, pager().currentItem)

        val saved = ServiceHolder.getInstance(app).persistenceServices.sellerSignup
        // The saved dates use the yyyy-MM-dd form that pickDate returns.
        assertEquals(listOf(start, end), listOf(saved.eventStartDate, saved.eventEndDate))
        assertEquals(listOf("Stonestown Galleria", "San Francisco", "CA", "37.7281", "-122.4767"),
            listOf(saved.addressOne, saved.city, saved.state, saved.latitude, saved.longitude))
        // Monday's picks are copied to Friday and stored as 24-hour HH:mm:ss, so 4:00 PM becomes
        // 16:00:00.
        assertEquals(listOf("08:00:00", "16:00:00"), listOf(saved.fridayOpen, saved.fridayClose))
    }

    @Test
    fun singleItemSellerReadsTheTermsMustTickThemAndRegisters() {
        passContactInfo("Single Item", "single_seller")

        click(R.id.tv_terms_and_conditions, SignupSingleDetailsFragment::class.java)
        val terms = find(TermsAndConditionDialog::class.java)!!
        assertTrue(terms.dialog!!.isShowing)
        // btnBack closes the terms without ticking the box.
        terms.view!!.findViewById<View>(R.id.btnBack).performClick()
        driver.settle()

        click(R.id.tvRegister, SignupSingleDetailsFragment::class.java)
        // Register without the tick shows this dialog; tvButton closes it.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Please agree the terms and conditions."))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvButton).performClick()

        // The server's refusal of a fee that is not a number is shown, and the seller stays.
        view<CheckBox>(R.id.checkbox_terms, SignupSingleDetailsFragment::class.java).isChecked = true
        view<EditText>(R.id.etHaveAndHoldFee, SignupSingleDetailsFragment::class.java).setText("two")
        click(R.id.tvRegister, SignupSingleDetailsFragment::class.java)
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Please enter a valid Have & Hold fee"))
        // After the refusal the seller is still on the registration activity, not the home.
        assertTrue(driver.current() is UserRegistrationActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvButton).performClick()

        view<EditText>(R.id.etHaveAndHoldFee, SignupSingleDetailsFragment::class.java).setText("3")
        click(R.id.tvRegister, SignupSingleDetailsFragment::class.java)
        val home = driver.current()!!
        assertTrue(home is MainActivity)
        assertEquals("Second Hand Rose", home.findViewById<TextView>(R.id.sellername).text.toString())
        // The home shows "Single" as the type for a Single Item seller.
        assertEquals("Single", home.findViewById<TextView>(R.id.vendor_type).text.toString())
    }

    @Test
    fun contactInfoRefusesWrongOrTakenEntriesAndTheHoursMustAllBePicked() {
        TestBackend.signUpSeller(app, "taken_mail")
        openBusinessTypes()
        businessRow("Boutique").performClick()
        driver.settle()
        fillContactInfo("boutique_seller")
        val page = SignupContactInfoFragment::class.java
        // Each wrong entry keeps the seller on the page with its field marked, until it is put right.
        for ((field, wrong) in listOf(R.id.etPhoneNumber to "1234567", R.id.etPassword to "secret1", R.id.etConfirmPassword to "secret124",
                R.id.etUserName to "boutique seller", R.id.etEmail to "taken_mail@example.com")) {
            val edit = view<EditText>(field, page)
            // The valid value is kept so it can be restored before the next field is tested.
            val right = edit.text.toString()
            edit.setText(wrong)
            driver.settle()
            click(R.id.tvNext, page)
            // The wrong value doubles as the failure message, which names the entry that got
            // through.
            assertEquals(wrong, 0, pager().currentItem)
            assertTrue(wrong, edit.error != null)
            edit.setText(right)
            // Settling after the restore lets any check on the restored value finish before the
            // next round.
            driver.settle()
        }
        click(R.id.tvNext, page)

        // Every day needs its opening and closing time.
        assertEquals(1, pager().currentItem)
        pick(R.id.spnrOpeningMonday, "9:00 AM")
        click(R.id.tvNext, SignupAddresAndHoursFragment::class.java)
        // With only Monday's opening time picked, Next shows this toast and stays on index 1.
        assertEquals("Please select opening and closing time for every day", ShadowToast.getTextOfLatestToast())
        assertEquals(1, pager().currentItem)
    }

    @Test
    fun aNameChangedToATakenOneJustBeforeNextIsNotLetThrough() {
        TestBackend.signUpSeller(app, "taken_name")
        openBusinessTypes()
        businessRow("Boutique").performClick()
        driver.settle()
        fillContactInfo("free_name")
        // The seller changes the free name to a taken one and taps Next before the server answers for it.
        view<EditText>(R.id.etUserName, SignupContactInfoFragment::class.java).setText("taken_name")
        click(R.id.tvNext, SignupContactInfoFragment::class.java)
        assertEquals(0, pager().currentItem)
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Username already exists"))
        // The refused name must not reach the saved sign-up data.
        assertTrue(ServiceHolder.getInstance(app).persistenceServices.sellerSignup.userName != "taken_name")
    }

    private fun openBusinessTypes() {
        driver.launch().settle()
        assertTrue(driver.current() is LoginActivity)
        driver.current()!!.findViewById<View>(R.id.tv_sign_up).performClick()
        driver.settle()
        // Tab 1 is the seller tab, which holds the business type list.
        driver.current()!!.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        driver.settle()
    }

    /** Picks the business type and gives the contact info of a new seller. */
    private fun passContactInfo(type: String, username: String) {
        openBusinessTypes()
        businessRow(type).performClick()
        driver.settle()
        fillContactInfo(username)
        click(R.id.tvNext, SignupContactInfoFragment::class.java)
    }

    private fun businessRow(title: String): View {
        val list = driver.current()!!.findViewById<RecyclerView>(R.id.rvBusiness)
        // Only rows the RecyclerView has laid out are searched; first() throws if no row has this
        // title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitle).text.toString() == title }
    }

    private fun fillContactInfo(username: String) {
        val page = SignupContactInfoFragment::class.java
        view<EditText>(R.id.etBusinessName, page).setText("Second Hand Rose")
        view<EditText>(R.id.etFirstName, page).setText("Rose")
        view<EditText>(R.id.etLastName, page).setText("Hand")
        view<EditText>(R.id.etUserName, page).setText(username)
        view<EditText>(R.id.etPhoneNumber, page).setText("4155550188")
        // The email is built from the username, so accounts made with different usernames get
        // different emails.
        view<EditText>(R.id.etEmail, page).setText("shop_$username@example.com")
        view<EditText>(R.id.etPassword, page).setText("secret123")
        view<EditText>(R.id.etConfirmPassword, page).setText("secret123")
        driver.settle()
    }

    /** Opens "Select image source" on a picture slot and takes the gallery (1) or the camera (0). */
    private fun addPhoto(slot: Int, source: Int) {
        click(slot, SignupPicturesFragment::class.java)
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Select image source", shadowOf(chooser).title.toString())
        // The index picks the item: 0 is the camera and 1 is the gallery.
        shadowOf(chooser).clickOnItem(source)
        driver.settle()
    }

    /** Picks an item of a spinner's list, as a tap in its drop-down does. */
    private fun pick(spinner: Int, item: String) {
        val view = view<MaterialSpinner>(spinner, SignupAddresAndHoursFragment::class.java)
        view.performClick()
        (view.popupWindow.contentView as ListView).performItemClick(null, view.getItems<String>().indexOf(item), 0)
        // Checks that the spinner now shows the picked item.
        assertEquals(item, view.text.toString())
    }

    /** Picks the day so many days from now in the date picker that the field opens; returns it as the server takes it. */
    private fun pickDate(field: Int, daysAhead: Int): String {
        click(field, SignupAddresAndHoursFragment::class.java)
        // add() rolls over the ends of months and years, so the day is always a real date that
        // many days ahead.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysAhead) }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, which is what updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settle()
        // The US locale keeps the digits ASCII in the returned string.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.time)
    }

    /**
     * The pager's currentItem shows which sign-up page is open.
     */
    private fun pager() = driver.current()!!.findViewById<ViewPager>(R.id.viewPagerBusinessInfo)

    private fun click(id: Int, page: Class<out Fragment>) {
        view<View>(id, page).performClick()
        driver.settle()
    }

    /**
     * Throws if the fragment is missing or has no view yet.
     */
    private fun <T : View> view(id: Int, page: Class<out Fragment>): T = find(page)!!.view!!.findViewById(id)

    private fun <T> find(type: Class<T>): T? = find((driver.current() as FragmentActivity).supportFragmentManager, type)

    private fun <T> find(manager: FragmentManager, type: Class<T>): T? =
        manager.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager, type) }
}

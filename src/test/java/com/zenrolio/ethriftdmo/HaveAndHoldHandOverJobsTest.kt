/*
 * Runs the have & hold flow end to end through the app's screens under Robolectric. Each test
 * first makes sellers, employees, products and orders by calling the app's own repositories
 * against TestBackend. It then logs a user in through LoginActivity and taps through lists,
 * dialogs, the scanner and the booking screen. The token saved under "pref_key_authentication"
 * decides whose account each repository call acts for, so the seeding helpers save a token before
 * their calls and clear it afterwards. Every wait goes through AppDriver.runUntil and fails the
 * test when its limit passes. List rows are found by their product-name text.
 */
package com.zenrolio.ethriftdmo

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.vision.barcode.Barcode
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.writeincodes.stripepayment.StripePaymentDialogWithExtraFields
import com.zenrolio.ethriftdmo.activity.BarcodeReaderActivity
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.ProductActivity
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity
import com.zenrolio.ethriftdmo.activity.ShopperHHProductReportActivity
import com.zenrolio.ethriftdmo.fragment.seller.main.SellerHomeFragment
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.repository.AddProductRepository
import com.zenrolio.ethriftdmo.repository.EmployeeRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.SellerProductRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.notifications.EthriftFirebaseMessagingService
import info.androidhive.barcode.BarcodeReader
import org.junit.Assert.assertEquals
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
import java.net.URL
import javax.imageio.ImageIO

/**
 * Have & hold after the request, from the app's start: the shopper's booking (QR code, store page,
 * map, report to the admin) and the seller's and employee's lists, accepting, rejecting, scanning
 * the shopper's code and handing over. Shoppers place their orders through the app (the product
 * page, or the order call it makes); the payment gateway is set to pay here.
 */
@RunWith(RobolectricTestRunner::class)
class HaveAndHoldHandOverJobsTest {

    /**
     * The Robolectric application that every helper and repository call is given.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks ServiceHolder for the persistence service again instead of
     * holding one from construction.
     */
    private val prefs get() = ServiceHolder.getInstance(app).persistenceServices
    /**
     * Replaced on each logIn by a freshly launched driver, so helpers must read driver.current()
     * through this field rather than keep an earlier driver.
     */
    private lateinit var driver: AppDriver

    @Before
    fun setUp() {
        // Not launched here. The first logIn finishes whatever it shows and launches a new driver
        // of its own.
        driver = AppDriver()
        // The backend answers every charge with "ch_" followed by the card token, so have & hold
        // requests get past payment.
        TestBackend.server().setPaymentGateway { token, _ -> "ch_$token" }
        // The Stripe dialog's payer hands back "tok_visa" for whatever the card fields hold.
        // requestFromProductPage relies on this after it taps the dialog's positive button.
        StripePaymentDialogWithExtraFields.setTestPayer { _, _, _ -> "tok_visa" }
        // The device's camera, which the scanner asks for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun shopperOpensABookingWithItsQrCodeStorePageAndWayThere() {
        // Destructuring keeps only the first product of the returned list, which store() orders as
        // the names were given.
        val (jacket) = store("s29", "Denim jacket")
        shopper("ann29")
        logIn("ann29")
        // Goes through the product page's button and dialogs, unlike order(), which calls the
        // repository directly.
        requestFromProductPage(jacket)
        val booking = openBooking("Denim jacket")

        assertEquals("Pending", text(booking, R.id.tvHaveAndHoldStatus))
        // The timer reads hours:minutes:seconds. A pending request starts close to 24 hours, so an
        // hours value of 23 or 24 allows for the seconds that pass before the read.
        assertTrue(text(booking, R.id.tvTimeLeft).matches(Regex("2[34]:\\d\\d:\\d\\d")))
        // The QR code that the shopper shows: the booking id and the order that the seller's scan reads.
        val data = data(booking)
        assertEquals("Have & Hold ID " + data.bookingID, text(booking, R.id.tvHaveAndHoldId))
        // The QR image is fetched from its URL and decoded with ZXing. Its text must be
        // "<bookingID>,<orderID>", the form that the scans further down parse.
        assertEquals(data.bookingID + "," + data.orderID, qrText(data.qrImage!!))
        val qr = booking.findViewById<ImageView>(R.id.ivQrCode)
        // The bitmap arrives after the screen shows, so this polls instead of asserting once.
        waitFor { (qr.drawable as? BitmapDrawable)?.bitmap?.width == 100 }

        // Maps is on the device: "Take me there" opens the store's place in it.
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        // Registers a Maps activity with a VIEW filter for the geo scheme, so the "Take me there"
        // intent resolves to an activity that can be read back as started.
        shadowOf(app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(app.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        booking.findViewById<View>(R.id.llTakeMeThere).performClick()
        // The store's coordinates appear twice, with its name as the URL-encoded label in
        // parentheses; each space becomes %20.
        assertEquals("geo:37.79,-122.40?q=37.79,-122.40(Second%20Chance%20Thrift)", shadowOf(app).nextStartedActivity.dataString)

        // Tapping the subtitle must lead to the store's ShopActivity.
        booking.findViewById<View>(R.id.tvSubTitle).performClick()
        waitFor { driver.current() is ShopActivity }
    }

    @Test
    fun shopperReportsABookingToTheAdmin() {
        // The lamp is ordered through the repository here, not through the product page.
        val (lamp) = store("s30", "Brass lamp")
        order(shopper("ann30"), lamp)
        logIn("ann30")
        val booking = openBooking("Brass lamp")

        booking.findViewById<View>(R.id.tvReportSpam).performClick()
        // A confirmation dialog comes before the report screen opens.
        click(R.id.tvPositiveButton)
        waitFor { driver.current() is ShopperHHProductReportActivity }
        val report = driver.current()!!
        report.findViewById<View>(R.id.btn_report).performClick()
        // An empty message is refused with this toast, and the screen stays open for the text
        // typed next.
        assertEquals("please enter the message", ShadowToast.getTextOfLatestToast())
        report.findViewById<EditText>(R.id.et_report_message).setText("The store never answers.")
        report.findViewById<View>(R.id.btn_report).performClick()
        waitFor { driver.visibleTexts().contains("Issue reported to the Admin! He will contact you soon.") }
        // The success dialog's single button leads back to the booking screen.
        click(R.id.tvButton)
        waitFor { driver.current() is ShopperHHProductActivity }
    }

    @Test
    fun sellerAndEmployeeAcceptAndRejectRequestsThatAPushBringsIn() {
        // All four products belong to one store, so the employee created next for the coat's store
        // sees every request.
        val (coat, hat, scarf, boots) = store("s17", "Wool coat", "Felt hat", "Silk scarf", "Rain boots")
        // Created before any login, so logIn("e17") further down finds the account.
        employee("e17", coat.storeId!!)
        val shopper = shopper("ann17")
        order(shopper, coat)
        order(shopper, hat)

        // Only the coat and hat are ordered before the seller logs in. The scarf and boots arrive
        // later, while the list is open.
        haveAndHoldTab(logIn("s17"))
        waitFor { row("Wool coat", R.id.llAccept) != null && row("Felt hat", R.id.llAccept) != null }
        // A pending row's timer also starts close to 24 hours.
        assertTrue(text(row("Wool coat", R.id.llAccept)!!, R.id.tvTimeLeft).matches(Regex("2[34]:\\d\\d:\\d\\d")))
        answer("Wool coat", R.id.llAccept)
        // Only the toast's start is fixed; the rest of its text isn't compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Have & Hold confirmed"))
        answer("Felt hat", R.id.llReject)
        assertEquals("Have & Hold cancelled", ShadowToast.getTextOfLatestToast())

        // New requests come in; their push refreshes the open list.
        val seller = prefs.getString("pref_key_authentication")
        order(shopper, scarf)
        order(shopper, boots)
        prefs.saveString("pref_key_authentication", seller)
        // Delivers a push with this title while the list is open. The new rows must appear through
        // that push, without another tap.
        push("New Have & Hold request")
        waitFor { row("Silk scarf", R.id.llAccept) != null && row("Rain boots", R.id.llAccept) != null }

        // A second visit to the tab shows the list again.
        val main = driver.current() as MainActivity
        // Leaving for the home fragment and coming back rebuilds the Have & Hold tab. Its list has
        // to load again.
        main.findViewById<View>(R.id.navigation_seller_home).performClick()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.container_body) is SellerHomeFragment }
        haveAndHoldTab(main)
        waitFor { row("Silk scarf", R.id.llAccept) != null }

        // The employee's list shows the scarf and boots because they are still pending after the
        // seller's visit.
        haveAndHoldTab(logIn("e17"))
        waitFor { row("Silk scarf", R.id.llAccept) != null && row("Rain boots", R.id.llAccept) != null }
        answer("Silk scarf", R.id.llAccept)
        answer("Rain boots", R.id.llReject)
        assertEquals("Have & Hold cancelled", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sellerScansTheShoppersCodeToHandOverAndSeesTheCancelledList() {
        val (vase, chair) = store("s20", "Glass vase", "Oak chair")
        val shopper = shopper("ann20")
        order(shopper, vase)
        order(shopper, chair)
        val main = logIn("s20")
        haveAndHoldTab(main)
        waitFor { row("Glass vase", R.id.llAccept) != null && row("Oak chair", R.id.llAccept) != null }
        // A tap on the row's body, not on a button, opens the request's details. Back returns to
        // the list with the request still pending.
        row("Glass vase", R.id.llAccept)!!.performClick()
        waitFor { driver.current() is ShopperHHProductActivity }
        driver.current()!!.onBackPressed()
        waitFor { driver.current() is MainActivity }
        answer("Glass vase", R.id.llAccept)
        answer("Oak chair", R.id.llReject)

        // Tab 1 holds the confirmed bookings. Its rows carry a booking id and a timer, and no
        // accept button.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { row("Glass vase", R.id.tvHaveAndHoldId, R.id.tvTimeLeft) != null }
        val confirmed = row("Glass vase", R.id.tvHaveAndHoldId, R.id.tvTimeLeft)!!
        // A confirmed booking's timer starts close to 48 hours, so 47 or 48.
        assertTrue(text(confirmed, R.id.tvTimeLeft).matches(Regex("4[78]:\\d\\d:\\d\\d")))
        confirmed.performClick()
        waitFor { driver.current() is ShopperHHProductActivity }
        var details = driver.current()!!
        assertEquals("Confirmed", text(details, R.id.tvHaveAndHoldStatus))
        assertEquals("Scan QR", text(details, R.id.tv_scanQR))
        val order = data(details)
        // The confirmed row shows the same booking id that the details screen was started with.
        assertEquals(order.bookingID, text(confirmed, R.id.tvHaveAndHoldId))
        // A code of another booking is refused.
        details.findViewById<View>(R.id.tv_scanQR).performClick()
        // The scanned code pairs a different booking id with this order's id, in the same
        // "<booking>,<order>" form.
        scan("HH000000," + order.orderID)
        // Confirms using the scanned code. The mismatch shows up as the dialog text awaited next.
        click(R.id.tvPositiveButton)
        waitFor { driver.visibleTexts().contains("The Have & Hold ID does not match this order") }
        click(R.id.tvButton)
        details.onBackPressed()

        // The scan of the shopper's code opens that order, ready to complete.
        waitFor { driver.current() is MainActivity }
        // The home's scan button opens the scanner directly. A matching code opens that order's
        // details with the booking id filled in.
        main.findViewById<View>(R.id.fabScanQr).performClick()
        scan(qrText(order.qrImage!!))
        waitFor { driver.current() is ShopperHHProductActivity }
        details = driver.current()!!
        assertEquals(order.bookingID, text(details, R.id.et_bookingID))
        assertEquals("Complete Have & Hold", text(details, R.id.tv_scanQR))
        // The button now completes the hand-over. After confirming, the app returns home with a
        // "Success" toast, and the row leaves the confirmed list.
        details.findViewById<View>(R.id.tv_scanQR).performClick()
        click(R.id.tvPositiveButton)
        waitFor { driver.current() is MainActivity }
        assertEquals("Success", ShadowToast.getTextOfLatestToast())
        waitFor { row("Glass vase", R.id.tvHaveAndHoldId, R.id.tvTimeLeft) == null }

        // Tab 2 lists cancelled bookings, whose rows have a status text instead of a timer.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        waitFor { row("Oak chair", R.id.tvStatus) != null }
        val cancelled = row("Oak chair", R.id.tvStatus)!!
        assertEquals("Canceled by you", text(cancelled, R.id.tvStatus))
        cancelled.performClick()
        waitFor { driver.current() is ShopperHHProductActivity }
        details = driver.current()!!
        assertEquals("Cancelled", text(details, R.id.tvHaveAndHoldStatus))
        // A cancelled booking shows neither the timer nor the scan block.
        assertTrue(!details.findViewById<View>(R.id.rlTimerContainer).isShown && !details.findViewById<View>(R.id.ll_scanQR).isShown)

        // Back to Received within the visit: its rebuilt page opens nothing by itself.
        details.onBackPressed()
        waitFor { driver.current() is MainActivity }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        // Polls for 2 seconds for some other screen to come up. Since nothing should open, the
        // timeout is expected and the next line checks that MainActivity is still shown.
        driver.runUntil({ driver.current() !is MainActivity }, 2_000)
        assertTrue(driver.current() is MainActivity)
    }

    // ---- the app's own calls that make the data ----

    private fun waitFor(done: () -> Boolean) = assertTrue(driver.runUntil({ done() }, 10_000))

    /**
     * Turns a callback-style repository call into a blocking one. It runs the request, idles
     * TestBackend until the callback has fired, and returns what the callback was given. The
     * result is null when the app's callback passes null.
     */
    private fun <T> call(request: ((T?) -> Unit) -> Unit): T? {
        var result: T? = null
        var done = false
        request { result = it; done = true }
        TestBackend.idleUntil { done }
        return result
    }

    /** A store of the seller [username] with one product per name, added as its app adds them. */
    private fun store(username: String, vararg names: String): List<Product> {
        // Saving the new seller's token makes the product calls below act for that seller.
        prefs.saveString("pref_key_authentication", TestBackend.signUpSeller(app, username))
        for (name in names) {
            // Each product is added with the same fixed fields and an empty photo list. The
            // response's status is returned only for the wait and isn't checked.
            call<Int> { done -> AddProductRepository.getInstance(app).addSellerProduct(name, "11", "", "20", "15", "A $name", "N", "M", "Good", emptyList()) { r, _ -> done(r?.status) } }
        }
        // Reads back the seller's list from page "0" to get the ids and store ids that the server
        // assigned.
        val list = call<List<Product>> { done -> SellerProductRepository.getInstance(app).getSellerProductList("0") { r, _ -> done(r?.productList) } }!!
        // Cleared so that the next logIn starts at the login screen and later calls don't act for
        // this seller.
        prefs.clear("pref_key_authentication")
        // first throws when a name is missing from the list. Two equal names would both map to the
        // first match.
        return names.map { name -> list.first { it.productName == name } }
    }

    private fun employee(username: String, storeId: String) {
        // The employee is made in the given store. A status of 1 is the only accepted answer.
        val status = call<Int> { done ->
            EmployeeRepository.getInstance(app).addEmployee("Eve", "Employee", "$username@example.com", username, "secret123", "device", storeId, null) { r, _ -> done(r?.status) }
        }
        assertEquals(1, status)
    }

    /** Signs a shopper up as the shopper sign-up does; returns the session token. */
    private fun shopper(username: String) = TestBackend.signUpShopper(app, username, "secret123", null)

    /** The shopper's have & hold request through the order call of the product page. */
    private fun order(shopperToken: String, product: Product) {
        // The order is placed with the shopper's token and then the key is cleared, so whoever
        // calls next must save their own token.
        prefs.saveString("pref_key_authentication", shopperToken)
        val status = call<Int> { done -> ProductRepository.getInstance(app).placeHaveAndHold(product.storeId!!, product.productId!!, "1", "tok_visa") { r, _ -> done(r?.status) } }
        assertEquals(1, status)
        prefs.clear("pref_key_authentication")
    }

    // ---- the screens ----

    private fun logIn(username: String): MainActivity {
        // The last user's screen closes before the next one logs in.
        driver.current()?.finish()
        waitFor { driver.current() == null }
        // Both keys are cleared so that the launch opens LoginActivity instead of a logged-in
        // home.
        prefs.clear("pref_key_authentication")
        prefs.clear("pref_key_user_type")
        driver = AppDriver().launch()
        waitFor { driver.current() is LoginActivity }
        val login = driver.current()!!
        login.findViewById<TextView>(R.id.et_username).text = username
        login.findViewById<TextView>(R.id.et_password).text = "secret123"
        // On the login screen this id belongs to the button that logs in.
        login.findViewById<View>(R.id.btn_sign_up).performClick()
        waitFor { driver.current() is MainActivity }
        return driver.current() as MainActivity
    }

    /** The shopper requests a have & hold on the product page, as the app opens it from a list. */
    private fun requestFromProductPage(product: Product) {
        // Fetches the product's details and passes them, serialized, under "DATA" in a bundle
        // stored as "ACTIVITY_BUNDLE_EXTRA". These are the same keys that data() reads from the
        // booking screen.
        val details = call<Any> { done -> ProductRepository.getInstance(app).getProductDetails(product.productId!!) { r, _ -> done(r?.productDetail) } }
        val bundle = Bundle()
        bundle.putSerializable("DATA", details as java.io.Serializable)
        driver.current()!!.startActivity(Intent(app, ProductActivity::class.java).putExtra("ACTIVITY_BUNDLE_EXTRA", bundle))
        waitFor { driver.current() is ProductActivity }
        // Gives the page 3 seconds to finish loading before its request button is tapped.
        driver.settle(3_000, false)
        driver.current()!!.findViewById<View>(R.id.tvRequestHaveAndHold).performClick()
        // The first confirmation leads to the Stripe dialog. Its positive button pays through the
        // test payer, and a password dialog then asks for the shopper's password before the app
        // returns home.
        click(R.id.tvPositiveButton)
        waitFor { StripePaymentDialogWithExtraFields.getShownDialog()?.isShowing == true }
        (StripePaymentDialogWithExtraFields.getShownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.etPassword)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etPassword).setText("secret123")
        click(R.id.tvPositiveButton)
        waitFor { driver.current() is MainActivity }
    }

    /** Opens the shopper's booking of that product from the Requested list of the Have & Hold tab. */
    private fun openBooking(name: String): ShopperHHProductActivity {
        // The bottom navigation exists only once MainActivity has built it, so the test waits for
        // it before tapping.
        waitFor { driver.current()!!.findViewById<View>(R.id.navigation_shopper_have_and_hold) != null }
        driver.current()!!.findViewById<View>(R.id.navigation_shopper_have_and_hold).performClick()
        // In the Requested list a row carries a close icon. Tapping the row itself opens the
        // booking.
        waitFor { row(name, R.id.ivClose) != null }
        row(name, R.id.ivClose)!!.performClick()
        waitFor { driver.current() is ShopperHHProductActivity }
        return driver.current() as ShopperHHProductActivity
    }

    private fun haveAndHoldTab(main: MainActivity) {
        // Sellers and employees have different navigation ids, and only one of them exists in a
        // given home.
        val tab = if (main.findViewById<View>(R.id.navigation_seller_have_and_hold) != null) R.id.navigation_seller_have_and_hold else R.id.navigation_employee_have_and_hold
        main.findViewById<View>(tab).performClick()
    }

    /** Accepts the pending request of that product, or rejects it and confirms; it leaves the list. */
    private fun answer(name: String, button: Int) {
        row(name, R.id.llAccept)!!.findViewById<View>(button).performClick()
        // Only a rejection asks for confirmation.
        if (button == R.id.llReject) click(R.id.tvPositiveButton)
        // The wait ends once no row of that name has an accept button, which in this list means it
        // has left.
        waitFor { row(name, R.id.llAccept) == null }
    }

    /** The shown list row of that product holding all the views [ids], or null. */
    private fun row(name: String, vararg ids: Int): View? {
        // Searches every view under the window, takes the first shown product-name text equal to
        // name, and climbs to its ancestor that is a direct child of a RecyclerView. It then keeps
        // that row only if it contains every id in ids. For example, on the confirmed tab
        // row("Glass vase", R.id.llAccept) is null because those rows have no accept button.
        val found = ArrayList<View>()
        collect(driver.current()!!.window.decorView, found)
        return found.firstOrNull { v ->
            v is TextView && v.id == R.id.tvProductName && v.text.toString() == name && v.isShown
        }?.let { var r: View = it; while (r.parent !is RecyclerView) r = r.parent as View; r }?.takeIf { r -> ids.all { r.findViewById<View>(it) != null } }
    }

    /**
     * Depth-first and parent before children, so collect's list follows the order in which views
     * are drawn.
     */
    private fun collect(view: View, into: MutableList<View>) {
        into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun text(screen: android.app.Activity, id: Int) = text(screen.window.decorView, id)

    /**
     * The HaveNHoldData that the booking screen was started with. It gives the ids that the
     * screen's texts and QR code are checked against.
     */
    private fun data(booking: android.app.Activity) = booking.intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA")!!.getSerializable("DATA") as HaveNHoldData

    /** Taps that button of the dialog that is open. */
    private fun click(id: Int) {
        // Waits until the latest dialog is showing with this button visible, because dialogs often
        // appear a few loop turns after the tap that asks for them.
        waitFor { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id)?.isShown == true } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        // runUntil with a condition that is never met simply runs the app for 300 ms, letting the
        // tap's work start before the next step.
        driver.runUntil({ false }, 300)
    }

    /** The camera of the scanner that the app opened reads a code with that text. */
    private fun scan(text: String) {
        waitFor { driver.current() is BarcodeReaderActivity }
        // The scanner's BarcodeReader fragment is given a Barcode in place of a camera frame. Its
        // scan returns true once the code is taken.
        val reader = (driver.current() as BarcodeReaderActivity).supportFragmentManager.findFragmentById(R.id.barcode_fragment) as BarcodeReader
        assertTrue(reader.scan(Barcode(text)))
        // The scanner closes itself after reading, and callers go on from the screen that follows.
        waitFor { driver.current() !is BarcodeReaderActivity }
    }

    /** The text of the QR code served at that address. */
    private fun qrText(url: String): String {
        // Loads the served image, converts its ARGB pixels into a ZXing luminance source, and
        // decodes the QR code in it. decode throws if no code is found.
        val image = ImageIO.read(URL(url))
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
    }

    /** A push through the messaging service, as the system starts it for a message. */
    private fun push(title: String) {
        // The intent that the system uses to deliver a message to this service, carrying a
        // notification with the given title and a fixed body.
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setClass(app, EthriftFirebaseMessagingService::class.java)
            .putExtra(FirebaseMessagingService.EXTRA_MESSAGE, RemoteMessage.Builder().setNotification(title, "Tap to see it").build())
        // Creates the service and runs one start command with that intent, as a delivered push
        // would.
        Robolectric.buildService(EthriftFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }
}

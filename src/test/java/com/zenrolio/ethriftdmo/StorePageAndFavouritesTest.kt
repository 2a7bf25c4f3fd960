/*
 * Logs a shopper in and exercises a store's page tabs and the favourite product and store lists.
 * Fixtures go through the app's own repositories: store signs a seller up, adds products and reads
 * back the store id, and reviewAs posts a review as another shopper. Each keeps a token in
 * preferences only for its own calls. call turns a callback-style repository request into a return
 * value by waiting with TestBackend.idleUntil. On-screen steps use find, tap, row, tab and screen,
 * which search the shown view tree for text. Each of them settles the driver after it acts.
 */
package com.zenrolio.ethriftdmo

import android.app.Activity
import android.graphics.Bitmap
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.zenrolio.ethriftdmo.activity.FavouriteProductActivity
import com.zenrolio.ethriftdmo.activity.FavouriteStoreActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.ProductActivity
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteBoutiqueFragment
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteEventsFragment
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteSingleItemFragment
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteStoreFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopAboutFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopDetailsFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopHaveHoldReviewFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopReviewFragment
import com.zenrolio.ethriftdmo.model.response.AddFavouriteProductResponse
import com.zenrolio.ethriftdmo.model.response.AddFavouriteStoreResponse
import com.zenrolio.ethriftdmo.model.response.PlaceHaveAndHoldResponse
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.UserProductResponse
import com.zenrolio.ethriftdmo.repository.AddProductRepository
import com.zenrolio.ethriftdmo.repository.ProductRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.PaymentGateway
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KClass

/**
 * Shopper jobs 21-24, 35 and 36 from a logged-in shopper's Main: a store's page opened from Home
 * (details, reviews, Have & Hold reviews, about) and the favourite products and stores. Stores
 * are signed up near the device through the app's seller calls, each nearer than the last, so the
 * newest heads the Home list.
 */
@RunWith(RobolectricTestRunner::class)
class StorePageAndFavouritesTest {

    companion object {
        /**
         * Increased before each use in store and never reset, so the first store gets latitude
         * 40.8 - 0.002 × 1 (about 40.798), the second about 40.796, and so on.
         */
        private var stores = 0
    }

    private val context = RuntimeEnvironment.getApplication()
    private val prefs = ServiceHolder.getInstance(context).persistenceServices
    /**
     * Created fresh in setup before each test.
     */
    private lateinit var driver: AppDriver

    @Before
    fun loggedOut() {
        driver = AppDriver()
        prefs.clear("pref_key_authentication")
        prefs.clear("pref_key_user_type")
    }

    @After
    fun decliningGateway() = TestBackend.server().setPaymentGateway(null)

    @Test
    fun detailsShowHoursOffersRatingsAndProductsAndTheStoreIsFavouritedAndUnfavourited() {
        val storeId = store("details_seller", "Oak Street Thrift", "1", 0, "Wool Coat")
        reviewAs("details_critic", storeId)
        logIn("details_shopper")
        openFromHome("Oak Street Thrift")
        val shown = driver.visibleTexts()
        // 09:00:00 to 17:00:00 from store shows as "09:00 AM - 05:00 PM". reviewAs's single 4-star
        // review gives "4.00" and "(1)". The "0.00" and "(0)" pair is expected for a rating with
        // no entries yet.
        for (text in listOf("09:00 AM - 05:00 PM", "20% off all jackets", "4.00", "(1)", "0.00", "(0)")) {
            assertTrue("$text in $shown", shown.contains(text))
        }

        // The first tap adds the store and the second removes it. Each result dialog is closed
        // with Ok before the next tap.
        click(R.id.layoutFavourites)
        assertTrue(driver.visibleTexts().contains("Added to your favourite stores"))
        tap("Ok")
        click(R.id.layoutFavourites)
        assertTrue(driver.visibleTexts().contains("Removed from your favourite stores"))
        tap("Ok")

        // The pager rebuilds the Details page two tabs away; one tap still opens one product page.
        tab(1, SHShopReviewFragment::class)
        tab(2, SHShopHaveHoldReviewFragment::class)
        // The store has one product, so child 0 is its row.
        tab(0, SHShopDetailsFragment::class).findViewById<RecyclerView>(R.id.rvProducts).getChildAt(0).performClick()
        driver.settle()
        assertTrue(driver.current() is ProductActivity)
        assertTrue(driver.visibleTexts().contains("Wool Coat"))
        // Back from the product page must return to the store page.
        driver.current()!!.onBackPressed()
        driver.settle()
        assertTrue(driver.current() is ShopActivity)
    }

    @Test
    fun theWeeksHoursOpenWhenTheDeviceTurnsLeaveNoneBehindAndOpenAgain() {
        store("hours_seller", "Birch Road Thrift", "1", 0, "Silk Scarf")
        logIn("hours_shopper")
        openFromHome("Birch Road Thrift")
        // "Wednesday" stands in for the week's hours being shown.
        click(R.id.layoutWorkingHours)
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Wednesday"))
        driver.rotate().settle()
        assertTrue(driver.current() is ShopActivity)
        // After the rotation no dialog may still be showing; the second click must open the hours
        // again.
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.isShowing })
        click(R.id.layoutWorkingHours)
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("Wednesday"))
    }

    @Test
    fun storeReviewsArePostedEditedAndDeletedAndTheListAndSummaryFollow() {
        val storeId = store("reviews_seller", "Maple Lane Finds", "1", 0, "Linen Shirt")
        reviewAs("reviews_critic", storeId)
        logIn("reviews_shopper")
        openFromHome("Maple Lane Finds")
        // var, because the view is fetched again after the pager rebuilds the page.
        var tab = tab(1, SHShopReviewFragment::class)
        // The string is average, count, stars under the average, then the listed reviews, as built
        // by summary.
        assertEquals("4.00 1 4.0 [Lovely staff]", summary(tab))

        // A 2-star review next to the existing 4 gives (4 + 2) / 2 = 3.00 with a count of 2. The
        // newer review is listed first.
        review(tab, 2f, "Good prices")
        assertEquals("3.00 2 3.0 [Good prices, Lovely staff]", summary(tab))
        assertEquals("Tap to edit your rating", tab.findViewById<TextView>(R.id.tvRatingTitle).text)

        // The pager rebuilds the Reviews page two tabs away; the edit toasts once, no old toast
        // again, and still shows among all reviews.
        val toasts = ShadowToast.shownToastCount()
        tab(2, SHShopHaveHoldReviewFragment::class)
        tab(3, SHShopAboutFragment::class)
        tab = tab(1, SHShopReviewFragment::class)

        // Editing replaces the 2 with a 5: (4 + 5) / 2 = 4.50, and the count stays 2.
        review(tab, 5f, "Better every week")
        assertEquals("4.50 2 4.5 [Better every week, Lovely staff]", summary(tab))
        assertEquals(toasts + 1, ShadowToast.shownToastCount())

        // Deleting leaves only the critic's 4-star review, and the title goes back to its unrated
        // text.
        deleteReview(tab)
        assertEquals("4.00 1 4.0 [Lovely staff]", summary(tab))
        assertEquals("Tap to rate", tab.findViewById<TextView>(R.id.tvRatingTitle).text)
    }

    @Test
    fun haveAndHoldReviewsAreRefusedBeforeAnOrderThenPostedEditedAndDeleted() {
        val storeId = store("hh_seller", "Birch Road Resale", "1", 0, "Oak Chair")
        logIn("hh_shopper")
        openFromHome("Birch Road Resale")
        val tab = tab(2, SHShopHaveHoldReviewFragment::class)
        // Posting before any order is refused with a toast, and the summary stays empty.
        review(tab, 4f, "Held as promised")
        assertEquals("You can rate the Have & Hold of a store only after placing one with it", ShadowToast.getTextOfLatestToast())
        assertEquals("0.00 0 0.0 []", summary(tab))

        // A gateway that answers "ch_paid" to any charge, so the order below can be placed.
        TestBackend.server().setPaymentGateway(PaymentGateway { _, _ -> "ch_paid" })
        // Page "0" of the store's products. The first one is held.
        val productId = call<UserProductResponse> { StoreRepository.getInstance(context).getStoreProducts(storeId, "0", it) }.data!!.productList!![0].productId!!
        assertEquals(1, call<PlaceHaveAndHoldResponse> { ProductRepository.getInstance(context).placeHaveAndHold(storeId, productId, "1", "tok_visa", it) }.status)

        // The same review is now accepted: one 4-star entry.
        review(tab, 4f, "Held as promised")
        assertEquals("4.00 1 4.0 [Held as promised]", summary(tab))
        // A second post edits the one entry, so the count stays 1 and the average becomes 2.00.
        review(tab, 2f, "Held, but late")
        assertEquals("2.00 1 2.0 [Held, but late]", summary(tab))
        deleteReview(tab)
        assertEquals("0.00 0 0.0 []", summary(tab))
    }

    @Test
    fun aboutShowsTheStoresTextAddressAndOnlyItsUploadedPictures() {
        store("about_seller", "Cedar Court Vintage", "1", 2, "Silk Scarf")
        logIn("about_shopper")
        openFromHome("Cedar Court Vintage")
        val tab = tab(3, SHShopAboutFragment::class)
        assertEquals("Cedar Court Vintage", tab.findViewById<TextView>(R.id.txt_storename).text.toString())
        assertEquals("Vintage coats and books since 1998", tab.findViewById<TextView>(R.id.txt_store_about).text.toString())
        assertEquals("12 Market St, Suite 4", tab.findViewById<TextView>(R.id.txt_store_address).text.toString())
        // Two pictures were uploaded in store, so the pager holds exactly two pages.
        assertEquals(2, tab.findViewById<ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun favouriteProductsOpenOneAndRemoveOne() {
        val storeId = store("favp_seller", "Elm Street Exchange", "1", 0, "Denim Jacket", "Leather Boots")
        val main = logIn("favp_shopper")
        val products = call<UserProductResponse> { StoreRepository.getInstance(context).getStoreProducts(storeId, "0", it) }.data!!.productList!!
        // Both products are favourited through the app's call before the You screen opens, so the
        // list loads with both.
        for (product in products) {
            call<AddFavouriteProductResponse> { ProductRepository.getInstance(context).addFavouriteProducts(storeId, "N", product.productId!!, product.productId!!, it) }
        }
        openYou(main, R.id.ll_products)
        assertTrue(driver.current() is FavouriteProductActivity)

        tap("Denim Jacket")
        assertTrue(driver.current() is ProductActivity)
        driver.current()!!.onBackPressed()
        driver.settle()
        // After coming back, screen() finds the row in the activity's window or in a showing
        // dialog.
        row("Leather Boots", screen()).findViewById<View>(R.id.ivDelete).performClick()
        driver.settle()
        assertEquals("Product removed from favourites", ShadowToast.getTextOfLatestToast())
        // Only the deleted product disappears; the other stays listed.
        assertNull(find("Leather Boots", screen()))
        assertTrue(find("Denim Jacket", screen()) != null)
    }

    @Test
    fun favouriteStoresListEachStoreTypeInItsTabOpenOneAndRemoveOne() {
        val names = listOf("Pine Store", "Pine Boutique", "Pine Events", "Pine Single Item")
        // Vendor "1" to "4" in name order. The test expects vendor i + 1 to file the store under
        // tab i.
        val ids = names.mapIndexed { i, name -> store("favs_seller${i + 1}", name, "${i + 1}", 0) }
        val main = logIn("favs_shopper")
        for (id in ids) {
            call<AddFavouriteStoreResponse> { StoreRepository.getInstance(context).addFavouriteStores(id, "N", it) }
        }
        openYou(main, R.id.ll_stores)
        assertTrue(driver.current() is FavouriteStoreActivity)
        val tabs = listOf(FavouriteStoreFragment::class, FavouriteBoutiqueFragment::class, FavouriteEventsFragment::class, FavouriteSingleItemFragment::class)
        for (i in 0..3) {
            val tab = tab(i, tabs[i])
            // Among all four names, exactly the one at index i must show in tab i.
            assertEquals(listOf(names[i]), names.filter { find(it, tab) != null })
        }

        // Searches only the Boutique tab's page, so text in other pages cannot be tapped by
        // mistake.
        tap("Pine Boutique", tab(1, tabs[1]))
        assertTrue(driver.current() is ShopActivity)
        assertEquals("Pine Boutique", driver.current()!!.title)
        driver.current()!!.onBackPressed()
        driver.settle()

        // The Events page is fetched again after returning from the store page.
        val events = tab(2, tabs[2])
        row("Pine Events", events).findViewById<View>(R.id.ivDelete).performClick()
        driver.settle()
        assertEquals("Store removed from favourites", ShadowToast.getTextOfLatestToast())
        assertNull(find("Pine Events", events))
    }

    /** Runs one of the app's repository calls to its end and returns its answer. */
    private fun <T> call(request: ((T?, Error?) -> Unit) -> Unit): T {
        // The callback may run on another thread, so the answer is held in an AtomicReference.
        val answer = AtomicReference<T>()
        // The error argument is dropped, so the wait ends only when a non-null response arrives.
        request { response, _ -> answer.set(response) }
        TestBackend.idleUntil { answer.get() != null }
        return answer.get()
    }

    /**
     * Signs a store up near the device through the app's seller calls, open every day, with that
     * many pictures and the products named; returns its id.
     */
    private fun store(user: String, name: String, vendor: String, pictures: Int, vararg products: String): String {
        val token = TestBackend.signUpSeller(context, user) { signup ->
            signup.storeName = name
            signup.vendorID = vendor
            // ++stores runs before use, so each call gets a smaller latitude than the one before.
            signup.latitude = (40.8 - 0.002 * ++stores).toString()
            signup.longitude = "-74.00"
            signup.addressTwo = "Suite 4"
            signup.storeAboutus = "Vintage coats and books since 1998"
            signup.storeSalesAndOffers = "20% off all jackets"
            signup.saturdayOpen = "09:00:00"
            signup.saturdayClose = "17:00:00"
            signup.sundayOpen = "09:00:00"
            signup.sundayClose = "17:00:00"
            repeat(pictures) {
                // One file per picture in the cache directory, named after the user and the
                // picture's index, so sellers do not share files.
                val file = File(context.cacheDir, "$user$it.png")
                // An 8×8 bitmap written as PNG is enough to stand as an uploaded picture.
                file.outputStream().use { out -> Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out) }
                signup.storeImage!!.add(file)
            }
        }
        // Saved so that the product and profile calls run as this seller; it is cleared again
        // before returning.
        prefs.saveString("pref_key_authentication", token)
        for (product in products) {
            val added = call<StringResponse> {
                AddProductRepository.getInstance(context).addSellerProduct(product, "11", "C-1", "12", "9", "As new", "N", "M", "good", emptyList(), it)
            }
            assertEquals(1, added.status)
        }
        // The store id comes from the seller's own profile, read while still logged in as that
        // seller.
        val id = call<SellerProfileResponse> { SellerRepository.getInstance(context).getSellerProfile(it) }.sellerProfile!!.storeid.toString()
        prefs.clear("pref_key_authentication")
        return id
    }

    /**
     * Every shopper gets "secret12", which is the password logIn types.
     */
    private fun shopper(user: String) = TestBackend.signUpShopper(context, user, "secret12", null)

    /** Another shopper rates the store 4 stars through the app's review call. */
    private fun reviewAs(user: String, storeId: String) {
        // The review is posted as this shopper, whose token is then cleared.
        prefs.saveString("pref_key_authentication", shopper(user))
        assertEquals(1, call<StringResponse> { StoreRepository.getInstance(context).postStoreReview(storeId, "4.0", "Lovely staff", it) }.status)
        prefs.clear("pref_key_authentication")
    }

    /** Signs the shopper up, then from the app's start logs in on the login screen; returns Main. */
    private fun logIn(user: String): Activity {
        shopper(user)
        driver.launch().settle()
        driver.current()!!.findViewById<TextView>(R.id.et_username).text = user
        driver.current()!!.findViewById<TextView>(R.id.et_password).text = "secret12"
        click(R.id.btn_sign_up)
        // click has already settled the driver, so Main should be current.
        assertTrue(driver.current() is MainActivity)
        return driver.current()!!
    }

    private fun openFromHome(name: String) {
        tap(name)
        assertTrue(driver.current() is ShopActivity)
        // ShopActivity's title is expected to be the store's name.
        assertEquals(name, driver.current()!!.title)
    }

    private fun openYou(main: Activity, item: Int) {
        // Setting the selected item switches the bottom navigation to You as a tap would; the
        // settle lets the You page load before its row is clicked.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_shopper_you
        driver.settle()
        click(item)
    }

    /** Selects the screen's tab at index and returns the view of its page. */
    private fun tab(index: Int, page: KClass<out Fragment>): View {
        // Selects the tab, settles, then returns the view of the first fragment of the given
        // class. The page is chosen by class, not by the tab's index.
        driver.current()!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        driver.settle()
        return (driver.current() as FragmentActivity).supportFragmentManager.fragments.first { page.isInstance(it) }.view!!
    }

    private fun click(id: Int) {
        driver.current()!!.findViewById<View>(id).performClick()
        driver.settle()
    }

    /** An open dialog's window, else the screen's. */
    private fun screen(): View =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: driver.current()!!.window.decorView

    /** The shown text under root that reads text, case aside. */
    private fun find(text: String, root: View): TextView? {
        // Hidden subtrees are skipped. The search is depth-first in child order and returns the
        // first match.
        if (!root.isShown) return null
        if (root is TextView && root.text.toString().equals(text, true)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(text, root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps text as a finger would: the view around it that takes taps. */
    private fun tap(text: String, root: View = screen()) {
        var view: View = find(text, root) ?: throw AssertionError("no \"$text\" in ${driver.visibleTexts()}")
        // Climbs from the text to the nearest ancestor with a click listener, for example the row
        // around a label.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        driver.settle()
    }

    /** The list row that shows text. */
    private fun row(text: String, root: View): View {
        var view: View = find(text, root)!!
        // Climbs until the parent is the RecyclerView, so the result is the whole item view.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun review(tab: View, stars: Float, text: String) {
        // Rating and text are set directly, then the send icon posts them.
        tab.findViewById<RatingBar>(R.id.ratingBarUser).rating = stars
        tab.findViewById<EditText>(R.id.etReview).setText(text)
        tab.findViewById<View>(R.id.ivSend).performClick()
        driver.settle()
    }

    private fun deleteReview(tab: View) {
        tab.findViewById<View>(R.id.ivDelete).performClick()
        driver.settle()
        // The delete icon opens a confirmation, and "Yes" completes it.
        tap("Yes")
    }

    /** A review tab's average, count, stars under the average and the reviews its list shows. */
    private fun summary(tab: View): String {
        val list = tab.findViewById<RecyclerView>(R.id.rvReviews)
        // Reads only the rows the RecyclerView has as children, that is the ones laid out on
        // screen.
        val reviews = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvReview).text }
        // For example, one 4-star review reads "4.00 1 4.0 [Lovely staff]": the average text, the
        // count text, the bar's float rating and the list.
        return "${tab.findViewById<TextView>(R.id.tvTotalRating).text} ${tab.findViewById<TextView>(R.id.tvRatingCount).text} " +
            "${tab.findViewById<RatingBar>(R.id.ratingBarTotal).rating} $reviews"
    }
}

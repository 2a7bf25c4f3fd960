/*
 * Works the seller's Products tab and Manage Employees screens, starting each test at
 * LoginActivity, under Robolectric and AppDriver. Before each test the session keys are cleared,
 * camera and storage are granted, and every gallery pick is answered with a 100 x 100 bitmap.
 * Accounts and products that a test doesn't make on screen are created through the app's
 * repositories, with the seller's token in prefs, and results are checked by reading them back
 * through the same repositories. Waits go through until, which settles 100 ms at a time for up to
 * 15 seconds and fails with the visible texts and the latest toast.
 */
package com.zenrolio.ethriftdmo

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.zenrolio.ethriftdmo.activity.EditProductActivity
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.ManageProductActivity
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.repository.AddProductRepository
import com.zenrolio.ethriftdmo.repository.EmployeeRepository
import com.zenrolio.ethriftdmo.repository.SellerProductRepository
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/**
 * The seller's product and employee jobs (seller.md 12-16, 36-40), from the app's start: the
 * seller, or the employee that seller made, logs in and works on the "Products" tab or on "Manage
 * Employees".
 */
@RunWith(RobolectricTestRunner::class)
class ProductAndEmployeeJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in loggedOut, once the application's ServiceHolder exists for the test.
     */
    private lateinit var prefs: PreferenceServiceInterface
    private lateinit var driver: AppDriver

    @Before
    fun loggedOut() {
        // A driver that isn't launched yet. logIn launches it.
        driver = AppDriver()
        prefs = ServiceHolder.getInstance(app).persistenceServices
        // With both keys cleared, the launch goes to LoginActivity.
        prefs.clear("pref_key_authentication")
        prefs.clear("pref_key_user_type")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The bitmap is 100 pixels wide. That width later tells a gallery photo apart from the
        // 64-pixel photos that addProduct uploads.
        driver.answerPhotoPicksWith(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
    }

    @Test
    fun sellerAddsAProductThroughCategoryAndLeafAndTheGridListsIt() {
        signUp("pj_seller_add")
        openProducts("pj_seller_add")
        // A missing adapter counts as an empty grid.
        assertEquals(0, screen().findViewById<RecyclerView>(R.id.rvProducts).adapter?.itemCount ?: 0)

        startAdding()
        // The crumbs show the chosen path: the root, the category and its leaf.
        assertEquals(listOf("Category", "Women", "Dresses"), crumbs())
        fillForm("Blue dress", "Good", "M")
        // With a single photo, posting is refused until a second one is picked.
        pickPhoto(0)
        screen().findViewById<View>(R.id.tvSaveAndPost).performClick()
        until("refused") { driver.visibleTexts().contains("Please add product images. Minimum 2 images need to be uploaded") }
        click("OK")
        pickPhoto(1)
        postAndFindInTheGrid("Blue dress")

        val posted = serverProducts().single()
        assertEquals("Blue dress", posted.productName)
        val details = details(posted.productId!!)
        assertEquals("11", details.productCategory)
        assertEquals("Good", details.condition)
        assertEquals("M", details.size)
        // Two photos are stored as a main image plus one in productImages. That is how
        // editKeepsFivePhotos counts five photos as the main image plus four.
        assertEquals(1, details.productImages!!.size)
    }

    @Test
    fun sellerChangesHisMindToANewItemOfNoSizeAndPostsIt() {
        signUp("pj_seller_new")
        openProducts("pj_seller_new")
        startAdding()
        fillForm("Silk scarf", "Good", "M")
        // "New" and "N/A" are each list's first item, shown until another one is chosen.
        choose(R.id.spinner_condition, "New")
        // Choosing "N/A" after "M" checks that a size of "N/A" is posted as it stands.
        choose(R.id.spinner_size, "N/A")
        pickPhoto(0)
        pickPhoto(1)
        postAndFindInTheGrid("Silk scarf")

        val details = details(serverProducts().single().productId!!)
        assertEquals(listOf("New", "N/A"), listOf(details.condition, details.size))
    }

    @Test
    fun sellerLogsOutAndHisEmployeeLogsInOnOneAppRunAndBothAddProductsThatTheGridLists() {
        signUp("pj_seller_emp_add", "pj_emp_add")
        openProducts("pj_seller_emp_add")
        startAdding()
        fillForm("Blue jeans", "Good", "M")
        pickPhoto(0)
        pickPhoto(1)
        postAndFindInTheGrid("Blue jeans")
        // Logging out here and in again as the employee happens in the same app run, not a fresh
        // launch.
        logOut()
        // The stand-in refuses a seller's product endpoints to an employee's token and the reverse.
        openProducts("pj_emp_add")
        startAdding()
        fillForm("Red scarf", "Great", "XS")
        pickPhoto(0)
        pickPhoto(1)
        postAndFindInTheGrid("Red scarf")
        // Read back with the employee's token, which logIn left in prefs. Both products belong to
        // the one store.
        assertEquals(setOf("Blue jeans", "Red scarf"), serverProducts().map { it.productName }.toSet())
    }

    @Test
    fun postSimilarKeepsTheFormWithoutNameAndPhotosAndDontAskAgainSkipsTheQuestion() {
        signUp("pj_seller_similar")
        openProducts("pj_seller_similar")
        startAdding()
        fillForm("Green coat", "Fair", "L")
        pickPhoto(0)
        pickPhoto(1)
        screen().findViewById<View>(R.id.tvSaveAndPostSimilar).performClick()
        until("the question") { driver.visibleTexts().contains("Post Similar Product ?") }
        (ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.chkShowMessage)).isChecked = true
        click("Proceed")
        until("posted") { driver.visibleTexts().contains("Product added successfully") }
        click("OK")
        driver.settle(3_000, false)
        // After posting similar, the form stays open. Only the name and photos are cleared, so
        // description, price, condition and size keep the values fillForm set.
        assertTrue(screen() is ManageProductActivity)
        assertEquals("", text(R.id.etProductName))
        assertEquals("A thrifted find", text(R.id.etProductDescription))
        assertEquals("25", text(R.id.et_price_for_add_prooduct))
        assertEquals("Fair", text(R.id.spinner_condition))
        assertEquals("L", text(R.id.spinner_size))
        assertEquals(0, filledSlots())

        screen().findViewById<TextView>(R.id.etProductName).text = "Grey coat"
        pickPhoto(0)
        pickPhoto(1)
        screen().findViewById<View>(R.id.tvSaveAndPostSimilar).performClick()
        until("posted without a question") { driver.visibleTexts().contains("Product added successfully") }
        assertEquals(setOf("Green coat", "Grey coat"), serverProducts().map { it.productName }.toSet())
        click("OK")
        // Three presses on back, each given a second to settle, lead out of the form and the
        // category screens to the home.
        repeat(3) { screen().onBackPressed(); driver.settle(1_000, false) }
        until("back on the grid, which lists both") { screen() is MainActivity && driver.visibleTexts().containsAll(listOf("Green coat", "Grey coat")) }
    }

    @Test
    fun sellerEditsAFivePhotoProduct() {
        signUp("pj_seller_edit")
        // Made while signUp's token is still saved, so the product belongs to this seller before
        // anyone logs in.
        addProduct("Old lamp", 5)
        openProducts("pj_seller_edit")
        editKeepsFivePhotos("Old lamp")
    }

    @Test
    fun sellerEditsAProductToConditionNew() {
        signUp("pj_seller_edit_new")
        addProduct("Old mirror", 2)
        openProducts("pj_seller_edit_new")
        clickRow("Old mirror")
        until("the edit screen with its two photos") { screen() is EditProductActivity && filledSlots() == 2 }
        // The list hides its selected item, the first ("New"), until another is chosen.
        choose(R.id.spinner_condition, "Great")
        choose(R.id.spinner_condition, "New")
        screen().findViewById<View>(R.id.tvSaveAndPost).performClick()
        until("back on the grid") { driver.current() is MainActivity && driver.visibleTexts().contains("Old mirror") }
        // The new condition is read from the server, not from the screen.
        assertEquals("New", details(serverProducts().single().productId!!).condition)
    }

    @Test
    fun employeeEditsAFivePhotoProduct() {
        signUp("pj_seller_emp_edit", "pj_emp_edit")
        // The seller's token from signUp adds the product. The employee then logs in to edit it.
        addProduct("Old chair", 5)
        openProducts("pj_emp_edit")
        editKeepsFivePhotos("Old chair")
    }

    @Test
    fun sellerDeletesAProductOnlyAfterConfirming() {
        signUp("pj_seller_delete")
        addProduct("Tea set", 2)
        openProducts("pj_seller_delete")
        deletes("Tea set")
    }

    @Test
    fun employeeDeletesAProductOnlyAfterConfirming() {
        signUp("pj_seller_emp_delete", "pj_emp_delete")
        addProduct("Vase", 2)
        openProducts("pj_emp_delete")
        deletes("Vase")
    }

    @Test
    fun ownerListsAndCreatesAnEmployeeWhoLogsInToTheEmployeeHome() {
        signUp("pe_owner_create")
        openEmployees("pe_owner_create")
        // A new owner's list starts empty.
        assertEquals(0, screen().findViewById<RecyclerView>(R.id.rvEmployeeList).adapter!!.itemCount)
        screen().findViewById<View>(R.id.fabAdd).performClick()
        until("the form") { screen().findViewById<View?>(R.id.btnAddEmployee)?.isShown == true }
        typeIn(R.id.et_first_name_employee to "Ann", R.id.et_last_name_employee to "Lee", R.id.et_email_employee to "ann.lee@example.com",
            R.id.et_username_employee to "pe_ann", R.id.et_password_employee to "short12", R.id.et_confirm_password_employee to "short12")
        // "short12" has 7 characters, so the form refuses it with an error on the field and sends
        // nothing.
        screen().findViewById<View>(R.id.btnAddEmployee).performClick()
        assertEquals("Must be at least 8 characters long", screen().findViewById<TextView>(R.id.et_password_employee).error.toString())

        // The owner's own username is taken, so the server refuses it with a toast.
        typeIn(R.id.et_username_employee to "pe_owner_create", R.id.et_password_employee to "secret123", R.id.et_confirm_password_employee to "secret123")
        screen().findViewById<View>(R.id.btnAddEmployee).performClick()
        until("refused") { ShadowToast.getTextOfLatestToast() == "Username already exists" }
        typeIn(R.id.et_username_employee to "pe_ann")
        screen().findViewById<View>(R.id.btnAddEmployee).performClick()
        until("added") { driver.visibleTexts().contains("Employee added successfully") }
        // This dialog's button reads "Ok", unlike the product dialogs' "OK".
        click("Ok")
        // One row, whose initial stands in for the missing photo.
        until("the list") {
            screen().findViewById<RecyclerView?>(R.id.rvEmployeeList)?.let { it.adapter!!.itemCount == 1 && AppDriver.texts(it).containsAll(listOf("A", "Ann Lee", "ann.lee@example.com")) } == true
        }

        logIn("pe_ann")
        // An employee's home has these three tabs.
        assertEquals(listOf("Home", "Products", "Have & Hold"), navigation().map { it.title.toString() })
    }

    @Test
    fun revealingAnEmployeesPasswordNeedsTheOwnersOwnPassword() {
        signUp("pe_owner_reveal", "pe_eve_reveal")
        openEmployee("pe_owner_reveal")
        // The password stays masked until the owner's password is given.
        assertEquals("********", text(R.id.tvPassword))
        // The question open when the device turns leaves nothing behind.
        screen().findViewById<View>(R.id.ivShowPassword).performClick()
        until("the question") { driver.visibleTexts().contains("Submit") }
        // Rotating recreates the activity. The question dialog must not stay showing over the new
        // one.
        driver.rotate().settle(3_000, false)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // The wrong password must leave the text masked with a toast. The right one reveals the
        // employee's password, checked after the loop.
        for (password in listOf("wrong-one", "secret123")) {
            screen().findViewById<View>(R.id.ivShowPassword).performClick()
            until("the question") { driver.visibleTexts().contains("Submit") }
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.etPassword).text = password
            click("Submit")
            driver.settle(3_000, false)
            if (password == "wrong-one") {
                assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast())
                assertEquals("********", text(R.id.tvPassword))
            }
        }
        assertEquals("secret123", text(R.id.tvPassword))
    }

    @Test
    fun ownerEditsAnEmployeesNameEmailAndPhoto() {
        signUp("pe_owner_edit", "pe_eve_edit")
        openEmployee("pe_owner_edit")
        screen().findViewById<View>(R.id.iv_edit_profile).performClick()
        until("the edit form") { screen().findViewById<View?>(R.id.btnUpdate)?.isShown == true }
        assertEquals("pe_eve_edit", text(R.id.et_username_signup))
        typeIn(R.id.et_first_name to "Evelyn", R.id.et_last_name to "Stone", R.id.etEmail to "evelyn@example.com")
        screen().findViewById<View>(R.id.tv_set_profile_picture).performClick()
        // Item 1 of the image-source dialog picks from the gallery, which the driver answers with
        // its bitmap.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        driver.settle(1_000, false)
        val shown = screen().findViewById<ImageView>(R.id.iv_profile_picture).drawable as BitmapDrawable
        assertFalse("the chosen photo is shown, not recycled", shown.bitmap.isRecycled)
        screen().findViewById<View>(R.id.btnUpdate).performClick()
        until("back on the employee") { screen().findViewById<View?>(R.id.tvPassword)?.isShown == true }
        assertEquals("Evelyn Stone", text(R.id.tvName))
        assertEquals("evelyn@example.com", text(R.id.tvEmail))

        val employee = serverEmployees().single()
        assertEquals(listOf("Evelyn", "Stone", "evelyn@example.com"), listOf(employee.firstName, employee.lastName, employee.email))
        // The stored photo is 100 pixels wide, so it is the gallery bitmap that was uploaded.
        assertEquals(100, ImageIO.read(URL(employee.profileImage)).width)
    }

    @Test
    fun deletedEmployeeCanNoLongerLogIn() {
        signUp("pe_owner_delete", "pe_eve_delete")
        openEmployee("pe_owner_delete")
        // Delete is a menu item of the employee screen.
        shadowOf(screen()).clickMenuItem(R.id.action_delete)
        until("the question") { driver.visibleTexts().contains("Do you really want to delete this employee?") }
        click("Yes")
        // After deleting, the app returns to the employee list.
        until("the empty list") { screen().findViewById<RecyclerView?>(R.id.rvEmployeeList)?.isShown == true }
        assertEquals(0, serverEmployees().size)

        // Only the token is cleared, and a new launch shows the login form for the deleted
        // employee's credentials.
        prefs.clear("pref_key_authentication")
        driver.launch().settle()
        typeIn(R.id.et_username to "pe_eve_delete", R.id.et_password to "secret123")
        screen().findViewById<View>(R.id.btn_sign_up).performClick()
        until("refused") { driver.visibleTexts().contains("No account found with this username") }
        assertTrue(screen() is LoginActivity)
    }

    private fun editKeepsFivePhotos(name: String) {
        clickRow(name)
        // All five photos must load into the slots before anything is changed.
        until("the edit screen with its five photos") { screen() is EditProductActivity && filledSlots() == 5 }
        screen().findViewById<TextView>(R.id.et_price_for_add_prooduct).text = "19.50"
        // Replaces the photo in slot 2, the third slot, with the gallery bitmap.
        pickPhoto(2)
        screen().findViewById<View>(R.id.tvSaveAndPost).performClick()
        until("back on the grid") { driver.current() is MainActivity && driver.visibleTexts().contains(name) }

        val details = details(serverProducts().single().productId!!)
        // The price is stored exactly as typed.
        assertEquals("19.50", details.productPrice)
        // The main image followed by productImages gives the slot order, so the new photo appears
        // third.
        val photos = listOf(details.mainImage!!) + details.productImages!!
        assertEquals(5, photos.size)
        // The gallery's photo is 100 x 100, the product's own are 64 x 48.
        assertEquals(listOf(64, 64, 100, 64, 64), photos.map { ImageIO.read(URL(it)).width })
    }

    private fun deletes(name: String) {
        clickRow(name)
        until("the edit screen") { screen() is EditProductActivity }
        shadowOf(screen()).clickMenuItem(R.id.action_delete)
        until("the question") { driver.visibleTexts().contains("Do you really want to delete?") }
        // "No" must leave the product on the server.
        click("No")
        driver.settle(2_000, false)
        assertEquals(1, serverProducts().size)

        shadowOf(screen()).clickMenuItem(R.id.action_delete)
        until("the question") { driver.visibleTexts().contains("Do you really want to delete?") }
        click("Yes")
        // The success dialog's "Ok" appears only once the delete has gone through.
        until("deleted") { driver.visibleTexts().contains("Ok") }
        click("Ok")
        until("back on the grid") { driver.current() is MainActivity }
        // Settling lets the grid reload before the test checks that the name is gone.
        driver.settle(3_000, false)
        assertFalse(driver.visibleTexts().contains(name))
        assertEquals(0, serverProducts().size)
    }

    /** Signs a seller up, and his employee when one is named, through the app's repositories. */
    private fun signUp(seller: String, employee: String? = null) {
        // The seller's token stays saved after this, so later repository calls act for this
        // seller.
        prefs.saveString("pref_key_authentication", TestBackend.signUpSeller(app, seller))
        if (employee != null) {
            var storeId: String? = null
            // The store id comes from the seller's profile, and the employee is created in that
            // store. The status must be 1.
            SellerRepository.getInstance(app).getSellerProfile { r, _ -> storeId = r!!.sellerProfile!!.storeid.toString() }
            TestBackend.idleUntil { storeId != null }
            var status: Int? = null
            EmployeeRepository.getInstance(app).addEmployee("Eve", "Lee", "$employee@example.com", employee,
                "secret123", "device", storeId!!, null) { r, _ -> status = r!!.status }
            TestBackend.idleUntil { status != null }
            assertEquals(1, status)
        }
    }

    /** Adds a product with photos of 64 x 48 as the seller through the app's repository. */
    private fun addProduct(name: String, photos: Int) {
        // Temporary JPEG files, each 64 x 48 and filled with the image's default pixels.
        val files = (1..photos).map { i ->
            File.createTempFile("photo$i", ".jpg").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        }
        var status: Int? = null
        // Uploaded with fixed fields, so the edit tests start from known values.
        AddProductRepository.getInstance(app).addSellerProduct(name, "11", "", "30", "0", "A thrifted find", "", "M", "Good", files) { r, _ -> status = r!!.status }
        TestBackend.idleUntil { status != null }
        assertEquals(1, status)
    }

    /** Logs in from the app's start to the home. */
    private fun logIn(username: String) {
        // Clearing only the token is enough to land on the login screen. The assertion below
        // checks that.
        prefs.clear("pref_key_authentication")
        driver.launch().settle()
        assertTrue(screen() is LoginActivity)
        typeIn(R.id.et_username to username, R.id.et_password to "secret123")
        screen().findViewById<View>(R.id.btn_sign_up).performClick()
        until("the home") { driver.current() is MainActivity }
    }

    /** Logs out through the home's menu. */
    private fun logOut() {
        // The logout menu item is reached from the home tab, so the first tab is selected before
        // the menu is used.
        screen().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = navigation()[0].itemId
        driver.settle(2_000, false)
        shadowOf(screen()).clickMenuItem(R.id.action_logout)
        until("the question") { driver.visibleTexts().contains("Do you want to log out?") }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositiveButton).performClick()
        until("the login") { screen() is LoginActivity }
    }

    /**
     * The bottom navigation's items in menu order.
     */
    private fun navigation() = screen().findViewById<BottomNavigationView>(R.id.navigation).menu.let { m -> (0 until m.size()).map { m.getItem(it) } }

    /** Logs in and opens the "Products" tab. */
    private fun openProducts(username: String) {
        logIn(username)
        // Index 1 must be "Products" for both sellers and employees.
        assertEquals("Products", navigation()[1].title)
        screen().findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = navigation()[1].itemId
        until("the grid") { screen().findViewById<RecyclerView?>(R.id.rvProducts) != null }
        // Three more seconds let the grid load its rows.
        driver.settle(3_000, false)
    }

    /** Logs the owner in and opens "Manage Employees" from the home. */
    private fun openEmployees(owner: String) {
        logIn(owner)
        // The "Manage Employees" link appears only after the home has loaded the store.
        until("the home's store") { screen().findViewById<View?>(R.id.tv_manage_employee)?.isShown == true }
        driver.settle(2_000, false)
        screen().findViewById<View>(R.id.tv_manage_employee).performClick()
        until("the list") { screen().findViewById<RecyclerView?>(R.id.rvEmployeeList)?.adapter != null }
        assertEquals("Manage Employees", screen().title.toString())
    }

    /** Opens the owner's one employee from the list. */
    private fun openEmployee(owner: String) {
        openEmployees(owner)
        // Both tests that open an employee create "Eve Lee" through signUp.
        until("the employee") { driver.visibleTexts().contains("Eve Lee") }
        clickRow("Eve Lee")
        until("the employee's details") { screen().findViewById<View?>(R.id.tvPassword)?.isShown == true }
    }

    /**
     * Each pair sets the text of the view with that id on the current screen.
     */
    private fun typeIn(vararg fields: Pair<Int, String>) = fields.forEach { (id, value) -> screen().findViewById<TextView>(id).text = value }

    /** Taps "add", then the category "Women" and its leaf "Dresses", and waits for the form. */
    private fun startAdding() {
        // The "add" button first leads to a category list, then to the form. The test checks the
        // crumbs on the way and the title once the form opens.
        screen().findViewById<View>(R.id.fabAddProduct).performClick()
        until("the categories") { screen() is ManageProductActivity && driver.visibleTexts().contains("Women") }
        clickRow("Women")
        until("the sub-categories") { driver.visibleTexts().contains("Dresses") }
        assertEquals(listOf("Category", "Women"), crumbs())
        clickRow("Dresses")
        until("the form") { screen().findViewById<View?>(R.id.etProductName)?.isShown == true }
        assertEquals("Add Product", screen().title.toString())
    }

    /** "Save & Post", confirmed; the grid then lists the product. */
    private fun postAndFindInTheGrid(name: String) {
        // Posting goes through "Confirm Posting" and then the success dialog. The test ends once
        // the grid shows the name.
        screen().findViewById<View>(R.id.tvSaveAndPost).performClick()
        until("the question") { driver.visibleTexts().contains("Confirm Posting") }
        click("Proceed")
        until("posted") { driver.visibleTexts().contains("Product added successfully") }
        click("OK")
        until("back on the grid") { driver.current() is MainActivity && driver.visibleTexts().contains(name) }
    }

    private fun fillForm(name: String, condition: String, size: String) {
        // The name is the only text field that differs between calls; description and price are
        // always the same.
        screen().findViewById<TextView>(R.id.etProductName).text = name
        screen().findViewById<TextView>(R.id.etProductDescription).text = "A thrifted find"
        screen().findViewById<TextView>(R.id.et_price_for_add_prooduct).text = "25"
        choose(R.id.spinner_condition, condition)
        choose(R.id.spinner_size, size)
    }

    /** Picks an item from a MaterialSpinner's drop-down list as a tap on it would. */
    private fun choose(spinnerId: Int, item: String) {
        // Finds the item's position by its text and clicks the spinner's list there, with no view,
        // as a tap would. first throws if the item isn't in the list. The check afterwards
        // confirms the spinner shows the item.
        val list: ListView = screen().findViewById<MaterialSpinner>(spinnerId).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        assertEquals(item, text(spinnerId))
    }

    /** Taps a photo slot, then "Choose from gallery" in "Select image source". */
    private fun pickPhoto(slot: Int) {
        // A tap on the slot asks for the image source. Item 1 takes the driver's gallery bitmap,
        // and the slot counts as filled once its "add image" text is gone.
        slotRow(slot).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Select image source", shadowOf(dialog).title.toString())
        shadowOf(dialog).clickOnItem(1)
        driver.settle(500, false)
        until("the photo in slot $slot") { slotRow(slot).findViewById<View>(R.id.tvAddImage).visibility == View.GONE }
    }

    private fun slotRow(slot: Int): View {
        // A RecyclerView that was never laid out has no view holders. Measuring it at 2000 x 400
        // and laying it out binds holders for the slots that fit, and !! fails for a slot that
        // doesn't.
        val slots = screen().findViewById<RecyclerView>(R.id.rvProductImages)
        slots.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        slots.layout(0, 0, 2000, 400)
        return slots.findViewHolderForAdapterPosition(slot)!!.itemView
    }

    /**
     * Counts the filled slots among the five positions, 0 to 4.
     */
    private fun filledSlots() = (0..4).count { slotRow(it).findViewById<View>(R.id.tvAddImage).visibility == View.GONE }

    private fun crumbs(): List<String> {
        // Reads only the crumb rows currently attached to the RecyclerView.
        val rows = screen().findViewById<RecyclerView>(R.id.rvBreadCrumbs)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    }

    /**
     * Throws when no activity is current.
     */
    private fun screen(): Activity = driver.current()!!

    private fun text(id: Int) = screen().findViewById<TextView>(id).text.toString()

    /** Taps the shown view with this text, in an open dialog first. */
    private fun click(label: String) {
        // A showing dialog is searched before the screen, so the same label in both resolves to
        // the dialog's. first throws when neither has a shown match.
        val dialog = ShadowDialog.getLatestDialog()
        val roots = listOfNotNull(dialog?.takeIf { it.isShowing }?.window?.decorView, screen().window.decorView)
        val view = roots.mapNotNull { find(it) { v -> v is TextView && v.isShown && v.text.toString() == label } }.first()
        view.performClick()
    }

    /** Taps the row of a list that shows this text. */
    private fun clickRow(label: String) {
        // Climbs from the matching text to the RecyclerView's direct child, the row itself, and
        // taps that.
        var view: View = find(screen().window.decorView) { it is TextView && it.isShown && it.text.toString() == label }!!
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /**
     * A depth-first search with the parent checked first. It returns the first match or null; the
     * return inside forEach leaves find itself.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it), match)?.let { found -> return found } }
        return null
    }

    /**
     * The limit is 15 seconds of wall-clock time. The assertion message lists what was visible and
     * the last toast.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) driver.settle(100, false)
        assertTrue("$what: ${driver.visibleTexts()} ${ShadowToast.getTextOfLatestToast()}", done())
    }

    /**
     * Lists page "0" with whatever token prefs currently hold. A null productList counts as an
     * empty list, while r!! throws when the response itself is null.
     */
    private fun serverProducts(): List<Product> {
        var products: List<Product>? = null
        SellerProductRepository.getInstance(app).getSellerProductList("0") { r, _ -> products = r!!.productList ?: emptyList() }
        TestBackend.idleUntil { products != null }
        return products!!
    }

    private fun serverEmployees(): List<Employee> {
        var employees: List<Employee>? = null
        // Uses the token in prefs as well. A null employee list counts as empty.
        SellerRepository.getInstance(app).getSellerEmployeeList { r, _ -> employees = r!!.employeeList ?: emptyList() }
        TestBackend.idleUntil { employees != null }
        return employees!!
    }

    private fun details(productId: String): ProductDetails {
        var details: ProductDetails? = null
        // Waits until the details have arrived; r!! throws if the response is null.
        SellerProductRepository.getInstance(app).getProductDetails(productId) { r, _ -> details = r!!.productDetail }
        TestBackend.idleUntil { details != null }
        return details!!
    }
}

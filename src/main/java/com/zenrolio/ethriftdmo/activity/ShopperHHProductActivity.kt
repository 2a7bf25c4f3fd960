/*
 * Shows one Have & Hold booking: its images, product and store details, price, QR code and
 * countdown, with actions for store staff to scan a QR code and complete the booking. onCreate
 * reads the booking and tab state from the launching intent, registers the view-model observers,
 * builds an auto-advancing image slider, binds the views, then fills them and starts the
 * countdown. Clicks open confirm dialogs whose integer tags (100, 101, 102) come back through
 * onPositiveButtonClicked. Network work goes through ShopperHHProductViewModel: completeOrder and
 * getStoreDetails each show a progress dialog that the matching LiveData observer dismisses when
 * the result arrives.
 */
package com.zenrolio.ethriftdmo.activity

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.viewpager.SlidingImageAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.ShopperHHProductRepository
import com.zenrolio.ethriftdmo.service.EThriftTimer
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.PriceAndRatingUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderIndicator
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderPagerAdapter
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderView
import com.zenrolio.ethriftdmo.viewmodel.activity.ShopperHHProductViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.viewpagerindicator.CirclePageIndicator

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlin.Pair

import pl.kitek.timertextview.TimerTextView

/**
 * Implements PopupButtonCallback so that every ConfirmAlertDialog and ErrorAlertDialog it creates
 * reports its button presses back here, told apart only by the tag passed to newInstance.
 */
class ShopperHHProductActivity : BaseActivity(), PopupButtonCallback {

    private val TAG = "HHProductDetails"
    /**
     * Request code for BarcodeReaderActivity; onActivityResult acts only on this code, so the
     * settings screen opened with 101 returns unhandled.
     */
    private val REQUESTCODE = 1001

    private var mConfirmAlertDialog: ConfirmAlertDialog? = null
    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var sliderView: SliderView? = null
    private var mIndicator: SliderIndicator? = null
    private var llPagesContainer: LinearLayout? = null
    private var mAdapter: SliderPagerAdapter? = null
    /**
     * Index the slider moves to on the next auto-swipe tick; the page listener overwrites it when
     * the user swipes by hand.
     */
    private var currentPage: Int = 0
    /**
     * Page count of the slider list, set once in setupSlider and used to wrap currentPage back to
     * 0.
     */
    private var NUM_PAGES: Int = 0
    /**
     * Kept so onDestroy can cancel the background swipe timer.
     */
    private var mSwipeTimer: Timer? = null

    private lateinit var mHaveNHoldData: HaveNHoldData
    private lateinit var viewModel: ShopperHHProductViewModel
    private lateinit var tvTimeLeft: TimerTextView
    private lateinit var rlTimerContainer: RelativeLayout
    private lateinit var tvProductName: TextView
    private lateinit var tvStoreName: TextView
    private lateinit var tvHaveAndHoldID: TextView
    private lateinit var tvCondition: TextView
    private lateinit var tvSize: TextView
    private lateinit var tvStatus: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvReportSpam: TextView
    private lateinit var llScanQRContainer: LinearLayout
    private lateinit var llReportSpamContainer: LinearLayout
    private lateinit var btnScanQR: DosisTextView
    private lateinit var ivQRImage: ImageView
    private lateinit var etBookingID: DosisEditText
    /**
     * Tab name from the intent ("Requested", "Confirmed" or other); it decides which countdown is
     * shown and whether the scan container is visible.
     */
    private var strSelectedTab: String? = null
    /**
     * Booking ID to complete. It starts as the intent's "BookingID" and is replaced by the first
     * comma-separated part of a scanned QR result; completion is only attempted while it is
     * non-null.
     */
    private var strBookingID: String? = null
    /**
     * When true on the Confirmed tab, the booking ID is prefilled and the button reads "Complete
     * Have & Hold" instead of the scan label.
     */
    private var bScanQRCodeValue: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopper_hh_product)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val factory = InjectorUtils.provideShopperHHProductViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(ShopperHHProductViewModel::class.java)
        // The intent must carry the "ACTIVITY_BUNDLE_EXTRA" bundle with a HaveNHoldData under
        // "DATA"; if either is missing, this line throws and the screen never opens.
        mHaveNHoldData = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA") as HaveNHoldData
        strSelectedTab = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getString("SelectedTab")
        strBookingID = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getString("BookingID")
        bScanQRCodeValue = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getBoolean("ScanQRCode")

        // initObserver runs before any request can be made, so neither result can arrive without
        // an observer. setupSlider only needs mHaveNHoldData, so it can run before the view fields
        // below are bound.
        initView()
        initObserver()
        setupSlider()

        val imgUrl = "https://i.imgur.com/lnrNOXO.png"
        // A fixed remote image goes into the QR view first; setValues later loads the booking's
        // own qrImage over it when one exists.
        Glide.with(this).load(imgUrl).into(findViewById<View>(R.id.ivQrCode) as ImageView)

        // These lateinit fields must be assigned before setValues and setTimer run below, or
        // reading them throws UninitializedPropertyAccessException.
        tvTimeLeft = findViewById(R.id.tvTimeLeft)
        tvProductName = findViewById(R.id.tvTitle)
        tvStoreName = findViewById(R.id.tvSubTitle)
        tvHaveAndHoldID = findViewById(R.id.tvHaveAndHoldId)
        tvCondition = findViewById(R.id.tvCondition)
        tvSize = findViewById(R.id.tvSize)
        tvStatus = findViewById(R.id.tvHaveAndHoldStatus)
        tvPrice = findViewById(R.id.tvPrice)
        tvReportSpam = findViewById(R.id.tvReportSpam)
        ivQRImage = findViewById(R.id.ivQrCode)
        rlTimerContainer = findViewById(R.id.rlTimerContainer)
        llScanQRContainer = findViewById(R.id.ll_scanQR)
        llReportSpamContainer = findViewById(R.id.llReportScam)
        etBookingID = findViewById(R.id.et_bookingID)
        btnScanQR = findViewById(R.id.tv_scanQR)

        tvReportSpam.setOnClickListener {
            Log.d("Report Spam", "attempt Report Spam")
            onClickReportSpam()
        }

        btnScanQR.setOnClickListener {
            // The button's meaning is read from its current text: the scan label starts the
            // permission and scan flow, and any other text (set by setValues) asks to complete the
            // booking.
            if (btnScanQR.text == resources.getString(R.string.scan_QR)) {
                requestCameraAndStoragePermission()
            } else if (strBookingID != null) {
                onClickCompleteHaveAndHold()
            }
        }

        setValues()
        setTimer()
    }

    private fun initView() {
        findViewById<DosisTextView>(R.id.tvConditionTitle).setTextColor(resources.getColor(R.color.color_ButtonVioletColor))
        findViewById<DosisTextView>(R.id.tvSizeTitle).setTextColor(resources.getColor(R.color.color_ButtonVioletColor))
    }

    private fun setValues() {
        tvProductName.text = mHaveNHoldData.productName
        tvStoreName.text = mHaveNHoldData.storeName
        // Example: bookingID "B12" shows "Have & Hold ID B12".
        tvHaveAndHoldID.text = "Have & Hold ID " + mHaveNHoldData.bookingID
        tvCondition.text = mHaveNHoldData.condition
        tvSize.text = mHaveNHoldData.size
        tvStatus.text = mHaveNHoldData.orderStatus

        var strPrice = PriceAndRatingUtils.getProductPrice(mHaveNHoldData.productPrice, mHaveNHoldData.discountPrice)
        // The price string from PriceAndRatingUtils is shown with a "$ " prefix.
        tvPrice.text = "$ $strPrice"

        if (mHaveNHoldData.qrImage!= null) {
            Glide.with(this)
                    .load(mHaveNHoldData.qrImage)
                    .apply(RequestOptions().placeholder(R.drawable.no_qr_image).override(100, 100))
                    .into(ivQRImage)
        }

        // The booking's color picks the price badge background; any other value, including null,
        // gets the grey one.
        when (mHaveNHoldData.color) {
            "orange" -> tvPrice.background = ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_orange)
            "red" -> tvPrice.background = ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_red)
            "blue" -> tvPrice.background = ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_blue)
            "green" -> tvPrice.background = ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_green)
            else ->  tvPrice.background = ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_grey)
        }

        // The user type selects the actions: shoppers never see the scan container. For other
        // users, only the Confirmed tab shows it, and report spam is hidden on every tab.
        var strUserType = ShopperHHProductRepository.getInstance(this).fetchUserType()
        if (strUserType == "shopper") {
            llScanQRContainer.visibility = View.GONE
        } else {
            if (strSelectedTab != "Confirmed") {
                llScanQRContainer.visibility = View.GONE
                llReportSpamContainer.visibility = View.GONE
            } else {
                llReportSpamContainer.visibility = View.GONE
                llScanQRContainer.visibility = View.VISIBLE

                // With a scanned-code flag, the known booking ID is put into the edit field and
                // the button is relabelled, so the click listener in onCreate goes straight to the
                // completion confirm dialog.
                if (bScanQRCodeValue) {
                    if (strBookingID != null) {
                        etBookingID.setText(Editable.Factory.getInstance().newEditable(strBookingID))
                    }
                    btnScanQR.text = "Complete Have & Hold"
                } else {
                    btnScanQR.text = resources.getString(R.string.scan_QR)
                }
            }
        }

        findViewById<DosisTextView>(R.id.tvSubTitle).setOnClickListener {
            // storeID must be non-null when the store name is tapped; the store lookup result is
            // handled by the storeDetailsResult observer.
            attemptShowShopPage(mHaveNHoldData.storeID!!)
        }

        findViewById<LinearLayout>(R.id.llTakeMeThere).setOnClickListener {
            // "N" means the address is not hidden, so the map is opened; any other value,
            // including null, only shows a toast.
            if (mHaveNHoldData.showAddress == "N") { // Take me there
                attemptTakeMeThere()
            } else {
                showToast("Address is Hidden")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Both handled items still fall through to super, so the return value is whatever the base
        // class returns.
        when (item!!.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_share -> shareAppDetails()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the slider list in a fixed order: variant image, then images one to three, skipping
     * nulls. With no images at all, five empty strings are added so the pager still shows five
     * pages.
     */
    private fun setupSlider() {
        val list = ArrayList<String>()

        var isImageEmpty = true

        if (mHaveNHoldData.variantImage != null) {
            list.add(mHaveNHoldData.variantImage!!)
            isImageEmpty = false
        }

        if (mHaveNHoldData.imageOne != null) {
            list.add(mHaveNHoldData.imageOne!!)
            isImageEmpty = false
        }

        if (mHaveNHoldData.imageTwo != null) {
            list.add(mHaveNHoldData.imageTwo!!)
            isImageEmpty = false
        }

        if (mHaveNHoldData.imageThree != null) {
            list.add(mHaveNHoldData.imageThree!!)
            isImageEmpty = false
        }

        if (isImageEmpty) {
            for (i in 1..5) {
                list.add("")
            }
        }

        val pager = findViewById<ViewPager>(R.id.pager)
        // SlidingImageAdapter receives the list as built, including the empty entries added when
        // there are no images.
        pager.adapter = SlidingImageAdapter(this, list)
        findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.pager))
        val density = resources.displayMetrics.density
        // The indicator radius is 5 dp converted to pixels; at a density of 2.0 it is 10 px.
        findViewById<CirclePageIndicator>(R.id.indicator).setRadius(5 * density)
        NUM_PAGES = list.size


        // Auto start of viewpager
        val handler = Handler()
        // Moves to currentPage and then increments it, wrapping once it reaches NUM_PAGES. With 3
        // pages, ticks show 0, 1, 2, then 0 again.
        val Update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            findViewById<ViewPager>(R.id.pager).setCurrentItem(currentPage++, true)
        }
        val swipeTimer = Timer()
        mSwipeTimer = swipeTimer
        // TimerTask runs on a background thread, so each tick posts Update to the Handler created
        // here on the main thread, where the ViewPager may be touched. The first tick comes after
        // 3 s, then one every 3 s.
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 3000, 3000)

        // Pager listener over indicator
        findViewById<CirclePageIndicator>(R.id.indicator).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Syncing currentPage with a manual swipe makes the next auto-swipe continue from the
            // page the user chose.
            override fun onPageSelected(position: Int) {
                currentPage = position

            }

            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(pos: Int) {

            }
        })
    }

    override fun onDestroy() {
        // Cancelling stops the timer thread, so no further ticks are posted after the activity is
        // gone.
        mSwipeTimer?.cancel()
        mSwipeTimer = null
        super.onDestroy()
    }

    /**
     * Dexter asks for camera and storage permission together. Only when both are granted does it
     * launch BarcodeReaderActivity, whose result returns in onActivityResult under REQUESTCODE.
     */
    private fun requestCameraAndStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            val cameraIntent = Intent(this@ShopperHHProductActivity, BarcodeReaderActivity::class.java)
                            startActivityForResult(cameraIntent, REQUESTCODE)
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest>,
                            token: PermissionToken
                    ) {
                        // Continuing the request without showing a rationale lets the system
                        // permission prompt appear again.
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener {
                    Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ")
                }
                .onSameThread()
                .check()
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI scopes the settings screen to this app's own details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    private fun completeOrder(strBookingID: String) {
        // The progress dialog opened here is closed by the completeOrderResult observer when the
        // view model posts a result.
        ProgressUtils.showProgressDialog(
                "", "Loading",
                this@ShopperHHProductActivity, false
        )
        
        // productID, userID and orderID must all be non-null; a null one throws here, after the
        // progress dialog is already showing.
        viewModel.completeOrder(
                mHaveNHoldData.productID!!,
                mHaveNHoldData.userID!!,
                strBookingID,
                mHaveNHoldData.orderID!!
        )
    }

    /**
     * Only the Requested and Confirmed tabs show a countdown: Requested counts to the confirm stop
     * time and Confirmed to the purchase stop time. Every other case hides the timer container.
     */
    private fun setTimer() {
        if (strSelectedTab != null) {
            if (strSelectedTab == "Requested" || strSelectedTab == "Confirmed") {
                try {
                    var time: String? = ""
                    when (strSelectedTab) {
                        "Requested" ->
                            if (mHaveNHoldData.countdownConfirmStopTime != null) {
                                time = mHaveNHoldData.countdownConfirmStopTime
                            } else {
                                // time stays "" on this path, so the parse below throws
                                // ParseException, which is caught; the container is already
                                // hidden.
                                rlTimerContainer.visibility = View.GONE
                            }
                        "Confirmed" ->
                            if (mHaveNHoldData.countdownPurchaseStopTime != null) {
                                time = mHaveNHoldData.countdownPurchaseStopTime
                            } else {
                                rlTimerContainer.visibility = View.GONE
                            }
                    }

                    // The stop time must match "yyyy-MM-dd HH:mm:ss" and is parsed in the device's
                    // default time zone.
                    val date: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
                    // Shifts the end time by the gap between the device clock and
                    // EThriftTimer.value. Example: stop time 1,000,000 ms, EThriftTimer.value
                    // 400,000 and device clock 500,000 give an end time of 1,100,000 ms.
                    val millis = date.time - EThriftTimer.value + System.currentTimeMillis()
                    tvTimeLeft.setEndTime(millis)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                rlTimerContainer.visibility = View.GONE
            }
        } else {
            rlTimerContainer.visibility = View.GONE
        }
    }

    private fun onClickReportSpam() {
        mConfirmAlertDialog =
                ConfirmAlertDialog.newInstance(
                        this,
                        "Report Spam",
                        "Do you really want to report this to admin?",
                        "Yes",
                        "No",
                        this,
                        100
                )

        mConfirmAlertDialog!!.show(supportFragmentManager, "reportSpam")
    }

    private fun onClickCompleteHaveAndHold() {
        mConfirmAlertDialog =
                ConfirmAlertDialog.newInstance(
                        this,
                        "Complete have & hold",
                        "Confirm that you want to complete Have & Hold and remove product?",
                        "Yes",
                        "No",
                        this,
                        101
                )

        mConfirmAlertDialog!!.show(supportFragmentManager, "completeHaveAndHold")
    }

    /**
     * Dismisses whichever confirm dialog was shown last, whether report spam or completion; the
     * reference is kept after dismissal.
     */
    private fun hideConfirmLogoutAlertDialog() {
        if (mConfirmAlertDialog != null) {
            mConfirmAlertDialog!!.dismiss()
        }
    }

    private fun hideErrorDialog() {
        if (mErrorAlertDialog != null) {
            mErrorAlertDialog!!.dismiss()
        }
    }

    private fun showErrorDialog(message: String) {
        // Any error dialog still showing is dismissed before the new one replaces the reference,
        // so only one is open at a time.
        hideErrorDialog()
        mErrorAlertDialog =
                ErrorAlertDialog.newInstance(this, "Error!", message, "OK", this, 102)
        mErrorAlertDialog!!.show(supportFragmentManager, "error_dialog")
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideConfirmLogoutAlertDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        // The confirm dialog is dismissed first for every tag, including 102, where none may be
        // showing.
        hideConfirmLogoutAlertDialog()

        when (tag) {
            100 ->
            {
                val bundle = Bundle()
                bundle.putSerializable("DATA", mHaveNHoldData)
                // The report screen receives the same HaveNHoldData under "DATA".
                showNextScreen(ShopperHHProductReportActivity::class.java, bundle)
            }

            101 ->
                if (strBookingID != null) {
                    // The null check guards the case where no booking ID arrived from the intent
                    // or a scan.
                    completeOrder(strBookingID!!)
                }

            102 -> hideErrorDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A scan result must be a comma-separated string with at least two parts; only the
                // first part is kept. For example, "B12,P7" sets strBookingID to "B12". A result
                // with no comma changes nothing.
                val result: String? = data!!.getStringExtra("result")
                val resultSplit = result!!.split(",")

                if (resultSplit.size > 1) {
                    strBookingID = resultSplit[0]

                    // Posting with zero delay shows the confirm dialog on a later pass of the main
                    // loop rather than inside onActivityResult, which runs before the activity is
                    // resumed.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            onClickCompleteHaveAndHold()
                        }
                    }, 0)
                }
            }
        }
    }

    private fun initObserver() {
        // Handles completeOrder results. An error in second gives a toast. Otherwise a non-zero
        // status counts as success and closes the screen, and status 0 shows the server's error
        // text, or a default one, in an error dialog.
        viewModel.completeOrderResult.observe(this@ShopperHHProductActivity,
                Observer<Pair<StringResponse?, Error?>> {
                    ProgressUtils.dismissProgressDialog()
                    Log.d("DATA", Gson().toJson(it))
                    if (it != null) {
                        if (it.second != null) {
                            showToast("Oops! Something went wrong")
                        } else {
                            // When second is null, first is assumed to be non-null; a pair with
                            // both null throws here.
                            Log.d("Report To Admin", "data: " + Gson().toJson(it.first!!))

                            var strData: StringResponse = it.first!!
                            if (strData.status != 0) {
                                showToast("Success")
                                finish()
                            } else {
                                var strError = strData.error
                                showErrorDialog(strError ?: "Something went wrong!")
                            }
                        }
                    } else {
                        showToast("error")
                    }
                })

        // Handles getStoreDetails results; a status of 1 with data opens the store page.
        viewModel.storeDetailsResult.observe(this@ShopperHHProductActivity, Observer<Pair<StoreDetailResponse?, Error?>> {
            Log.d("DATA", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            // Unlike completeOrderResult, this uses first without checking second, and shows a
            // toast if it or first is null. Only status 1 counts as success.
            if (it?.first == null) {
                showToast("Oops!! Something went wrong.")
                return@Observer
            }
            if (1 == it.first!!.status) {
                if (it.first!!.data != null) {
                    var strData: StoreDetails = it.first!!.data!!
                    openStoreDetailsScreen(strData)
                } else {
                    showToast("Oops!! Something went wrong.")
                }
            } else {
                showToast(it.first!!.error)
            }
        })
    }

    /**
     * ShopActivity receives the StoreDetails under "DATA", the same key the booking screens use.
     */
    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        var bundle: Bundle = Bundle()
        bundle.putSerializable("DATA", mStoreDetails)
        showNextScreen(ShopActivity::class.java, bundle)
    }

    private fun attemptTakeMeThere() {
        // Only reached when showAddress is "N", so the non-null assertion cannot fail from the
        // click listener in setValues.
        if (mHaveNHoldData.showAddress!! == "N") {
            showLocationOnMap(
                    mHaveNHoldData.latitude, mHaveNHoldData.longitude,
                    mHaveNHoldData.storeName
            )
        }
    }

    /**
     * The progress dialog is closed by the storeDetailsResult observer whatever the outcome.
     */
    private fun attemptShowShopPage(strStoreID: String) {
        ProgressUtils.showProgressDialog(
                "", "Loading",
                this@ShopperHHProductActivity, false
        )
        viewModel.getStoreDetails(strStoreID)
    }
}

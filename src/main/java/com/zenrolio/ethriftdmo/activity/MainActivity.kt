/*
 * Hosts the main screen and picks its bottom navigation by user role. The role comes from
 * LoginRepository: sellers and employees get their menu at once, while shoppers and guests must
 * first grant fine location and deliver a location. That location arrives from LocationService as
 * a local broadcast or a ResultReceiver result, and is saved before the shopper or guest home is
 * built. Server time from MainViewModel is fetched on create and on every resume; each success
 * restarts EThriftTimer. For a shopper whose email is still unverified, it also runs a 15-second
 * loop that opens EmailVerificationActivity once a day has passed since registration. A Snackbar,
 * then a ConfirmAlertDialog, then the view model form the resend-email path; onDestroy ends the
 * loop, the service and the receivers.
 */
package com.zenrolio.ethriftdmo.activity

import android.Manifest
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.ResultReceiver
import android.provider.Settings
import android.support.annotation.ColorRes
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.fragment.seller.haveandhold.SellerHaveAndHoldFragment
import com.zenrolio.ethriftdmo.fragment.seller.main.SellerHomeFragment
import com.zenrolio.ethriftdmo.fragment.seller.main.SellerProductFragment
import com.zenrolio.ethriftdmo.fragment.seller.main.SellerYouFragment
import com.zenrolio.ethriftdmo.fragment.shopper.main.GuestUserFragment
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserHaveAndHoldFragment
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserHomeFragment
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserLocalMapFragment
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserSearchFragment
import com.zenrolio.ethriftdmo.fragment.shopper.main.UserYouFragment
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.service.EThriftTimer
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.location.LocationService
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.activity.MainViewModel
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Response

/**
 * Implements PopupButtonCallback so the resend ConfirmAlertDialog reports its Yes and No clicks
 * back through onPositiveButtonClicked and onNegativeButtonClicked.
 */
class MainActivity : BaseActivity(), PopupButtonCallback {

    private lateinit var viewModel: MainViewModel
    private val TAG = "MainActivity"
    /**
     * Empty until the fetchUserType callback runs, then one of seller, employee, shopper or guest.
     * onResume and saveDeviceLocation read it, so before the callback neither of them acts.
     */
    private var userType: String = ""
    private lateinit var mToolbar: Toolbar
    /**
     * Results with code 1 carry latitude and longitude doubles that are saved like a broadcast
     * location.
     */
    private lateinit var locationResultReceiver: LocationResultReceiver
    private var locationUpdateReceiver: BroadcastReceiver? = null
    private var predictedLocationReceiver: BroadcastReceiver? = null
    /**
     * Becomes true after the first LocationUpdated broadcast is saved, so later broadcasts do not
     * rebuild the home screen again.
     */
    var isLocationLoaded: Boolean = false
    var locationService: LocationService? = null
    /**
     * Set when the LocationService binder arrives and cleared on disconnect; onDestroy unbinds
     * only while it is true.
     */
    var isBound: Boolean = false

    /**
     * True only between onPause and the next onResume, so the email status check runs on returning
     * to the screen and not on the first resume after onCreate.
     */
    private var isAfterPaused: Boolean = false
    /**
     * Counts failed server-time results. A retry is made while the count is below 3: failures at
     * counts 0, 1 and 2 retry, and the fourth failure stops. It is reset only in onCreate, not on
     * resume.
     */
    private var mRepeateCount = 0
    /**
     * Created with the activity, on the main thread's looper, so the registration loop runs on the
     * UI thread.
     */
    var timerHandler: Handler = Handler()
    /**
     * Registration moment in epoch milliseconds, parsed from the stored registration date.
     */
    var registeredTime: Long = 0
    /**
     * Starts at the parsed server time and moves forward 15000 ms on each loop tick, acting as a
     * local clock between server fetches.
     */
    var currentTime: Long = 0
    /**
     * Latch that keeps the loop from opening EmailVerificationActivity more than once per activity
     * instance; the loop keeps ticking after it is set.
     */
    var isEmailConfirm: Boolean = false
    /**
     * 1*24*60*60*1000 = 86,400,000 ms. For example, with registration at 10:00 and server time
     * 09:59 the next day, the first tick sees 86,340,000; the tick 60 s later sees 86,400,000 and
     * opens verification.
     */
    var maximumTimeInterval: Long =1 * 24 * 60 * 60 * 1000

    /**
     * Holds the most recent resend dialog so it can be dismissed before a new one is shown and
     * when either button is pressed.
     */
    private var resendEmailAlertDialog: ConfirmAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        // The toolbar title is hidden; screen titles are set per tab by the navigation listener.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // A Handler made here posts results to the main thread, so onReceiveResult can touch views
        // and dialogs.
        locationResultReceiver = LocationResultReceiver(Handler())

        // The listener is attached before the role menus are inflated, so the later selectedItemId
        // changes in the setup methods go through it.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        viewModel = ViewModelProviders.of(this, InjectorUtils.provideMainViewModelFactory(this)).get(MainViewModel::class.java)

        // Any role value other than seller, employee or shopper, including none, is treated as
        // guest. Shopper and guest homes are built later, in saveDeviceLocation, after permission
        // and a first location.
        LoginRepository.getInstance(this).fetchUserType {
            when (it) {
                "seller" -> {
                    userType = "seller"
                    setupSellerHome()
                }
                "employee" -> {
                    userType = "employee"
                    setupEmployeeHome()
                }
                "shopper" -> {
                    userType = "shopper"
                    requestLocationPermissions()
                }
                else -> {
                    userType = "guest"
                    requestLocationPermissions()
                }
            }

        }
        // The observers are attached before the first getServerTime call, and the retry count
        // starts from zero for this instance.
        initObserver()
        mRepeateCount = 0
        viewModel.getServerTime()
        // Both location receivers are registered once per activity instance and removed in
        // onDestroy.
        setupBroadCastReceivers()
    }

    override fun onPause() {
        super.onPause()
        isAfterPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Only a shopper returning from pause re-asks the server for verification status; a "Y"
        // reply stops the registration loop from opening verification.
        if (isAfterPaused && userType.equals("shopper")) {
            attemptCheckEmailVerificationStatus()
        }
        // Each resume fetches server time again, which restarts EThriftTimer and resets the
        // registration loop's clock for unverified shoppers.
        viewModel.getServerTime()
        isAfterPaused = false
    }

    /**
     * The service is both started and bound through the application context; the binder comes back
     * in serviceConnection, which starts location updates.
     */
    private fun startLocationService() {
        val intent = Intent(application, LocationService::class.java)
        application.startService(intent)
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Does nothing until a binder has been received; otherwise stops updates and then the service
     * itself.
     */
    fun stopLocationService() {
        locationService?.let {
            it.stopUpdatingLocation()
            it.stopSelf()
        }
    }

    /****************************************** Seller code implementation Started *****************************************************/
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener {
        // Each handled item swaps container_body for a new fragment instance and returns true so
        // the item shows as selected; unknown ids return false. Only shopper and guest branches
        // change action bar visibility; seller and employee branches leave it as it is.
        when (it.itemId) {
            /****** employee-*-*-*-*-*-*-*-*-*-*-*-*-* EMPLOYEE HOME SCREEN  -*-*-*-*-*-*-*-*-*-*-*-*/
            R.id.navigation_employee_have_and_hold -> {
                showTitleByIconDisappear("Have & Hold List")
                replaceContainerWithFragment(R.id.container_body, SellerHaveAndHoldFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_employee_home -> {
                showTitleByIconDisappear("Home")
                replaceContainerWithFragment(R.id.container_body, SellerHomeFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_employee_product -> {
                showTitleByIconDisappear("Products")
                replaceContainerWithFragment(R.id.container_body, SellerProductFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }

            /****** guest-*-*-*-*-*-*-*-*-*-*-*-*-* GUEST HOME SCREEN  -*-*-*-*-*-*-*-*-*-*-*-*/

            R.id.navigation_guest_have_and_hold,
            R.id.navigation_guest_local_map,
            R.id.navigation_guest_you -> {
                // Every guest tab except home and search shows the same GuestUserFragment with the
                // action bar hidden.
                toggleActionBarVisibility(false)
                replaceContainerWithFragment(R.id.container_body, GuestUserFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            // Guest and shopper home share UserHomeFragment with the app bar icon instead of a
            // title.
            R.id.navigation_guest_home,
            R.id.navigation_shopper_home -> {
                toggleActionBarVisibility(true)
                showAppbarIcon()
                replaceContainerWithFragment(R.id.container_body, UserHomeFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_guest_search,
            R.id.navigation_shopper_search -> {
                toggleActionBarVisibility(true)
                showTitleByIconDisappear("Search")
                replaceContainerWithFragment(R.id.container_body, UserSearchFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_seller_have_and_hold -> {
                showTitleByIconDisappear("Have & Hold List")
                replaceContainerWithFragment(R.id.container_body, SellerHaveAndHoldFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_seller_home -> {
                showTitleByIconDisappear("Home")
                replaceContainerWithFragment(R.id.container_body, SellerHomeFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_seller_product -> {
                showTitleByIconDisappear("Products")
                replaceContainerWithFragment(R.id.container_body, SellerProductFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_seller_you -> {
                showTitleByIconDisappear("You")
                replaceContainerWithFragment(R.id.container_body, SellerYouFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_shopper_have_and_hold -> {
                toggleActionBarVisibility(true)
                showTitleByIconDisappear("Have & Hold List")
                replaceContainerWithFragment(R.id.container_body, UserHaveAndHoldFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_shopper_local_map -> {
                toggleActionBarVisibility(true)
                showTitleByIconDisappear("Local Map")
                replaceContainerWithFragment(R.id.container_body, UserLocalMapFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_shopper_you -> {
                // The shopper You tab hides the action bar; switching to any other shopper tab
                // shows it again.
                toggleActionBarVisibility(false)
                replaceContainerWithFragment(R.id.container_body, UserYouFragment.newInstance())
                return@OnNavigationItemSelectedListener true
            }
            else -> {
                return@OnNavigationItemSelectedListener false
            }
        }
    }


    /**
     * The menu is cleared before inflating so only this role's items exist; home is then selected
     * and its fragment placed directly.
     */
    private fun setupSellerHome() {
        navigation.invalidate()
        navigation.menu.clear()
        navigation.inflateMenu(R.menu.navigation_seller)
        navigation.selectedItemId = R.id.navigation_seller_home
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        replaceContainerWithFragment(R.id.container_body, SellerHomeFragment.newInstance())
    }

    /**
     * Same as the seller setup but with the employee menu; its home content is also
     * SellerHomeFragment.
     */
    private fun setupEmployeeHome() {
        navigation.invalidate()
        navigation.menu.clear()
        navigation.inflateMenu(R.menu.navigation_employee)
        navigation.selectedItemId = R.id.navigation_employee_home
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        replaceContainerWithFragment(R.id.container_body, SellerHomeFragment.newInstance())
    }

    /**
     * Built only from saveDeviceLocation, after a location is stored. It ends by checking the
     * stored verification flag, which may show the confirm-email Snackbar.
     */
    private fun setupShopperHome() {
        navigation.invalidate()
        navigation.menu.clear()
        navigation.inflateMenu(R.menu.navigation_shopper)
        navigation.selectedItemId = R.id.navigation_shopper_home
        navigation.isItemHorizontalTranslationEnabled = false
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        replaceContainerWithFragment(R.id.container_body, UserHomeFragment.newInstance())
        checkIfEmailIsVerified()
    }

    /**
     * Built from saveDeviceLocation like the shopper home, but with no email check.
     */
    private fun setupGuestHome() {
        navigation.invalidate()
        navigation.menu.clear()
        navigation.inflateMenu(R.menu.navigation_guest)
        navigation.selectedItemId = R.id.navigation_guest_home
        navigation.isItemHorizontalTranslationEnabled = false
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED

        replaceContainerWithFragment(R.id.container_body, UserHomeFragment.newInstance())
    }

    private fun fetchColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(this, color)
    }

    private fun setShopperUserHome() {
        navigation.selectedItemId = R.id.navigation_shopper_home
        replaceContainerWithFragment(R.id.container_body, UserHomeFragment.newInstance())
    }

    /**
     * Uses safe calls, so it does nothing when no action bar is set.
     */
    fun toggleActionBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle. Each result is a pair: a non-null
     * second marks failure, otherwise first holds the response.
     */
    private fun initObserver() {
        viewModel.serverTimeResult.observe(this, Observer {
            Log.d("DATA", Gson().toJson(it))
            if (it == null) {
                throw NullPointerException()
            }

            // On failure, a retry is sent while fewer than three have been tried, and the count
            // always grows.
            if (it.second != null) {
                if (mRepeateCount < 3) {
                    viewModel.getServerTime()
                }
                mRepeateCount++

            } else {
                Log.d("Report To Admin", "data: ${Gson().toJson(it.first!!)}")
                // Server time and the stored registration date are parsed with the same pattern
                // and default time zone, so their difference in milliseconds stays consistent.
                val serverTime: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it.first!!.currentServerTime)
                val date: Long = serverTime.time
                val bundle = Bundle()
                bundle.putLong("DATA", date)
                // Stopping first means each successful fetch restarts EThriftTimer from the fresh
                // server time instead of running a second timer.
                EThriftTimer.stopTimer()
                EThriftTimer.startTimer(date)
                // This local role comes from persistence and shadows the userType field inside
                // this block.
                val userType: String? = ServiceHolder.getInstance(this).persistenceServices.getString("pref_key_user_type")
                if (userType == "shopper") {
                    val isVerificationSent: String? = ServiceHolder.getInstance(this).persistenceServices.getString("pref_key_email_verification_status")
                    // Only the stored value "N" starts the loop; null or any other value leaves it
                    // unstarted.
                    if (isVerificationSent == "N") {
                        val registrationDate: String? = ServiceHolder.getInstance(this).persistenceServices.getString("pref_key_registration_date")
                        val formattedRegDate: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(registrationDate)
                        this.registeredTime = formattedRegDate.time
                        this.currentTime = date

                        Log.d(TAG, "date : $date")
                        Log.d(TAG, "registeredTime : $registeredTime")
                        Log.d(TAG, "registeredDate : $registrationDate")
                        Log.d(TAG, "currentTime : $currentTime")

                        // Each successful fetch resets currentTime to server time and restarts the
                        // loop.
                        initializeRegistrationTimer()
                    }
                }
            }
        })

        // Success needs status 1 and data equal to the exact sent-message text; any other data
        // shows the failure toast, and a status other than 1 shows the server's error text.
        viewModel.resendEmailResult.observe(this, Observer {
            Log.d("DATA", Gson().toJson(it))
            if (it == null) {
                showToast("error")
            } else {
                if (it.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d("Resend email", "data: ${Gson().toJson(it.first!!)}")
                    if (it.first!!.status == 1) {
                        if (it.first!!.data == "Verification link sent to your Email Id") {
                            showToast("mail sent successfully!")
                        } else {
                            showToast("Failed to send mail!")
                        }
                    } else {
                        showToast(it.first!!.error)
                    }
                }
            }
        })
    }

    /*************************** Dynamic Timer based on Server Time *****************************/
    private fun initializeRegistrationTimer() {
        // Each call replaces the self-repeating runnable on timerHandler, so one loop runs. The
        // first tick runs immediately with the interval taken straight from the server time.
        timerHandler.removeCallbacksAndMessages(null)
        timerHandler.post(object : Runnable {
            override fun run() {
                Log.d(TAG, "registeredTime : $registeredTime")
                Log.d(TAG, "currentTime : $currentTime")
                val isVerificationSent: String? = ServiceHolder.getInstance(this@MainActivity).persistenceServices.getString("pref_key_email_verification_status")
                // Recomputed every tick from the locally advanced currentTime; the server is not
                // asked again between fetches.
                val interval = (currentTime - registeredTime)
                // The stored status is read again each tick, so a "Y" saved by the resume check
                // stops the jump even while the loop keeps running.
                if (isVerificationSent != null && !isVerificationSent.equals("Y") && interval >= maximumTimeInterval && !isEmailConfirm) {
                    isEmailConfirm = true
                    // The location progress dialog is closed before leaving for the verification
                    // screen.
                    ProgressUtils.dismissProgressDialog()
                    showNextScreen(EmailVerificationActivity::class.java, Bundle())
                }
                // The clock advances by the same 15 s as the repost delay, so currentTime follows
                // real time while the loop runs.
                currentTime += 15 * 1000
                timerHandler.postDelayed(this, 15 * 1000)
            }
        })
    }
    /*************************** Dynamic Timer based on Server Time *****************************/

    inner class LocationResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == 1) {
                if (resultData == null) {
                    throw NullPointerException()
                }
                val locationAddress: Double = resultData.getDouble("latitude")
                val locationName: Double = resultData.getDouble("longitude")
                // Closes the progress dialog opened in startCurrentLocationService before the home
                // is built.
                ProgressUtils.dismissProgressDialog()
                saveDeviceLocation(locationAddress, locationName)
            }

        }
    }

    /**
     * Both keys are cleared first, so a null location leaves no old coordinates behind.
     */
    private fun updateDeviceLocation(mCurrentLocation: Location?) {
        ServiceHolder.getInstance(this).persistenceServices.clear("pref_key_current_location_latitude")
        ServiceHolder.getInstance(this).persistenceServices.clear("pref_key_current_location_longitude")
        mCurrentLocation?.apply {
            Log.d(TAG, "mCurrentLocation latitude: ${latitude}")
            Log.d(TAG, "mCurrentLocation longitude: ${longitude}")
            ServiceHolder.getInstance(this@MainActivity).persistenceServices.saveString("pref_key_current_location_latitude", latitude.toString())
            ServiceHolder.getInstance(this@MainActivity).persistenceServices.saveString("pref_key_current_location_longitude", longitude.toString())
        }
    }

    /**
     * Granting starts the location service. A permanent denial offers the settings dialog, and any
     * other denial does nothing, so shopper and guest homes stay unbuilt. A rationale request
     * continues at once without explaining.
     */
    private fun requestLocationPermissions() {
        Dexter
                .withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        startCurrentLocationService()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        if (response == null) {
                            throw NullPointerException()
                        }
                        if (response.isPermanentlyDenied) {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        if (token == null) {
                            throw NullPointerException()
                        }
                        token.continuePermissionRequest()
                    }
                }).check()
    }

    /**
     * GOTO SETTINGS closes the dialog and opens this app's settings page; Cancel only closes it.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            if (dialog == null) {
                throw NullPointerException()
            }
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            if (dialog == null) {
                throw NullPointerException()
            }
            dialog.cancel()
        }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        // The package URI targets this app's own details page; it is started with request code
        // 101.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    private fun startCurrentLocationService() {
        // The progress dialog stays up until a location result or the verification jump dismisses
        // it.
        ProgressUtils.showProgressDialog("", "Loading", this, false)
        startLocationService()
    }

    /**
     * Coordinates are stored as strings under the same keys updateDeviceLocation uses. Every call
     * rebuilds the shopper or guest home; for sellers and employees it only saves.
     */
    private fun saveDeviceLocation(latitude: Double, longitude: Double) {
        ServiceHolder.getInstance(this).persistenceServices.saveString("pref_key_current_location_latitude", latitude.toString())
        ServiceHolder.getInstance(this).persistenceServices.saveString("pref_key_current_location_longitude", longitude.toString())

        if (userType.equals("shopper")) {
            setupShopperHome()
        } else if (userType.equals("guest")) {
            setupGuestHome()
        }
    }


    /* Update current location */

    private fun setupBroadCastReceivers() {
        // Only the first non-null LocationUpdated location is saved and builds the home; later
        // updates are dropped once isLocationLoaded is set.
        locationUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    throw NullPointerException()
                }
                val location = intent.getParcelableExtra<Location>("location")
                if (!isLocationLoaded && location != null) {
                    saveDeviceLocation(location.latitude, location.longitude)
                    isLocationLoaded = true
                }
            }
        }

        // Predicted locations are only logged.
        predictedLocationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    throw NullPointerException()
                }
                val location = intent.getParcelableExtra<Location>("location")
                if (location != null) {
                    Log.d(TAG, "predictedLocation : ${Gson().toJson(location)}")
                }
            }
        }

        // LocalBroadcastManager delivers only within this app's process, so these receivers hear
        // only in-app broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationUpdateReceiver!!, IntentFilter("LocationUpdated"))

        LocalBroadcastManager.getInstance(this).registerReceiver(predictedLocationReceiver!!, IntentFilter("PredictLocation"))
    }

    /**
     * Only a component whose class name ends in LocationService is cast to its binder; updates
     * start as soon as it connects.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val componentClassName: String = className.className
            if (componentClassName.endsWith("LocationService")) {
                locationService = (service as LocationService.LocationServiceBinder).service
                locationService!!.startUpdatingLocation()
                isBound = true
            }
        }

        // Runs when the bound service is lost unexpectedly; updates are stopped and the reference
        // dropped, and isBound is cleared for any component.
        override fun onServiceDisconnected(name: ComponentName?) {
            if (name!!.className.endsWith("LocationService")) {
                locationService!!.stopUpdatingLocation()
                locationService = null
            }
            isBound = false
        }
    }

    override fun onDestroy() {
        // The registration timer ends with this screen, so it cannot block the next user.
        timerHandler.removeCallbacksAndMessages(null)
        // Location updates end with this screen.
        stopLocationService()
        // The unregisters and the unbind are guarded so that a receiver or binding that is not
        // registered does not stop super.onDestroy from running.
        try {
            if (locationUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(locationUpdateReceiver!!)
            }
            if (predictedLocationReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(predictedLocationReceiver!!)
            }
            if (isBound) {
                application.unbindService(serviceConnection)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Shows the confirm-email Snackbar only when the stored status is exactly "N".
     */
    private fun checkIfEmailIsVerified() {
        val isVerificationSent: String? = ServiceHolder.getInstance(this).persistenceServices.getString("pref_key_email_verification_status")
        val regiDate: String? = ServiceHolder.getInstance(this).persistenceServices.getString("pref_key_registration_date")
        if (isVerificationSent == "N") {
            showEmailVerificationMessage()
        }
    }

    /**
     * Uses the stored auth token. Failures are only logged, and only a status-1 reply with data
     * "Y" updates the stored flag; any other reply leaves it unchanged.
     */
    private fun attemptCheckEmailVerificationStatus() {
        val authToken: String? = ServiceHolder.getInstance(this).persistenceServices.getString("pref_key_authentication")
        ServiceHolder.getInstance(this).networkServices.emailVerificationStatus(authToken,
                object : retrofit2.Callback<StringResponse> {
                    override fun onFailure(call: retrofit2.Call<StringResponse>?, t: Throwable?) {
                        if (t is UnknownHostException) {
                            Log.d("login", "checkIfEmailIsVerified -> onFailure -> No internet connection")
                        } else {
                            Log.d("login", "checkIfEmailIsVerified -> onFailure -> Internal server error")
                        }
                    }

                    override fun onResponse(call: retrofit2.Call<StringResponse>?, response: Response<StringResponse>?) {
                        Log.d("login", "checkIfEmailIsVerified -> onResponse -> ${response?.code()}")
                        if (response == null) {
                            throw NullPointerException()
                        }
                        if (response.body() == null) {
                            Log.d("login", "checkIfEmailIsVerified -> onResponse -> Internal server error")
                        } else {
                            if (response.body()!!.status == 1) {
                                if (response.body()!!.data == "Y") {
                                    ServiceHolder.getInstance(this@MainActivity).persistenceServices.saveString("pref_key_email_verification_status", "Y")
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * The Snackbar shows for 3000 ms; a tap anywhere on it closes it and opens the resend
     * confirmation.
     */
    private fun showEmailVerificationMessage() {
        val snackbar: Snackbar = Snackbar.make(findViewById<View>(R.id.contentCoordinatorLayout), "PLEASE CONFIRM YOUR EMAIL WITHIN 24 HOURS", Snackbar.LENGTH_LONG).setDuration(3000).setActionTextColor(resources.getColor(R.color.white))

        val snackbarView = snackbar.view
        snackbarView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                snackbar.dismiss()
                onClickResendEmail()
            }
        })
        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setTextColor(resources.getColor(R.color.white))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        snackbarView.setBackgroundColor(resources.getColor(R.color.color_dayGreen))
        snackbar.show()
    }

    /**
     * The previous dialog is dismissed first so confirmations never stack; tag 100 is passed back
     * to the button callbacks, which ignore it.
     */
    private fun onClickResendEmail() {
        hideResendEmailAlertDialog()
        resendEmailAlertDialog = ConfirmAlertDialog.newInstance(
                this,
                "Resend Email",
                "Do you want to resend an email to your registered email address?",
                "Yes",
                "No",
                this,
                100
        )
        resendEmailAlertDialog!!.show(supportFragmentManager, "completeDelete")
    }

    private fun hideResendEmailAlertDialog() {
        resendEmailAlertDialog?.dismiss()
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideResendEmailAlertDialog()
    }

    /**
     * The request result arrives later through the resendEmailResult observer, which shows the
     * toast.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideResendEmailAlertDialog()
        viewModel.resendEmail()
    }

    /**
     * Selecting this id routes through the navigation listener to UserHaveAndHoldFragment; it
     * exists only in the shopper menu.
     */
    fun showHaveAndHold(){
        navigation.selectedItemId = R.id.navigation_shopper_have_and_hold
    }

    companion object {
    }
}

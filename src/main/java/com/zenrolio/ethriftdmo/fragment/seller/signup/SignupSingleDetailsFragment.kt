/*
 * Collects a seller's last signup details and submits the registration. When the fragment becomes
 * visible without stored coordinates, it asks for fine location permission, then starts and binds
 * LocationService; the first location broadcast fills latitude and longitude and shuts the service
 * down. Tapping register requires the terms checkbox, fetches a Firebase instance token, and fills
 * the persisted SellerSignup draft with the token, hold fee and coordinates before the view model
 * submits it. The view model's registration LiveData drives the outcome: on success the auth
 * token, user, seller and an empty draft are saved and MainActivity replaces this screen. The
 * fields latitude, longitude, isBound and locationService are shared between the receivers, the
 * service connection and the lifecycle callbacks.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.Manifest
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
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
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.core.os.bundleOf

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.TermsAndConditionDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.bean.User
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.location.LocationService
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

/**
 * Implements PopupButtonCallback so both the terms dialog and the error dialog report button
 * clicks back here, told apart by the tag each was created with.
 */
class SignupSingleDetailsFragment : BaseFragment(), PopupButtonCallback
{
    // Non-null only from onServiceConnected until onServiceDisconnected; the location receiver
    // dereferences it with !!, so it relies on the service being bound before the first broadcast
    // arrives.
    public var locationService: LocationService? = null

    // Stays null until setupBroadCastReceivers runs, so its nullness tells setUserVisibleHint
    // whether both receivers are already registered.
    private var locationUpdateReceiver: BroadcastReceiver? = null

    private var predictedLocationReceiver: BroadcastReceiver? = null

    // Guards unbindService in both the location receiver and onDestroy, so the connection is
    // unbound at most once.
    var isBound = false

    // Latches true on the first usable fix, after which further LocationUpdated broadcasts are
    // ignored.
    var isLocationLoaded = false

    private lateinit var viewModel: SignupSingleDetailsViewModel

    // Loaded in onViewCreated and loaded again from persistence when the token arrives; the
    // observer later reads its deviceID.
    internal lateinit var sellerSignup: SellerSignup

    private var mBusinessType: BusinessType? = null

    private val TAG = "SignupSingleDetails"

    private var mTermsAndConditionDialog: TermsAndConditionDialog? = null

    private var mErrorAlertDialog: ErrorAlertDialog? = null

    // Tags passed into each dialog and compared in the button callbacks to route a click to the
    // matching hide method.
    private var TAG_TERMS_DIALOG = 200

    private var TAG_ERROR_DIALOG = 400

    private lateinit var termsAndConditions : String

    // Kept as strings produced by saveDeviceLocation; they stay null until a fix arrives, and
    // whatever they hold when the token returns is copied into the draft.
    internal var latitude: String? = null
    internal var longitude: String? = null


    private var locationResultReceiver: LocationResultReceiver? = null

    // Runs when a pager reports visibility; each time the page becomes visible without both
    // coordinates, permission is requested again, but the receivers are created only once.
    override fun setUserVisibleHint(isVisibleToUser: Boolean)
    {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser)
        {
            if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty())
            {
                // load current location

                if (locationUpdateReceiver == null)
                {
                    setupBroadCastReceivers()
                }
                requestLocationPermissions()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.signup_single_details_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // Uses context!!, so this needs the fragment to be attached.
        val factory = InjectorUtils.provideSignupSingleDetailsViewModelFactory(context!!)
        // Scoping to this fragment returns the same view model across configuration changes.
        viewModel = ViewModelProviders.of(this, factory).get(SignupSingleDetailsViewModel::class.java)
        // Must follow the assignment above, because the observer reads
        // viewModel.sellerRegistrationResult.
        initSellerRegistrationObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The argument is put there by newInstance; a fragment created any other way throws here.
        mBusinessType = arguments!!.getSerializable(BUSINESS_TYPE) as BusinessType

        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup

        // Text shown later by the terms dialog; read once per view creation.
        termsAndConditions = PreferenceServiceImpl.getInstance(context).getString("PREF_KEY_TERMS_AND_CONDITIONS")

        this.view!!.findViewById<DosisTextView>(R.id.tvRegister).setOnClickListener {

            val checkBox = this.view!!.findViewById<CheckBox>(R.id.checkbox_terms)

            if (checkBox.isChecked)
            {

                // Shown before the asynchronous token request so the user cannot see an idle
                // screen while it runs.
                ProgressUtils.showProgressDialog("", "Signing in", context, false)

                // The progress dialog shown above is dismissed in the registration observer, when
                // the draft fails singleSellerSignUp's check, or when the token request fails or
                // the fragment stops.
                // Binding the listener to the activity removes it when that activity stops.
                FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(activity!!, { instanceIdResult ->

                    val firebaseToken = instanceIdResult!!.token

                    // Persisted at once so the token is available to other code even if
                    // registration later fails.
                    ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_firebase_token", firebaseToken)

                    sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup

                    sellerSignup.deviceID =  firebaseToken

                    // Hold fee is copied as raw text and is not part of the required-field check
                    // in singleSellerSignUp.
                    sellerSignup.haveHoldFee = this.view!!.findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString()

                    // Coordinates come from the location broadcast; if none has arrived yet these
                    // are null.
                    sellerSignup.latitude = latitude

                    sellerSignup.longitude = longitude

                    singleSellerSignUp(sellerSignup)
                }).addOnFailureListener { ProgressUtils.dismissProgressDialog() }
            }
            else
            {
                showErrorDialog("Please agree the terms and conditions.")
            }
        }

        this.view!!.findViewById<DosisTextView>(R.id.tv_terms_and_conditions).setOnClickListener {

            showTermsAndConditions()
        }
    }

    companion object {

        private const val BUSINESS_TYPE = "business_type"

        fun newInstance(mBusinessType: BusinessType) = SignupSingleDetailsFragment().apply {

            arguments = bundleOf(BUSINESS_TYPE to mBusinessType)
        }
    }

    // Submits only when all eight required fields are non-null and non-empty. For example, an
    // email of "" takes the else branch, so the progress dialog is dismissed here because no
    // observer callback will follow.
    internal fun singleSellerSignUp(sellerSignup: SellerSignup)
    {
        if (!sellerSignup.firstName.isNullOrEmpty() && !sellerSignup.lastName.isNullOrEmpty() &&
                !sellerSignup.userName.isNullOrEmpty() && !sellerSignup.storeName.isNullOrEmpty() &&
                !sellerSignup.phone.isNullOrEmpty() && !sellerSignup.email.isNullOrEmpty() &&
                !sellerSignup.password.isNullOrEmpty() && !sellerSignup.deviceID.isNullOrEmpty())
        {
            viewModel.sellerRegistration(sellerSignup)
        }
        else
        {
            ProgressUtils.dismissProgressDialog()

            showErrorDialog("One or more entered fields contains white space only!")
        }
    }

    private fun initSellerRegistrationObserver()
    {
        // Observes with the fragment's lifecycle; each emission is a pair whose first part is the
        // server result and whose second part is an error.
        viewModel.sellerRegistrationResult.observe(this, Observer { response ->

            ProgressUtils.dismissProgressDialog()

            Log.d("DATA", Gson().toJson(response))

            // A null second part means the call completed; the result can still be null or carry a
            // status other than 1, and both of those cases show the server's error text or a
            // fallback.
            if (response!!.second == null)
            {
                val result = response.first

                if (result != null && 1 == result.status)
                {
                    // On status 1, sellerInfo is assumed present; a missing one would throw at the
                    // !! here.
                    ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_authentication", result.sellerInfo!!.token)
                    ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_firebase_token", sellerSignup.deviceID)

                    val user = User()
                    user.vendorId = result.sellerInfo!!.vendorId
                    ServiceHolder.getInstance(context).persistenceServices.saveUser(user)

                    // Persists the seller and then overwrites the draft with an empty
                    // SellerSignup, so a later signup starts with no leftover fields.
                    viewModel.saveSeller(result.sellerInfo!!)

                    viewModel.saveSellerSignup(SellerSignup())

                    showNextScreen(MainActivity::class.java, Bundle())

                    // Finishing after starting MainActivity keeps the back button from returning
                    // to the signup flow.
                    activity!!.finish()
                }
                else
                {
                    showErrorDialog(response.first?.error ?: "Oops! Something went wrong")
                }
            }
            else
            {
                // The error path shows a toast instead of the error dialog.
                showToast("Oops! Something went wrong")
            }
        })
    }

    private fun showTermsAndConditions()
    {
        // Dismisses any previous instance first, so only the dialog held in the field can be open.
        hideTermsAndConditions()

        mTermsAndConditionDialog = TermsAndConditionDialog.newInstance(termsAndConditions, activity, this, TAG_TERMS_DIALOG)
                .apply {
                    show(this@SignupSingleDetailsFragment.childFragmentManager, "terms")
                }
    }

    private fun hideTermsAndConditions()
    {
        mTermsAndConditionDialog?.dismiss()
    }

    internal fun showErrorDialog(message:String)
    {
        hideErrorDialog()

        mErrorAlertDialog = ErrorAlertDialog.newInstance(context, "Error!", message, "OK", this, TAG_ERROR_DIALOG)
                .apply {
                    show(this@SignupSingleDetailsFragment.childFragmentManager, "terms")
                }
    }

    private fun hideErrorDialog()
    {
        mErrorAlertDialog?.dismiss()
    }

    // Both buttons do the same thing: dismiss whichever dialog the tag names.
    override fun onNegativeButtonClicked(tag: Int)
    {
        if (tag == TAG_TERMS_DIALOG)
        {
            hideTermsAndConditions()
        }
        else if (tag == TAG_ERROR_DIALOG)
        {
            hideErrorDialog()
        }
    }

    override fun onPositiveButtonClicked(tag: Int)
    {
        if (tag == TAG_TERMS_DIALOG)
        {
            hideTermsAndConditions()
        }
        else if (tag == TAG_ERROR_DIALOG)
        {
            hideErrorDialog()
        }
    }

    // Identifies the service by class-name suffix, then starts updates right after binding; fixes
    // come back as LocalBroadcastManager broadcasts rather than through the binder.
    private val serviceConnection = object : ServiceConnection
    {
        override fun onServiceConnected(className: ComponentName, service: IBinder)
        {
            val name = className.className

            if (name.endsWith("LocationService"))
            {
                locationService = (service as LocationService.LocationServiceBinder).service
                locationService!!.startUpdatingLocation()
                isBound = true
            }
        }

        override fun onServiceDisconnected(name: ComponentName)
        {
            if (name.className.endsWith("LocationService"))
            {
                // Stops updates before dropping the reference, since onServiceDisconnected fires
                // when the service process goes away unexpectedly.
                locationService!!.stopUpdatingLocation()
                locationService = null
            }
            isBound = false
        }
    }

    // Stores coordinates through Double.toString, for example 6.9271 becomes "6.9271", both in
    // persistence and in the fields later copied into the draft.
    private fun saveDeviceLocation(latitude: Double, longitude: Double)
    {
        ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_current_location_latitude", latitude.toString())
        ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_current_location_longitude", longitude.toString())

        this.latitude = latitude.toString()
        this.longitude = longitude.toString()

    }

    private fun setupBroadCastReceivers()
    {
        locationUpdateReceiver = object : BroadcastReceiver()
        {
            override fun onReceive(context: Context?, intent: Intent?)
            {
                val location = intent!!.getParcelableExtra<Location>("location")

                // Only the first non-null location is used; the latch prevents repeated saves and
                // repeated service shutdowns.
                if (!isLocationLoaded && location != null)
                {
                    saveDeviceLocation(location.latitude, location.longitude)

                    ProgressUtils.dismissProgressDialog()

                    isLocationLoaded = true

                    // The service was both started and bound, so it needs stopSelf as well as
                    // unbinding before it can be destroyed.
                    locationService!!.stopUpdatingLocation()

                    locationService!!.stopSelf()

                    if (isBound)
                    {
                        // Unbinds through the application context because the service was bound
                        // through that same context.
                        this@SignupSingleDetailsFragment.context!!.applicationContext.unbindService(serviceConnection)
                        isBound = false
                    }
                }
            }
        }

        // Registered alongside the update receiver, but it only logs the predicted location.
        predictedLocationReceiver = object : BroadcastReceiver()
        {
            override fun onReceive(context: Context?, intent: Intent?)
            {
                val location = intent!!.getParcelableExtra<Location>("location")

                if (location != null)
                {
                    Log.d(TAG, "predictedLocation : " + Gson().toJson(location))
                }
            }
        }

        // LocalBroadcastManager.getInstance returns one instance per process, so onDestroy can
        // unregister through the activity even though registration used the fragment context.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(locationUpdateReceiver!!, IntentFilter("LocationUpdated"))
        LocalBroadcastManager.getInstance(context!!).registerReceiver(predictedLocationReceiver!!, IntentFilter("PredictLocation"))
    }

    private fun startCurrentLocationService()
    {
        // This progress dialog is dismissed by the location receiver once the first fix arrives,
        // or by onStop.
        ProgressUtils.showProgressDialog("","Loading",context,false)

        startLocationService()
    }

    private fun startLocationService()
    {
        val startIntent = Intent(context!!.applicationContext, LocationService::class.java)

        // Starting before binding keeps the service alive independently of the binding, which is
        // why the receiver also calls stopSelf.
        context!!.applicationContext.startService(startIntent)

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then begins location
        // updates.
        context!!.applicationContext.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun requestLocationPermissions()
    {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener
                {
                    override fun onPermissionGranted(response: PermissionGrantedResponse)
                    {
                        startCurrentLocationService()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse)
                    {
                        // Only a permanent denial leads to the settings dialog; an ordinary denial
                        // leaves the coordinates null until the page becomes visible again.
                        if (response.isPermanentlyDenied)
                        {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken)
                    {
                        // Continues the request straight away without showing any rationale of its
                        // own.
                        token.continuePermissionRequest()
                    }
                })
                .check()
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private fun showSettingsDialog()
    {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
            openSettings()
        })
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings()
    {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        // Opens this app's details screen; the permission is checked again the next time
        // setUserVisibleHint reports the page visible.
        startActivityForResult(intent, 101)
    }

    inner class LocationResultReceiver(handler: Handler) : ResultReceiver(handler)
    {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?)
        {
            if (resultCode == 1)
            {
                val latitude = resultData!!.getDouble("latitude")
                val longitude = resultData.getDouble("longitude")

                ProgressUtils.dismissProgressDialog()

                saveDeviceLocation(latitude, longitude)
            }
        }
    }

    override fun onStop()
    {
        // Dismissing here covers every progress dialog this fragment shows, because callbacks
        // arriving after the fragment stops would otherwise leave one open.
        ProgressUtils.dismissProgressDialog()

        super.onStop()
    }

    override fun onDestroy()
    {
        // Still bound means the first fix never arrived, so the connection is released here
        // instead of in the receiver.
        if (isBound)
        {
            context!!.applicationContext.unbindService(serviceConnection)
            isBound = false
        }

        // Unregistering a receiver that LocalBroadcastManager does not hold throws
        // IllegalArgumentException, which is caught and logged here so super.onDestroy still runs.
        try
        {
            if (locationUpdateReceiver != null)
            {
                LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(locationUpdateReceiver!!)
            }
            if (predictedLocationReceiver != null)
            {
                LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(predictedLocationReceiver!!)
            }
        }
        catch (e: IllegalArgumentException)
        {
            e.printStackTrace()
        }

        super.onDestroy()
    }
}

/*
 * Collects a seller's business address and weekly opening and closing hours inside a signup pager,
 * and writes them into the persisted SellerSignup; for vendorID "3" it also collects event start
 * and end dates. The address comes from one of two sources: the device's current location,
 * reported by a bound LocationService through local broadcasts, or a Places autocomplete pick.
 * Either way, a Location is passed to FetchAddressIntentService, and the Address it returns comes
 * back through AddressResultReceiver into updateAddress. Two pieces of shared state steer the
 * flow: latitude and longitude, which gate the Next step, and fromGooglePlace, which tells
 * updateAddress which source produced the Address. Hours come from two generated half-hour lists,
 * are shown in 12-hour form and are stored through convertTo24Hour.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcelable
import android.os.ResultReceiver
import android.provider.Settings
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import androidx.core.os.bundleOf

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.location.FetchAddressIntentService
import com.zenrolio.ethriftdmo.service.location.LocationService
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.convertTo12Hour
import com.zenrolio.ethriftdmo.util.validator.convertTo24Hour
import com.zenrolio.ethriftdmo.util.validator.getAPIPrefferedDate
import com.zenrolio.ethriftdmo.util.validator.getFormatedDate
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import com.jaredrummler.materialspinner.MaterialSpinner
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import kotlinx.android.synthetic.main.signup_addres_and_hours_fragment.*
import kotlinx.android.synthetic.main.signup_addres_and_hours_fragment.view.*

import java.util.Calendar

/**
 * Must be created through newInstance, because onViewCreated requires the BUSINESS_TYPE argument.
 * It must also sit inside SellerSignupPagerFragment, because the Previous and Next handlers and
 * saveAddressHours cast parentFragment to that type.
 */
class SignupAddresAndHoursFragment : BaseFragment() {
    private val TAG = "SignupAddresAndHours"
    private lateinit var viewModel: SignupAddresAndHoursViewModel
    private lateinit var placesClient: PlacesClient
    private lateinit var addressForm: Form
    private lateinit var sellerSignup: SellerSignup
    private lateinit var addressResultReceiver: AddressResultReceiver
    private lateinit var locationResultReceiver: LocationResultReceiver
    private lateinit var openingTimeList: ArrayList<String>
    private lateinit var closingTimeList: ArrayList<String>
    private var mBusinessType: BusinessType? = null
    /**
     * True between a Places pick and the next updateAddress. While it is set, updateAddress keeps
     * the street text and coordinates already taken from the place instead of overwriting them
     * with geocoder values. It is cleared when the address arrives or when the pick ends without
     * RESULT_OK.
     */
    private var fromGooglePlace: Boolean = false
    private var locationUpdateReceiver: BroadcastReceiver? = null
    private var predictedLocationReceiver: BroadcastReceiver? = null

    /**
     * Coordinates are kept as strings and both must be non-empty before Next will save.
     * setUserVisibleHint only asks for the device location while either one is empty. They are
     * filled from saved signup data, from a Places pick, or from a geocoded device address that
     * has both values.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Set by the first accepted LocationUpdated broadcast. Later broadcasts are then ignored, so
     * the fix is saved and the location service is stopped only once.
     */
    var isLocationLoaded: Boolean = false
    private var addressOutput: String = ""
    /**
     * isBound follows the ServiceConnection callbacks. serviceBound instead records that
     * bindService returned true, and it alone decides whether onDestroy unbinds.
     */
    var isBound: Boolean = false
    private var serviceBound: Boolean = false
    var locationService: LocationService? = null

    /**
     * Stays false until any hour in that column has been chosen or restored. Only while it is
     * false does a Monday pick get copied to all seven days.
     */
    var isMondayOpenSelected: Boolean = false
    var isMondayCloseSelected: Boolean = false

    /**
     * Receives the LocationService binder once startLocationService binds. The class-name suffix
     * check ignores any other component connected through this object. On connection it starts
     * location updates at once; the results arrive as LocationUpdated broadcasts handled in
     * setupBroadCastReceivers.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val name = className.className
            if (name.endsWith("LocationService")) {
                locationService =
                    (service as LocationService.LocationServiceBinder).service
                locationService!!.startUpdatingLocation()
                isBound = true
            }
        }

        // Android calls this only when a connection is lost unexpectedly, not on unbindService. A
        // normal teardown through onDestroy therefore does not pass here.
        override fun onServiceDisconnected(name: ComponentName) {
            if (name.className.endsWith("LocationService")) {
                locationService!!.stopUpdatingLocation()
                locationService = null
            }
            isBound = false
        }
    }

    /**
     * Both receivers get a Handler on the calling thread's looper. Fragment callbacks run on the
     * main thread, so their onReceiveResult can touch views directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.locationResultReceiver = LocationResultReceiver(Handler())
        this.addressResultReceiver = AddressResultReceiver(Handler())
    }

    /**
     * The pager calls this when the page is shown or hidden. Each time the page becomes visible
     * without coordinates, the broadcast receivers are registered (once, thanks to the null check)
     * and fine location permission is requested; if granted, the location service starts.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && (latitude.isNullOrEmpty() || longitude.isNullOrEmpty())) {
            if (locationUpdateReceiver == null)
                setupBroadCastReceivers()
            requestLocationPermissions()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A new form is made each time the view is created; onViewCreated then adds the fields to
        // it.
        addressForm = Form(context)
        // Places is initialized only once per process; later view creations just create a new
        // client.
        if (!Places.isInitialized())
            Places.initialize(activity!!.applicationContext, "YOUR_PLACES_API_KEY")
        placesClient = Places.createClient(context!!)
        return inflater.inflate(R.layout.signup_addres_and_hours_fragment, container, false)
    }

    /**
     * The ViewModel comes from the InjectorUtils factory and is scoped to this fragment.
     * updateAddress and saveAddressHours persist the signup through it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideSignupAddresAndHoursViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
                .get(SignupAddresAndHoursViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not built by newInstance, because casting a missing argument
        // to BusinessType fails.
        mBusinessType = arguments!!.getSerializable(BUSINESS_TYPE) as BusinessType

        /*Add fields for validation*/
        val streetField = Field.using(view.etStreet).validate(NotEmpty.build(context))
        val stateField = Field.using(view.etRegion).validate(NotEmpty.build(context))
        val regionField = Field.using(view.etState).validate(NotEmpty.build(context))
        val pinCodeField = Field.using(view.etpinCode).validate(NotEmpty.build(context))
        // With these four fields registered, addressForm.isValid() in validateAllFields requires
        // each of the street, region, state and pin code boxes to be non-empty.
        addressForm.addFields(mutableListOf(streetField,
                stateField,
                regionField,
                pinCodeField))
        // The address boxes cannot be typed into. They are filled only from saved data, the
        // geocoded Address, or the place name set in onActivityResult.
        view.etStreet.isEnabled = false
        view.etRegion.isEnabled = false
        view.etState.isEnabled = false
        view.etpinCode.isEnabled = false

        // Loads the persisted signup draft, which setSavedValues reads from. updateAddress and
        // saveAddressHours reload it before writing, so they change the currently persisted
        // object.
        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup

        // Only when vendorID equals "3" is the event row shown and its two date boxes added to the
        // form. saveAddressHours repeats the same check before storing the dates.
        if (sellerSignup.vendorID == "3") {
            view.llEventLayout.visibility = View.VISIBLE
            /*Add fields for validation*/
            val startDay = Field.using(view.etEventStartDay).validate(NotEmpty.build(context))
            val endDay = Field.using(view.etEventEndDay).validate(NotEmpty.build(context))
            // Added to the same form, so the dates are validated together with the four address
            // fields when Next is pressed.
            addressForm.addField(startDay)
            addressForm.addField(endDay)

            /*Set Start and End Dates*/
            view.etEventStartDay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showStartDay()
                }
            })
            // Both a click and gaining focus open the picker, so the dialog appears whether the
            // box is tapped or focus moves into it.
            view.etEventStartDay.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        showStartDay()
                    }
                }
            })
            view.etEventEndDay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showEndDay()
                }
            })
            view.etEventEndDay.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        showEndDay()
                    }
                }
            })
        } else {
            view.llEventLayout.visibility = View.GONE
        }

        // initTimeList must run before initSpinners, which hands the two lists it builds to the
        // fourteen spinners.
        initTimeList()
        initSpinners()
        // Saved values are applied after the spinners are set up, so setItems does not replace
        // the restored hours.
        setSavedValues()

        /*Pick the address from Google Places*/
        view.rlChangeAddress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Set before the picker opens, so that updateAddress treats the geocoded result of
                // this pick as a place.
                fromGooglePlace = true
                findPlacePredictions()
            }
        })
        /*Previous button click*/
        view.tvPrevious.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (parentFragment as SellerSignupPagerFragment).showPrevious()
            }
        })
        /*Next button click*/
        view.tvNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Saving and moving to the next page happen only when validation passes.
                validateAllFields()
            }
        })
    }

    /**
     * Opens the full-screen Places autocomplete, asking for the place id, name and coordinates.
     * The result returns to onActivityResult under request code 101.
     */
    private fun findPlacePredictions() {
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
        val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(context!!)
        startActivityForResult(intent, 101)
    }

    /**
     * Fills the address boxes from a reverse-geocoded Address and writes them, with the
     * coordinates, into the persisted signup. After a Places pick, the street box already holds
     * the place name, so only city, state and zip change, and latitude and longitude stay those of
     * the place. After a device fix, every box is overwritten and the coordinates come from the
     * Address.
     */
    private fun updateAddress(address: Address) {
        if (fromGooglePlace) {
            // Cleared at once, so the next Address, such as one from a device fix, is not handled
            // as a place pick.
            fromGooglePlace = false
            // The street is filled from featureName only if the place name did not already fill
            // it.
            if (view!!.etStreet.text.isNullOrEmpty()) {
                view!!.etStreet.setText(address.featureName)
            }
            view!!.etRegion.setText(address.locality)
            view!!.etState.setText(address.adminArea)
            view!!.etpinCode.setText(address.postalCode)
        } else {
            view!!.etStreet.setText(address.featureName)
            view!!.etRegion.setText(address.locality)
            view!!.etState.setText(address.adminArea)
            view!!.etpinCode.setText(address.postalCode)

            // If the Address lacks either value, the previous coordinates are kept.
            if (address.hasLatitude() && address.hasLongitude()) {
                latitude = address.latitude.toString()
                longitude = address.longitude.toString()
            }
        }
        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup
        sellerSignup.addressOne = view!!.etStreet.text.toString()
        // The second address line is always stored empty on this page.
        sellerSignup.addressTwo = ""
        sellerSignup.city = view!!.etRegion.text.toString()
        sellerSignup.state = view!!.etState.text.toString()
        sellerSignup.zipcode = view!!.etpinCode.text.toString()
        sellerSignup.latitude = latitude
        sellerSignup.longitude = longitude
        // Saving here keeps the address even if the user leaves before pressing Next.
        viewModel.saveSellerSignup(sellerSignup)
    }

    /**
     * Shows a date picker opened on today and writes the chosen date, formatted by
     * getFormatedDate, into the start box, clearing any error left on it.
     */
    private fun showStartDay() {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(picker: DatePicker?, year: Int,
                                   month: Int, day: Int) {
                // The local Calendar is reused for the picked date. The month arrives zero-based
                // from DatePicker, which matches Calendar.MONTH.
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                etEventStartDay.setText(cal.getFormatedDate())
                etEventStartDay.setError(null)
            }
        }
        val datePickerDialog = DatePickerDialog(context!!,
                dateSetListener,
                year, month, day)
        val datePicker = datePickerDialog.datePicker
        // The minimum is one second before now, so earlier days are greyed out while today stays
        // selectable.
        datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * Same flow as showStartDay, but it writes into the end box.
     */
    private fun showEndDay() {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(picker: DatePicker?, year: Int,
                                   month: Int, day: Int) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                etEventEndDay.setText(cal.getFormatedDate())
                etEventEndDay.setError(null)
            }
        }
        val datePickerDialog = DatePickerDialog(context!!,
                dateSetListener,
                year, month, day)
        val datePicker = datePickerDialog.datePicker
        datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /*Half-hour slots: opening times start at 6:00 AM, closing times at 2:00 PM*/
    private fun initTimeList() {
        // Each list gets "N/A" first and then 48 half-hour slots, for 49 entries in total. Every
        // second iteration advances the hour; reaching 12 flips AM and PM, and passing 12 wraps
        // the hour to 1.
        openingTimeList = ArrayList()
        closingTimeList = ArrayList()
        openingTimeList.add("N/A")
        closingTimeList.add("N/A")
        var opHour = 6
        var clHour = 2
        var opPeriod = "AM"
        var clPeriod = "PM"
        // Opening trace: i=0 gives 6:00 AM and i=1 gives 6:30 AM. At i=12 the hour reaches 12 and
        // flips to 12:00 PM; at i=14, 13 wraps to 1:00 PM. i=36 gives 12:00 AM, and i=47 ends at
        // 5:30 AM, so the list covers a full day starting at 6 AM.
        for (i in 0..47) {
            if (i != 0 && i % 2 == 0) {
                opHour++
                clHour++
                if (opHour > 12) {
                    opHour = 1
                } else if (opHour > 11) {
                    opPeriod = if (opPeriod == "AM") "PM" else "AM"
                }
                // Closing trace: i=0 gives 2:00 PM. At i=20 the hour reaches 12 and flips to 12:00
                // AM; at i=22 it wraps to 1:00 AM. i=44 flips to 12:00 PM, and i=47 ends at 1:30
                // PM.
                if (clHour > 12) {
                    clHour = 1
                } else if (clHour > 11) {
                    clPeriod = if (clPeriod == "AM") "PM" else "AM"
                }
            }
            // An even i gives the :00 slot of the current hour and an odd i the :30 slot.
            openingTimeList.add(opHour.toString() + ":" + (if (i % 2 == 0) "00" else "30") + " " + opPeriod)
            closingTimeList.add(clHour.toString() + ":" + (if (i % 2 == 0) "00" else "30") + " " + clPeriod)
        }
    }

    /**
     * Gives the seven opening spinners the opening list and the seven closing spinners the closing
     * list, and tints each popup background. A pick on any non-Monday spinner only sets the column
     * flag, which turns off the Monday copy. So picking Tuesday first and Monday afterwards leaves
     * the other days untouched.
     */
    private fun initSpinners() {
        spnrOpeningMonday.setItems(openingTimeList)
        /*The first Monday pick is copied to every day*/
        spnrOpeningMonday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                // Example: a first Monday pick of 9:00 AM sets every opening day to 9:00 AM. The
                // flag then blocks any further copying from Monday.
                if (!isMondayOpenSelected) {
                    isMondayOpenSelected = true
                    spnrOpeningMonday.text = item as String
                    spnrOpeningTuesday.text = item
                    spnrOpeningWednesday.text = item
                    spnrOpeningThursday.text = item
                    spnrOpeningFriday.text = item
                    spnrOpeningSaturday.text = item
                    spnrOpeningSunday.text = item
                }
            }
        })
        spnrOpeningMonday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrOpeningTuesday.setItems(openingTimeList)
        spnrOpeningTuesday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayOpenSelected = true
            }
        })
        spnrOpeningTuesday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrOpeningWednesday.setItems(openingTimeList)
        spnrOpeningWednesday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayOpenSelected = true
            }
        })
        spnrOpeningWednesday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrOpeningThursday.setItems(openingTimeList)
        spnrOpeningThursday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayOpenSelected = true
            }
        })
        spnrOpeningThursday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrOpeningFriday.setItems(openingTimeList)
        spnrOpeningFriday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayOpenSelected = true
            }
        })
        spnrOpeningFriday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrOpeningSaturday.setItems(openingTimeList)
        spnrOpeningSaturday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayOpenSelected = true
            }
        })
        spnrOpeningSaturday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrOpeningSunday.setItems(openingTimeList)
        spnrOpeningSunday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayOpenSelected = true
            }
        })
        spnrOpeningSunday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingMonday.setItems(closingTimeList)
        /*The first Monday pick is copied to every day*/
        spnrClosingMonday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                // Mirrors the opening column: the first closing pick on Monday fills all days,
                // unless a closing hour was chosen or restored earlier.
                if (!isMondayCloseSelected) {
                    isMondayCloseSelected = true
                    spnrClosingMonday.text = item as String
                    spnrClosingTuesday.text = item
                    spnrClosingWednesday.text = item
                    spnrClosingThursday.text = item
                    spnrClosingFriday.text = item
                    spnrClosingSaturday.text = item
                    spnrClosingSunday.text = item
                }
            }
        })
        spnrClosingMonday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingTuesday.setItems(closingTimeList)
        spnrClosingTuesday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayCloseSelected = true
            }
        })
        spnrClosingTuesday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingWednesday.setItems(closingTimeList)
        spnrClosingWednesday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayCloseSelected = true
            }
        })
        spnrClosingWednesday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingThursday.setItems(closingTimeList)
        spnrClosingThursday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayCloseSelected = true
            }
        })
        spnrClosingThursday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingFriday.setItems(closingTimeList)
        spnrClosingFriday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayCloseSelected = true
            }
        })
        spnrClosingFriday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingSaturday.setItems(closingTimeList)
        spnrClosingSaturday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayCloseSelected = true
            }
        })
        spnrClosingSaturday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))

        spnrClosingSunday.setItems(closingTimeList)
        spnrClosingSunday.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                isMondayCloseSelected = true
            }
        })
        spnrClosingSunday.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))
    }

    /**
     * Checks run in order: the address form first, then all fourteen spinners, then the
     * coordinates. Each failure stops the chain with its own message.
     */
    private fun validateAllFields() {
        // When the form is invalid, nothing else is reported here.
        if (addressForm.isValid()) {
            // A spinner that is still empty or still shows the "From" or "To" placeholder fails
            // all of them with a single toast. "N/A" counts as a valid choice.
            if (view!!.spnrOpeningMonday.text.isEmpty() || view!!.spnrOpeningMonday.text.equals("From")
                    || view!!.spnrOpeningTuesday.text.isEmpty() || view!!.spnrOpeningTuesday.text.equals("From")
                    || view!!.spnrOpeningWednesday.text.isEmpty() || view!!.spnrOpeningWednesday.text.equals("From")
                    || view!!.spnrOpeningThursday.text.isEmpty() || view!!.spnrOpeningThursday.text.equals("From")
                    || view!!.spnrOpeningFriday.text.isEmpty() || view!!.spnrOpeningFriday.text.equals("From")
                    || view!!.spnrOpeningSaturday.text.isEmpty() || view!!.spnrOpeningSaturday.text.equals("From")
                    || view!!.spnrOpeningSunday.text.isEmpty() || view!!.spnrOpeningSunday.text.equals("From")
                    || view!!.spnrClosingMonday.text.isEmpty() || view!!.spnrClosingMonday.text.equals("To")
                    || view!!.spnrClosingTuesday.text.isEmpty() || view!!.spnrClosingTuesday.text.equals("To")
                    || view!!.spnrClosingWednesday.text.isEmpty() || view!!.spnrClosingWednesday.text.equals("To")
                    || view!!.spnrClosingThursday.text.isEmpty() || view!!.spnrClosingThursday.text.equals("To")
                    || view!!.spnrClosingFriday.text.isEmpty() || view!!.spnrClosingFriday.text.equals("To")
                    || view!!.spnrClosingSaturday.text.isEmpty() || view!!.spnrClosingSaturday.text.equals("To")
                    || view!!.spnrClosingSunday.text.isEmpty() || view!!.spnrClosingSunday.text.equals("To")) {
                showToast(getString(R.string.error_select_valid_time))
            } else if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                saveAddressHours()
            } else {
                showToast("Please correct your address")
            }
        }
    }

    /*Set fields values from sellerSignup object*/
    private fun setSavedValues() {
        // The address is restored only when both saved coordinates are non-empty; address text
        // saved without coordinates is not shown.
        if (!sellerSignup.latitude.isNullOrEmpty() && !sellerSignup.longitude.isNullOrEmpty()) {
            view!!.etStreet.setText(sellerSignup.addressOne)
            view!!.etRegion.setText(sellerSignup.city)
            view!!.etState.setText(sellerSignup.state)
            view!!.etpinCode.setText(sellerSignup.zipcode)
            latitude = sellerSignup.latitude
            longitude = sellerSignup.longitude
        }
        // Each saved hour must be non-null, since the !! throws otherwise; an empty string means
        // not set. Any non-empty value also sets the column flag, so a later Monday pick does not
        // overwrite the restored days.
        if (sellerSignup.mondayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            // "N/A" is shown as is. Other values, stored through convertTo24Hour in
            // saveAddressHours, are turned back into display form by convertTo12Hour.
            if (sellerSignup.mondayOpen!!.equals("N/A")) {
                view!!.spnrOpeningMonday.text = sellerSignup.mondayOpen
            } else {
                view!!.spnrOpeningMonday.text = sellerSignup.mondayOpen!!.convertTo12Hour()
            }
        }
        if (sellerSignup.tuesdayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            if (sellerSignup.tuesdayOpen!!.equals("N/A")) {
                view!!.spnrOpeningTuesday.text = sellerSignup.tuesdayOpen
            } else {
                view!!.spnrOpeningTuesday.text = sellerSignup.tuesdayOpen!!.convertTo12Hour()
            }
        }
        if (sellerSignup.wednesdayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            if (sellerSignup.wednesdayOpen!!.equals("N/A")) {
                view!!.spnrOpeningWednesday.text = sellerSignup.wednesdayOpen
            } else {
                view!!.spnrOpeningWednesday.text = sellerSignup.wednesdayOpen!!.convertTo12Hour()
            }
        }
        if (sellerSignup.thursdayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            if (sellerSignup.thursdayOpen!!.equals("N/A")) {
                view!!.spnrOpeningThursday.text = sellerSignup.thursdayOpen
            } else {
                view!!.spnrOpeningThursday.text = sellerSignup.thursdayOpen!!.convertTo12Hour()
            }
        }
        if (sellerSignup.fridayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            if (sellerSignup.fridayOpen!!.equals("N/A")) {
                view!!.spnrOpeningFriday.text = sellerSignup.fridayOpen
            } else {
                view!!.spnrOpeningFriday.text = sellerSignup.fridayOpen!!.convertTo12Hour()
            }
        }
        if (sellerSignup.saturdayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            if (sellerSignup.saturdayOpen!!.equals("N/A")) {
                view!!.spnrOpeningSaturday.text = sellerSignup.saturdayOpen
            } else {
                view!!.spnrOpeningSaturday.text = sellerSignup.saturdayOpen!!.convertTo12Hour()
            }
        }
        if (sellerSignup.sundayOpen!!.isNotEmpty()) {
            isMondayOpenSelected = true
            if (sellerSignup.sundayOpen!!.equals("N/A")) {
                view!!.spnrOpeningSunday.text = sellerSignup.sundayOpen
            } else {
                view!!.spnrOpeningSunday.text = sellerSignup.sundayOpen!!.convertTo12Hour()
            }
        }
        // Closing hours follow the same rules and set isMondayCloseSelected.
        if (sellerSignup.mondayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.mondayClose!!.equals("N/A")) {
                view!!.spnrClosingMonday.text = sellerSignup.mondayClose
            } else {
                view!!.spnrClosingMonday.text = sellerSignup.mondayClose!!.convertTo12Hour()
            }
        }
        if (sellerSignup.tuesdayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.tuesdayClose!!.equals("N/A")) {
                view!!.spnrClosingTuesday.text = sellerSignup.tuesdayClose
            } else {
                view!!.spnrClosingTuesday.text = sellerSignup.tuesdayClose!!.convertTo12Hour()
            }
        }
        if (sellerSignup.wednesdayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.wednesdayClose!!.equals("N/A")) {
                view!!.spnrClosingWednesday.text = sellerSignup.wednesdayClose
            } else {
                view!!.spnrClosingWednesday.text = sellerSignup.wednesdayClose!!.convertTo12Hour()
            }
        }
        if (sellerSignup.thursdayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.thursdayClose!!.equals("N/A")) {
                view!!.spnrClosingThursday.text = sellerSignup.thursdayClose
            } else {
                view!!.spnrClosingThursday.text = sellerSignup.thursdayClose!!.convertTo12Hour()
            }
        }
        if (sellerSignup.fridayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.fridayClose!!.equals("N/A")) {
                view!!.spnrClosingFriday.text = sellerSignup.fridayClose
            } else {
                view!!.spnrClosingFriday.text = sellerSignup.fridayClose!!.convertTo12Hour()
            }
        }
        if (sellerSignup.saturdayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.saturdayClose!!.equals("N/A")) {
                view!!.spnrClosingSaturday.text = sellerSignup.saturdayClose
            } else {
                view!!.spnrClosingSaturday.text = sellerSignup.saturdayClose!!.convertTo12Hour()
            }
        }
        if (sellerSignup.sundayClose!!.isNotEmpty()) {
            isMondayCloseSelected = true
            if (sellerSignup.sundayClose!!.equals("N/A")) {
                view!!.spnrClosingSunday.text = sellerSignup.sundayClose
            } else {
                view!!.spnrClosingSunday.text = sellerSignup.sundayClose!!.convertTo12Hour()
            }
        }
    }

    /**
     * Runs only after validateAllFields has passed. It reloads the persisted signup, overwrites
     * the address, coordinates and all fourteen hours, adds the event dates when they apply, saves
     * through the ViewModel and asks the parent pager for the next page.
     */
    private fun saveAddressHours() {
        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup
        /*Address Info*/
        sellerSignup.latitude = latitude
        sellerSignup.longitude = longitude
        sellerSignup.addressOne = view!!.etStreet.text.toString()
        sellerSignup.addressTwo = ""
        sellerSignup.city = view!!.etRegion.text.toString()
        sellerSignup.state = view!!.etState.text.toString()
        sellerSignup.zipcode = view!!.etpinCode.text.toString()
        /*Opening Time Info*/
        sellerSignup.mondayOpen = (view!!.spnrOpeningMonday.text as String).convertTo24Hour()
        sellerSignup.tuesdayOpen = (view!!.spnrOpeningTuesday.text as String).convertTo24Hour()
        sellerSignup.wednesdayOpen = (view!!.spnrOpeningWednesday.text as String).convertTo24Hour()
        sellerSignup.thursdayOpen = (view!!.spnrOpeningThursday.text as String).convertTo24Hour()
        sellerSignup.fridayOpen = (view!!.spnrOpeningFriday.text as String).convertTo24Hour()
        sellerSignup.saturdayOpen = (view!!.spnrOpeningSaturday.text as String).convertTo24Hour()
        sellerSignup.sundayOpen = (view!!.spnrOpeningSunday.text as String).convertTo24Hour()
        /*Closing Time Info*/
        sellerSignup.mondayClose = (view!!.spnrClosingMonday.text as String).convertTo24Hour()
        sellerSignup.tuesdayClose = (view!!.spnrClosingTuesday.text as String).convertTo24Hour()
        sellerSignup.wednesdayClose = (view!!.spnrClosingWednesday.text as String).convertTo24Hour()
        sellerSignup.thursdayClose = (view!!.spnrClosingThursday.text as String).convertTo24Hour()
        sellerSignup.fridayClose = (view!!.spnrClosingFriday.text as String).convertTo24Hour()
        sellerSignup.saturdayClose = (view!!.spnrClosingSaturday.text as String).convertTo24Hour()
        sellerSignup.sundayClose = (view!!.spnrClosingSunday.text as String).convertTo24Hour()
        /*Events*/
        if (sellerSignup.vendorID == "3") {
            // The event boxes hold the picker text made by getFormatedDate; getAPIPrefferedDate
            // converts that text before it is stored.
            sellerSignup.eventStartDate = view!!.etEventStartDay.text.toString().getAPIPrefferedDate()
            sellerSignup.eventEndDate = view!!.etEventEndDay.text.toString().getAPIPrefferedDate()
        }
        var gson = Gson()
        Log.d(TAG, gson.toJson(sellerSignup))
        viewModel.saveSellerSignup(sellerSignup)
        (parentFragment as SellerSignupPagerFragment).showNext()
    }

    /**
     * Handles request code 101. On success, the place name goes into the street box, the place
     * coordinates become latitude and longitude, and a Location built from them is
     * reverse-geocoded; updateAddress then sees fromGooglePlace and keeps both. Without a
     * Geocoder, only a toast is shown and the coordinates are not touched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101 && resultCode == RESULT_OK) {
            val place: Place = Autocomplete.getPlaceFromIntent(data!!)
            Log.i(TAG, "Place: " + place.getName() + ", " + place.getId())
            view!!.etStreet.setText(place.name)
            if (!Geocoder.isPresent()) {
                showToast(resources.getString(R.string.no_geocoder_available))
            } else {
                // The provider string only labels the Location; only its latitude and longitude
                // are filled before it goes to the address service.
                val location: Location = Location("gps")
                location.latitude = place.latLng!!.latitude
                location.longitude = place.latLng!!.longitude
                latitude = place.latLng!!.latitude.toString()
                longitude = place.latLng!!.longitude.toString()
                startAddressIntentService(location)
            }
        } else if (requestCode == 101) {
            fromGooglePlace = false
        }
    }

    /**
     * Stores the fix as text under two preference keys in the persistence service; nothing in this
     * class reads them back.
     */
    private fun saveDeviceLocation(latitude: Double, longitude: Double) {
        ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_current_location_latitude", latitude.toString())
        ServiceHolder.getInstance(context).persistenceServices.saveString("pref_key_current_location_longitude", longitude.toString())

    }

    /**
     * Hands the Location and addressResultReceiver to FetchAddressIntentService, started on the
     * application context. The answer arrives in AddressResultReceiver under the RESULT_DATA_KEY
     * and RESULT_ADDRESS_KEY extras.
     */
    private fun startAddressIntentService(location: Location) {
        val intent = Intent(activity, FetchAddressIntentService::class.java)
        intent.putExtra("com.zenrolio.ethrift.RECEIVER", addressResultReceiver)
        intent.putExtra("com.zenrolio.ethrift.LOCATION_DATA_EXTRA", location)
        context!!.applicationContext.startService(intent)
    }

    /**
     * Creates and registers both local receivers. setUserVisibleHint calls it only while
     * locationUpdateReceiver is null, so registration happens once, and onDestroy unregisters
     * them.
     */
    private fun setupBroadCastReceivers() {
        locationUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val location = intent!!.getParcelableExtra<Location>("location")
                // Only the first non-null fix is used. It is saved, the flag blocks later
                // broadcasts, the service is stopped and the fix is reverse-geocoded.
                // locationService must already be connected, since it is dereferenced with !!.
                if (!isLocationLoaded && location != null) {
                    saveDeviceLocation(location.latitude, location.longitude)
                    isLocationLoaded = true
                    locationService!!.stopUpdatingLocation()
                    // stopSelf ends the started state, but the binding made in
                    // startLocationService remains until onDestroy unbinds.
                    locationService!!.stopSelf()
                    if (!Geocoder.isPresent()) {
                        showToast(resources.getString(R.string.no_geocoder_available))
                    } else {
                        startAddressIntentService(location)
                    }
                }
            }
        }

        // The predicted location is only logged.
        predictedLocationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val predictedLocation = intent!!.getParcelableExtra<Location>("location")
                if (predictedLocation != null) {
                    Log.d(TAG, "predictedLocation : " + Gson().toJson(predictedLocation))
                }
            }
        }
        LocalBroadcastManager.getInstance(context!!).registerReceiver(locationUpdateReceiver!!, IntentFilter("LocationUpdated"))
        LocalBroadcastManager.getInstance(context!!).registerReceiver(predictedLocationReceiver!!, IntentFilter("PredictLocation"))
    }

    /**
     * The progress dialog stays up until AddressResultReceiver or LocationResultReceiver dismisses
     * it.
     */
    private fun startCurrentLocationService() {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        startLocationService()
    }

    /**
     * Starting the service before binding keeps it running after an unbind until stopSelf, which
     * the LocationUpdated handler calls. Binding delivers the binder to serviceConnection.
     */
    private fun startLocationService() {
        val appContext = context!!.applicationContext
        val intent = Intent(appContext, LocationService::class.java)
        context!!.applicationContext.startService(intent)
        // serviceBound is set only when bindService returns true, so onDestroy never unbinds a
        // binding that failed.
        if (context!!.applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE))
            serviceBound = true
    }

    /**
     * Requests fine location through Dexter. A grant opens the progress dialog and starts the
     * location service; a rationale request just continues without explanation. Only a permanent
     * denial opens the settings dialog. An ordinary denial does nothing, so the request repeats
     * the next time the page becomes visible without coordinates.
     */
    private fun requestLocationPermissions() {
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        startCurrentLocationService()
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
                        token!!.continuePermissionRequest()
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        if (response!!.isPermanentlyDenied) {
                            showSettingsDialog()
                        }
                    }
                }).check()
    }

    /**
     * Offers to open this app's settings page; Cancel only closes the dialog.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog!!.cancel()
                openSettings()
            }
        })
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
        builder.show()
    }

    /**
     * Opens this app's details page in system settings, identified by a package: URI built from
     * the activity's package name.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    /**
     * Unbinds only if bindService succeeded, then unregisters whichever receivers were created. An
     * IllegalArgumentException while unregistering is printed and swallowed, so super.onDestroy
     * still runs.
     */
    override fun onDestroy() {
        if (serviceBound) {
            activity!!.applicationContext.unbindService(serviceConnection)
            serviceBound = false
        }
        try {
            if (locationUpdateReceiver != null)
                LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(locationUpdateReceiver!!)
            if (predictedLocationReceiver != null)
                LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(predictedLocationReceiver!!)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Runs on the main-thread Handler made in onCreate. The bundle must hold both the message
     * string and an Address, because each is forced non-null. The Address goes through
     * updateAddress whatever the result code, code 0 only adds a debug log, and the progress
     * dialog is dismissed afterwards.
     */
    private inner class AddressResultReceiver constructor(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            addressOutput = resultData.getString("com.zenrolio.ethrift.RESULT_DATA_KEY")!!
            val address = resultData.getParcelable<Parcelable>("com.zenrolio.ethrift.RESULT_ADDRESS_KEY") as Address
            if (resultCode == 0) {
                Log.d(TAG, "onReceiveResult : " + address.featureName)
            }
            updateAddress(address)
            ProgressUtils.dismissProgressDialog()
        }
    }

    /**
     * On result code 1, reads latitude and longitude doubles from the bundle, dismisses the
     * progress dialog and stores the fix through saveDeviceLocation. Other codes are ignored.
     */
    inner class LocationResultReceiver constructor(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == 1) {
                val latitude = resultData!!.getDouble("latitude")
                val longitude = resultData.getDouble("longitude")
                ProgressUtils.dismissProgressDialog()
                saveDeviceLocation(latitude, longitude)
            }
        }
    }

    companion object {
        private const val BUSINESS_TYPE = "business_type"

        /**
         * Puts the business type into the fragment's arguments, where onViewCreated expects it.
         */
        fun newInstance(mBusinessType: BusinessType): SignupAddresAndHoursFragment = SignupAddresAndHoursFragment().apply {
            arguments = bundleOf(BUSINESS_TYPE to mBusinessType)
        }
    }
}

/*
 * Lets a registered seller edit their address, weekly opening hours and, for one vendor type,
 * event dates. The fields start from the seller profile. A tap on the address row opens Places
 * autocomplete, and its result goes to FetchAddressIntentService for reverse geocoding;
 * AddressResultReceiver then fills the disabled address fields. "Update" first checks the form,
 * the fourteen spinners and the coordinates, then sends a SellerAddressHoursRequest through the
 * view model. On success, the observer copies the sent values into the stored profile and shows a
 * dialog whose OK button leaves the screen.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.request.SellerAddressHoursRequest
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.location.Constants
import com.zenrolio.ethriftdmo.service.location.FetchAddressIntentService
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.util.validator.convertTo12Hour
import com.zenrolio.ethriftdmo.util.validator.convertTo24Hour
import com.zenrolio.ethriftdmo.util.validator.getAPIPrefferedDate
import com.zenrolio.ethriftdmo.util.validator.getAppPrefferedDate
import com.zenrolio.ethriftdmo.util.validator.getFormatedDate
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.jaredrummler.materialspinner.MaterialSpinner

import kotlinx.android.synthetic.main.address_and_hours_fragment.view.*

import java.util.Calendar
import java.util.TimeZone

/**
 * Edits the seller's address and weekly opening hours (and an event's dates), as the sign-up's
 * address page does, but for a registered seller: the fields start from the seller profile and
 * "Update" sends them with updateSellerAddress. The address is picked with Places and completed by
 * reverse geocoding; the fields cannot be typed into.
 */
class AddressAndHoursFragment : BaseFragment(), PopupButtonCallback {

    /**
     * Created in onActivityCreated, which runs after onViewCreated, so the click listeners reach
     * it only once the user taps.
     */
    private lateinit var viewModel: AddressAndHoursViewModel
    private lateinit var sellerProfile: SellerProfile
    private lateinit var addressForm: Form
    /**
     * Built in onCreate with a Handler on the main thread, so geocoding results can touch the
     * views directly.
     */
    private lateinit var addressResultReceiver: AddressResultReceiver
    private var mSuccessAlertDialog: SuccessAlertDialog? = null

    /**
     * Each list holds 49 entries: "N/A" followed by 48 half-hour slots. Both are cleared and
     * refilled whenever the view is created.
     */
    private val openingTimeList = ArrayList<String>()
    private val closingTimeList = ArrayList<String>()
    /**
     * Coordinates kept as text. They come from the profile or the last picked place, and an update
     * is refused while either is null or empty.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Set when the user opens the place picker and cleared by updateAddress. It decides whether
     * the geocoded feature name may replace the street.
     */
    private var fromGooglePlace = false

    /**
     * Passed to the success dialog. Both button callbacks ignore the tag they get back.
     */
    private val TAG_SUCCESS_DIALOG = 100
    private val REQUEST_PLACE = Constants.PLACE_PICKER_REQUEST

    override fun onCreate(savedInstanceState: Bundle?) {
        // The profile handed in under "DATA", otherwise the stored one.
        sellerProfile = if (arguments != null)
            // If the arguments lack a SellerProfile under this key, the cast fails here, before
            // the fragment finishes creating.
            arguments!!.getSerializable("DATA") as SellerProfile
        else
            ServiceHolder.getInstance(context).persistenceServices.sellerProfile
        super.onCreate(savedInstanceState)
        // Handler() takes the looper of the calling thread, which is the main thread in onCreate.
        addressResultReceiver = AddressResultReceiver(Handler())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new Form for each view, so onViewCreated registers only the current view's fields.
        addressForm = Form(context)
        if (!Places.isInitialized())
            // Places must be initialised before the Autocomplete intent is built in the
            // change-address listener.
            Places.initialize(activity!!.applicationContext, "YOUR_PLACES_API_KEY")
        return inflater.inflate(R.layout.address_and_hours_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideAddressAndHoursViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(AddressAndHoursViewModel::class.java)
        // Registering here with the fragment as owner delivers each update result once the
        // fragment is started.
        initUpdateSellerAddressObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).title = "Address & Hours"

        addressForm.addFields(mutableListOf(
                Field.using(view.etStreet).validate(NotEmpty.build(context)),
                Field.using(view.etRegion).validate(NotEmpty.build(context)),
                Field.using(view.etState).validate(NotEmpty.build(context)),
                Field.using(view.etpinCode).validate(NotEmpty.build(context))))
        // The address fields cannot be typed into; only setProfileValues and updateAddress write
        // them, but the Form still checks they are not empty.
        view.etStreet.isEnabled = false
        view.etRegion.isEnabled = false
        view.etState.isEnabled = false
        view.etpinCode.isEnabled = false

        // Only when vendorId reads "3" are the event-date fields shown, added to the form and
        // given date pickers; buildRequest and setProfileValues make the same check.
        if (sellerProfile.vendorId.toString() == "3") {
            view.llEventLayout.visibility = View.VISIBLE
            addressForm.addField(Field.using(view.etEventStartDay).validate(NotEmpty.build(context)))
            addressForm.addField(Field.using(view.etEventEndDay).validate(NotEmpty.build(context)))
            setDatePicker(view.etEventStartDay)
            setDatePicker(view.etEventEndDay)
        } else {
            view.llEventLayout.visibility = View.GONE
        }

        initTimeLists()
        // Spinners must receive their items before setProfileValues writes the stored times into
        // them.
        for (spinner in openingSpinners(view)) setupSpinner(spinner, openingTimeList)
        for (spinner in closingSpinners(view)) setupSpinner(spinner, closingTimeList)
        setProfileValues(view)

        view.rlChangeAddress.setOnClickListener {
            fromGooglePlace = true
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
            startActivityForResult(Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(context!!), REQUEST_PLACE)
        }
        view.tvUpdate.setOnClickListener { validateAndUpdate() }
    }

    /**
     * The Monday-to-Sunday order matters: setProfileValues zips it with the stored days, and
     * buildRequest reads indexes 0 to 6 by day.
     */
    private fun openingSpinners(view: View) = listOf(view.spnrOpeningMonday, view.spnrOpeningTuesday, view.spnrOpeningWednesday,
            view.spnrOpeningThursday, view.spnrOpeningFriday, view.spnrOpeningSaturday, view.spnrOpeningSunday)

    private fun closingSpinners(view: View) = listOf(view.spnrClosingMonday, view.spnrClosingTuesday, view.spnrClosingWednesday,
            view.spnrClosingThursday, view.spnrClosingFriday, view.spnrClosingSaturday, view.spnrClosingSunday)

    private fun setupSpinner(spinner: MaterialSpinner, items: List<String>) {
        spinner.setItems(items)
        // Colours the drop-down list of the spinner.
        spinner.popupWindow.contentView.setBackgroundColor(context!!.resources.getColor(R.color.color_ButtonPrevColor))
    }

    /* Half-hour slots as in the sign-up: opening times from 6:00 AM, closing times from 2:00 PM. */
    private fun initTimeLists() {
        openingTimeList.clear()
        closingTimeList.clear()
        openingTimeList.add("N/A")
        closingTimeList.add("N/A")
        // Worked trace: the hours advance at every even i after 0, and a period flips when an hour
        // reaches 12. Opening times run from 6:00 AM through 12:00 PM (i=12) to 5:30 AM. Closing
        // times run from 2:00 PM through 12:00 AM (i=20) and 12:00 PM (i=44) to 1:30 PM.
        var opHour = 6
        var clHour = 2
        var opPeriod = "AM"
        var clPeriod = "PM"
        for (i in 0..47) {
            if (i != 0 && i % 2 == 0) {
                opHour++
                clHour++
                if (opHour > 12) opHour = 1 else if (opHour > 11) opPeriod = if (opPeriod == "AM") "PM" else "AM"
                if (clHour > 12) clHour = 1 else if (clHour > 11) clPeriod = if (clPeriod == "AM") "PM" else "AM"
            }
            val minutes = if (i % 2 == 0) "00" else "30"
            openingTimeList.add("$opHour:$minutes $opPeriod")
            closingTimeList.add("$clHour:$minutes $clPeriod")
        }
    }

    private fun setProfileValues(view: View) {
        view.etStreet.setText(sellerProfile.address1?.toString() ?: "")
        view.etRegion.setText(sellerProfile.city?.toString() ?: "")
        view.etState.setText(sellerProfile.state?.toString() ?: "")
        view.etpinCode.setText(sellerProfile.zip?.toString() ?: "")
        // Taking the stored coordinates lets an update pass without picking a new place.
        latitude = sellerProfile.latitude?.toString()
        longitude = sellerProfile.longitude?.toString()

        // Only the first businesshours entry is read. Without one, the spinners keep whatever text
        // they have, which validateAndUpdate may then count as unpicked.
        val hours = sellerProfile.businesshours?.firstOrNull()
        if (hours != null) {
            val opening = listOf(hours.mondayOpen, hours.tuesdayOpen, hours.wednesdayOpen, hours.thursdayOpen,
                    hours.fridayOpen, hours.saturdayOpen, hours.sundayOpen)
            val closing = listOf(hours.mondayClose, hours.tuesdayClose, hours.wednesdayClose, hours.thursdayClose,
                    hours.fridayClose, hours.saturdayClose, hours.sundayClose)
            openingSpinners(view).zip(opening).forEach { (spinner, time) -> showTime(spinner, time) }
            closingSpinners(view).zip(closing).forEach { (spinner, time) -> showTime(spinner, time) }
        }
        if (sellerProfile.vendorId.toString() == "3") {
            showDate(view.etEventStartDay, sellerProfile.eventStartDate?.toString())
            showDate(view.etEventEndDay, sellerProfile.eventEndDate?.toString())
        }
    }

    /* Stored times are 24-hour text or "N/A"; the spinners show the 12-hour form of their lists. */
    private fun showTime(spinner: MaterialSpinner, time: String?) {
        if (time.isNullOrEmpty()) return
        // "N/A" is shown as it is; any other value goes through convertTo12Hour to match the
        // spinner items.
        spinner.text = if (time == "N/A") time else time.convertTo12Hour()
    }

    private fun showDate(editText: EditText, apiDate: String?) {
        if (apiDate.isNullOrEmpty()) return
        try {
            // Only the first ten characters go to getAppPrefferedDate. Anything it throws is
            // printed, and the field stays as it was.
            editText.setText(apiDate.take(10).getAppPrefferedDate())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDatePicker(editText: EditText) {
        // Without focus the field opens no keyboard, so a tap reaches the click listener and the
        // picker.
        editText.isFocusable = false
        editText.setOnClickListener {
            // The picker always opens on today, not on the date already in the field.
            val cal = Calendar.getInstance()
            val dialog = DatePickerDialog(context!!, { _, year, month, day ->
                cal.set(year, month, day)
                editText.setText(cal.getFormatedDate())
                editText.error = null
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
            // Setting the minimum a second in the past keeps today itself selectable while earlier
            // days are blocked.
            dialog.datePicker.minDate = System.currentTimeMillis() - 1000
            dialog.show()
        }
    }

    private fun validateAndUpdate() {
        val view = view ?: return
        // Checks run in order: form fields, then spinners, then coordinates. Only the first
        // failure is reported.
        if (!addressForm.isValid()) return
        // A spinner counts as unpicked if it is empty or still shows the opening or closing prompt
        // string; "N/A" counts as a choice.
        val unpicked = openingSpinners(view).any { it.text.isEmpty() || it.text.toString() == getString(R.string.seller_opening) } ||
                closingSpinners(view).any { it.text.isEmpty() || it.text.toString() == getString(R.string.seller_closing) }
        when {
            unpicked -> showToast(getString(R.string.error_select_valid_time))
            latitude.isNullOrEmpty() || longitude.isNullOrEmpty() -> showToast("Please correct your address")
            else -> {
                // The progress dialog stays up until the result observer dismisses it.
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                viewModel.updateSellerAddress(buildRequest(view))
            }
        }
    }

    private fun buildRequest(view: View): SellerAddressHoursRequest {
        // Each spinner text, "N/A" included, goes through convertTo24Hour; index i is day i in the
        // order of openingSpinners.
        val opening = openingSpinners(view).map { it.text.toString().convertTo24Hour() }
        val closing = closingSpinners(view).map { it.text.toString().convertTo24Hour() }
        return SellerAddressHoursRequest().apply {
            addressOne = view.etStreet.text.toString()
            // The second address line is always sent empty.
            addressTwo = ""
            city = view.etRegion.text.toString()
            state = view.etState.text.toString()
            country = sellerProfile.country?.toString() ?: ""
            zipcode = view.etpinCode.text.toString()
            mondayOpen = opening[0]; mondayClose = closing[0]
            tuesdayOpen = opening[1]; tuesdayClose = closing[1]
            wednesdayOpen = opening[2]; wednesdayClose = closing[2]
            thursdayOpen = opening[3]; thursdayClose = closing[3]
            fridayOpen = opening[4]; fridayClose = closing[4]
            saturdayOpen = opening[5]; saturdayClose = closing[5]
            sundayOpen = opening[6]; sundayClose = closing[6]
            latitude = this@AddressAndHoursFragment.latitude
            longitude = this@AddressAndHoursFragment.longitude
            // Falls back to the device's default time-zone ID when the profile has none.
            timezone = sellerProfile.sellerTimeZone?.toString() ?: TimeZone.getDefault().id
            vendorID = sellerProfile.vendorId?.toString()
            deviceId = ServiceHolder.getInstance(context).persistenceServices.getString("pref_key_firebase_token")
            // Event dates are set only for vendorId "3". For other sellers they stay unset, so
            // saveProfile's null checks keep the stored ones.
            if (sellerProfile.vendorId.toString() == "3") {
                eventStartDate = view.etEventStartDay.text.toString().getAPIPrefferedDate()
                eventEndDate = view.etEventEndDay.text.toString().getAPIPrefferedDate()
            }
        }
    }

    private fun initUpdateSellerAddressObserver() {
        viewModel.updateSellerAddressResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            // The Pair carries the response first and an error second. A non-null second means the
            // call failed; otherwise only status 1 is success, and any other status shows the
            // response's error text.
            if (it!!.second == null) {
                if (it.first?.status == 1) {
                    saveProfile()
                    // The server's data text becomes the dialog message, with a local success
                    // string when it is null.
                    showUpdateSuccessDialog(it.first!!.data ?: getString(R.string.seller_address_update_success))
                } else showToast(it.first?.error)
            } else showToast("Oops! Something went wrong")
        })
    }

    /* Keeps the stored profile in step with what the server accepted. */
    private fun saveProfile() {
        val view = view ?: return
        // The request is rebuilt from the current view rather than kept from the send, so the
        // stored profile matches what is on screen. If the view is gone, nothing is saved.
        val request = buildRequest(view)
        sellerProfile.address1 = request.addressOne
        sellerProfile.city = request.city
        sellerProfile.state = request.state
        sellerProfile.zip = request.zipcode
        sellerProfile.latitude = request.latitude
        sellerProfile.longitude = request.longitude
        // Hours are copied only into an existing first entry; a profile with no businesshours
        // keeps none.
        sellerProfile.businesshours?.firstOrNull()?.apply {
            mondayOpen = request.mondayOpen; mondayClose = request.mondayClose
            tuesdayOpen = request.tuesdayOpen; tuesdayClose = request.tuesdayClose
            wednesdayOpen = request.wednesdayOpen; wednesdayClose = request.wednesdayClose
            thursdayOpen = request.thursdayOpen; thursdayClose = request.thursdayClose
            fridayOpen = request.fridayOpen; fridayClose = request.fridayClose
            saturdayOpen = request.saturdayOpen; saturdayClose = request.saturdayClose
            sundayOpen = request.sundayOpen; sundayClose = request.sundayClose
        }
        if (request.eventStartDate != null) sellerProfile.eventStartDate = request.eventStartDate
        if (request.eventEndDate != null) sellerProfile.eventEndDate = request.eventEndDate
        viewModel.saveSellerProfile(sellerProfile)
    }

    private fun showUpdateSuccessDialog(message: String) {
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context, "Success", message, "Ok", this, TAG_SUCCESS_DIALOG)
        // Shown in the child fragment manager; its buttons call back into this fragment.
        mSuccessAlertDialog!!.show(childFragmentManager, "address_success")
    }

    override fun onNegativeButtonClicked(tag: Int) {
        mSuccessAlertDialog?.dismiss()
    }

    /**
     * Inside EditSellerProfileActivity, the activity finishes with RESULT_OK and "result" set to
     * "1" for its caller. Anywhere else, the back stack is popped to return to the screen before.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        mSuccessAlertDialog?.dismiss()
        if (activity != null && activity is EditSellerProfileActivity) {
            setActivityResult("result", "1")
            activity!!.finish()
        } else
            fragmentManager!!.popBackStack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, cancellations and null data are ignored here.
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK && data != null) {
            val place = Autocomplete.getPlaceFromIntent(data)
            // The picker asks only for ID, NAME and LAT_LNG (see the row's listener), so the
            // street is set from the name and the rest must come from geocoding.
            view!!.etStreet.setText(place.name)
            // A place without coordinates stops here, leaving the old latitude, longitude, city,
            // state and zip.
            val latLng = place.latLng ?: return
            latitude = latLng.latitude.toString()
            longitude = latLng.longitude.toString()
            // Without a Geocoder the new coordinates are kept, but city, state and zip keep their
            // old text.
            if (!Geocoder.isPresent()) {
                showToast(getString(R.string.no_geocoder_available))
                return
            }
            val location = Location("")
            location.latitude = latLng.latitude
            location.longitude = latLng.longitude
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            // The service reports back through addressResultReceiver; starting it from the
            // application context does not tie it to this activity.
            val intent = Intent(activity, FetchAddressIntentService::class.java)
            intent.putExtra(Constants.RECEIVER, addressResultReceiver)
            intent.putExtra(Constants.LOCATION_DATA_EXTRA, location)
            context!!.applicationContext.startService(intent)
        }
    }

    /* Fills city, state and zip from the geocoded place; the street stays the picked place's name. */
    private fun updateAddress(address: Address) {
        val view = view ?: return
        // The geocoded feature name replaces the street only if the address did not come from the
        // picker or the street is still empty. For example, after a pick the place's name stays in
        // the street field.
        if (!fromGooglePlace || view.etStreet.text.isNullOrEmpty()) view.etStreet.setText(address.featureName)
        // Cleared so that a later result with no picker involved may replace the street.
        fromGooglePlace = false
        view.etRegion.setText(address.locality)
        view.etState.setText(address.adminArea)
        view.etpinCode.setText(address.postalCode)
    }

    private inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            // Closes the progress dialog shown before the service was started, whether the lookup
            // worked or not.
            ProgressUtils.dismissProgressDialog()
            val address = resultData.getParcelable<Parcelable>(Constants.RESULT_ADDRESS_KEY) as Address?
            if (resultCode == Constants.SUCCESS_RESULT && address != null) updateAddress(address)
            else showToast(resultData.getString(Constants.RESULT_DATA_KEY))
        }
    }

    companion object {
        /**
         * No arguments are set, so onCreate uses the stored seller profile.
         */
        fun newInstance() = AddressAndHoursFragment()
    }
}

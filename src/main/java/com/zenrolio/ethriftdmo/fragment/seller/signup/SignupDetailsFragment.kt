/*
 * Runs the last seller signup step, which collects a have-and-hold fee and a shop description and
 * then submits the stored SellerSignup. A Register click checks the terms checkbox and the form,
 * copies the two texts into the SellerSignup read from persistence, and passes it to sellerSignUp.
 * sellerSignUp checks the remaining fields by vendorID and opens a confirm dialog. That dialog's
 * positive button fetches a Firebase instance token and calls viewModel.sellerRegistration. The
 * observer registered in onActivityCreated handles the result: it saves the auth token, device
 * token, user and seller, then opens MainActivity. All three dialogs report back through
 * PopupButtonCallback, and the integer tags route each button press to the right handler.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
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
import com.zenrolio.ethriftdmo.dialog.alert.WarningDialog
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.bean.User
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.model.response.SellerSignupRespone
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.factory.SignupDetailsViewModelFacory
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

/**
 * This fragment is used for the seller signup details step. Here, the user enters the have-and-hold
 * fee and store description, agrees to the terms and registers the store.
 */

class SignupDetailsFragment : BaseFragment(), PopupButtonCallback {

    /**
     * Read from the fragment arguments in onViewCreated; its title completes the Register button
     * label.
     */
    private lateinit var mBusinessType: BusinessType
    private var mTermsAndConditionDialog: TermsAndConditionDialog? = null
    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var mConfirmAlertDialog: WarningDialog? = null

    /**
     * Each dialog gets one of these tags and passes it back in the button callbacks, so the three
     * values must differ for routing to work.
     */
    private var TAG_TERMS_DIALOG: Int = 300
    private var TAG_ERROR_DIALOG: Int = 400
    private var TAG_CONFIRM_DIALOG = 200

    private lateinit var viewModel: SignupDetailsViewModel

    // Terms and conditions string for the terms & conditions dialogue
    private lateinit var termsAndConditions: String
    /**
     * Reloaded from persistence on every Register click. checkAddressWithGeocode and the result
     * observer read it later, and both run only after such a click.
     */
    private lateinit var sellerSignup: SellerSignup

    /**
     * The form is built here because onViewCreated, which runs after this, adds its fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Initialize the object variables
        storeDetailForm = Form(context)

        return inflater.inflate(R.layout.signup_details_fragment, container, false)
    }

    private lateinit var storeDetailForm : Form

    /**
     * The observer uses this fragment as its lifecycle owner, so results are delivered only while
     * the fragment is active.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory: SignupDetailsViewModelFacory = InjectorUtils
                .provideSignupDetailsViewModelFacory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
                .get(SignupDetailsViewModel::class.java)
        initSellerRegistrationObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the arguments were not set, so the fragment must be created through
        // newInstance.
        mBusinessType = arguments!!.getSerializable(BUSINESS_TYPE) as BusinessType
        // Cached so the terms dialog can show the text without reading preferences again.
        termsAndConditions = PreferenceServiceImpl.getInstance(context).getString("PREF_KEY_TERMS_AND_CONDITIONS")
        requireView().findViewById<DosisTextView>(R.id.tvRegister).text = "Register My " + mBusinessType.title

        // Both inputs must be non-empty. The Register click checks this through isValid.
        storeDetailForm.addFields(mutableListOf(
                Field.using(requireView().findViewById<DosisEditText>(R.id.etHaveAndHoldFee)).validate(NotEmpty.build(context)),
                Field.using(requireView().findViewById<DosisEditText>(R.id.etShopDescription)).validate(NotEmpty.build(context))
        ))

        requireView().findViewById<DosisTextView>(R.id.tvRegister).setOnClickListener {

            // Reading the object fresh picks up whatever the earlier signup steps saved.
            sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup
                  val   checkBox = requireView().findViewById<CheckBox>(R.id.checkbox_terms)
            // The checkbox is tested before the form, so an unchecked box shows the terms error
            // even when the inputs are empty.
            if(checkBox.isChecked) {
                if (!storeDetailForm.isValid()) return@setOnClickListener
                // The shop description text goes into both storePolicies and storeAboutus.
                sellerSignup.haveHoldFee = requireView().findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString()
                sellerSignup.storePolicies = requireView().findViewById<DosisEditText>(R.id.etShopDescription).text.toString()
                sellerSignup.storeAboutus = requireView().findViewById<DosisEditText>(R.id.etShopDescription).text.toString()
                sellerSignUp(sellerSignup)
            } else {
                showErrorDialog("Please agree the terms and conditions.")
            }
        }

        requireView().findViewById<DosisTextView>(R.id.tv_terms_and_conditions).setOnClickListener { showTermsAndConditions() }
        requireView().findViewById<DosisTextView>(R.id.tvClickHere).setOnClickListener { showHowHaveAndHoldWorks() }
    }

    private fun sellerSignUp(sellerSignup: SellerSignup) {
        // Any core account field that is null or empty stops the signup with an error dialog.
        if (sellerSignup.firstName.isNullOrEmpty() || sellerSignup.lastName.isNullOrEmpty() || sellerSignup.userName.isNullOrEmpty() || sellerSignup.storeName.isNullOrEmpty() || sellerSignup.phone.isNullOrEmpty() || sellerSignup.email.isNullOrEmpty() || sellerSignup.password.isNullOrEmpty() ) {
            showErrorDialog("One or more entered fields contains white space only!")
            return
        }
        // For any vendorID other than "4", four address fields and all fourteen daily open and
        // close times must be filled.
        if (!sellerSignup.vendorID.equals("4")){
            if (sellerSignup.addressOne.isNullOrEmpty() || sellerSignup.city.isNullOrEmpty() || sellerSignup.state.isNullOrEmpty() ||
                    sellerSignup.zipcode.isNullOrEmpty() || sellerSignup.mondayOpen.isNullOrEmpty() || sellerSignup.mondayClose.isNullOrEmpty() || sellerSignup.tuesdayOpen.isNullOrEmpty() ||
                    sellerSignup.tuesdayClose.isNullOrEmpty() || sellerSignup.wednesdayOpen.isNullOrEmpty() || sellerSignup.wednesdayClose.isNullOrEmpty() ||
                    sellerSignup.thursdayOpen.isNullOrEmpty() || sellerSignup.thursdayClose.isNullOrEmpty() || sellerSignup.fridayOpen.isNullOrEmpty() || sellerSignup.fridayClose.isNullOrEmpty() ||
                    sellerSignup.saturdayOpen.isNullOrEmpty() || sellerSignup.saturdayClose.isNullOrEmpty() || sellerSignup.sundayOpen.isNullOrEmpty() || sellerSignup.sundayClose.isNullOrEmpty()
            ) {
                showErrorDialog("Please fill hours and address!")
                return
            }
        }
        // vendorID "3" also needs both event dates; either one missing shows the same message.
        if (sellerSignup.vendorID.equals("3")){
            if (sellerSignup.eventStartDate.isNullOrEmpty()){
                showErrorDialog("Please fill event start date and end date!")
                return
            }
            if (sellerSignup.eventEndDate.isNullOrEmpty()){
                showErrorDialog("Please fill event start date and end date!")
                return
            }
        }

        if (!sellerSignup.vendorID.equals("4")){
            // Requires exactly four images, so three or five fail. The !! throws if storeImage is
            // null.
            if (sellerSignup.storeImage!!.size!=4){
                showErrorDialog("Please upload images!")
                return
            }
        }
         // Registration starts only when this dialog's positive button reaches
         // onPositiveButtonClicked.
         showConfirmDialog(resources.getString(R.string.message_dialog_confime_address))
    }


    /**
     * Observe the seller registration result
     */
    private fun initSellerRegistrationObserver() {
        // The result is a pair of the response and an error. The progress dialog opened in
        // checkAddressWithGeocode is closed first, whatever the outcome.
        viewModel.sellerRegistrationResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            it!!.let {
                // Success needs no error and a response status of 1. A status other than 1 toasts
                // the response's error text instead.
                if (it.second == null) {
                    if (it.first != null && 1 == it.first!!.status) {
                        val sellerSignupResponse : SellerSignupRespone = it.first!!
                        // The returned token is stored as the authentication key, and the device
                        // ID set before registration is stored as the Firebase token.
                        ServiceHolder.getInstance(context).persistenceServices.saveString(
                                "pref_key_authentication", sellerSignupResponse.sellerInfo!!.token)

                        ServiceHolder.getInstance(context).persistenceServices.saveString(
                                "pref_key_firebase_token",
                                sellerSignup.deviceID
                        )


                        // A new User carrying only the vendorId is persisted.
                        val user = User()
                        user.vendorId = sellerSignupResponse.sellerInfo!!.vendorId
                        ServiceHolder.getInstance(context).persistenceServices.saveUser(user)
                        viewModel.saveSeller(sellerSignupResponse.sellerInfo!!)
                        // Saving an empty SellerSignup clears the data collected across the signup
                        // steps.
                        viewModel.saveSellerSignup(SellerSignup())
                        Log.d("AddressAndHours","====================================")
                        // Finishing the host activity removes the signup screens from the back
                        // stack, so Back from MainActivity does not return here.
                        showNextScreen(MainActivity::class.java,Bundle())
                        activity!!.finish()

                    }else{
                        showToast(it.first!!.error)
                    }

                } else {
                    // A non-null error only produces a generic toast; nothing is retried.
                    showToast("Oops! Something went wrong")
                }
            }
        })

    }

    /**
     * Fetch the device token and start the seller registration
     */
    private fun checkAddressWithGeocode() {
        // The confirm dialog is dismissed before the blocking progress dialog appears.
        hideConfirmDialog();
        var activity = getActivity()!!
        ProgressUtils.showProgressDialog("", "Signing up", activity, false)
        // get firebase token and do signup here
        val instanceIdResult: Task<InstanceIdResult> = FirebaseInstanceId.getInstance().getInstanceId()
        // The success listener is scoped to the activity, so it is dropped if the activity stops.
        // On failure, only the progress dialog is dismissed and no registration is sent.
        instanceIdResult.addOnSuccessListener(activity, OnSuccessListener<InstanceIdResult> { instanceIdResult ->
            val deviceToken = instanceIdResult!!.token
            // Stored on the signup so the request carries the token and the observer can persist
            // it afterwards.
            sellerSignup.deviceID = deviceToken
            Log.d("SignupAddresAndHours","=========================================")
            viewModel.sellerRegistration(sellerSignup)
        }).addOnFailureListener { ProgressUtils.dismissProgressDialog() }
    }

    /**
     * Opens the have-and-hold help page in a browser.
     */
    private fun showHowHaveAndHoldWorks() {
        showInBrowser("https://marketplace.example/help/have-and-hold/")
    }

    /**
     * Launch the terms and conditions dialog
     */
    private fun showTermsAndConditions() {
        // Any earlier instance is dismissed first so repeated taps do not stack dialogs.
        hideTermsAndConditions()
        mTermsAndConditionDialog = TermsAndConditionDialog.newInstance(termsAndConditions, activity, this, TAG_TERMS_DIALOG)
        mTermsAndConditionDialog!!.show(childFragmentManager, "terms")
    }

    /**
     * Dismiss the terms & condition dialog
     */
    private fun hideTermsAndConditions() {
        if (mTermsAndConditionDialog != null) {
            mTermsAndConditionDialog!!.dismiss()
        }
    }

    /**
     * Launch the error dialog
     */
    private fun showErrorDialog(msg :String) {
        // Dismissing the previous error dialog keeps only one visible when validation fails
        // repeatedly.
        hideErrorDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(context, "Error!", msg, "OK", this, TAG_ERROR_DIALOG)
        mErrorAlertDialog!!.show(childFragmentManager, "terms")
    }

    /**
     * Dismiss the error dialog
     */
    private fun hideErrorDialog() {
        if (mErrorAlertDialog != null) {
            mErrorAlertDialog!!.dismiss()
        }
    }

    /**
     * Launch the confime dialog for address
     */
    private fun showConfirmDialog(msg :String) {
        hideConfirmDialog()
        // The message text comes from a string resource that sellerSignUp passes in.
        mConfirmAlertDialog = WarningDialog.newInstance(context, "Address Confirmation", msg, "OK", this, TAG_CONFIRM_DIALOG)
        mConfirmAlertDialog!!.show(childFragmentManager, "conrifm_address")
    }

    /**
     * Dismiss the confime dialog
     */
    private fun hideConfirmDialog() {
        if (mConfirmAlertDialog != null) {
            mConfirmAlertDialog!!.dismiss()
        }
    }

    /**
     * The negative button on any of the dialogs only dismisses that dialog.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        if (tag == TAG_TERMS_DIALOG) {
            hideTermsAndConditions()
        } else if (tag == TAG_ERROR_DIALOG) {
            hideErrorDialog()
        }else if (tag == TAG_CONFIRM_DIALOG) {
            hideConfirmDialog()
        }
    }

    /**
     * Only the confirm dialog's positive button moves on to registration; the other two just
     * dismiss.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        if (tag == TAG_TERMS_DIALOG) {
            hideTermsAndConditions()
        } else if (tag == TAG_ERROR_DIALOG) {
            hideErrorDialog()
        }else if (tag == TAG_CONFIRM_DIALOG) {
           checkAddressWithGeocode()
        }
    }

    companion object {
        private val BUSINESS_TYPE = "business_type"

        /**
         * The business type is passed through the arguments bundle, which onViewCreated reads
         * under the same key.
         */
        fun newInstance(mBusinessType: BusinessType): SignupDetailsFragment {
            return SignupDetailsFragment().apply { arguments = bundleOf(BUSINESS_TYPE to mBusinessType) }
        }
    }
}

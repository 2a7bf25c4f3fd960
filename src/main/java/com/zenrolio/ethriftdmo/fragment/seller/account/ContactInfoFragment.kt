/*
 * Shows the seller's contact details in editable fields, checks them, and sends changes through
 * ContactInfoViewModel. onCreate picks the profile from the "DATA" argument or from persistence.
 * onViewCreated fills the fields and registers the validation rules. onActivityCreated builds the
 * view model and starts observing its result. Tapping update on a valid form shows a progress
 * dialog and starts the request; the observer then dismisses it, copies the field text into the
 * profile, saves it, and shows a success dialog whose positive button leaves the screen.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.IsUsPhoneNumber
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.google.gson.Gson

class ContactInfoFragment : BaseFragment(), PopupButtonCallback {

    private lateinit var viewModel: ContactInfoViewModel

    private lateinit var mBaseActivity: BaseActivity
    private lateinit var mSuccessAlertDialog: SuccessAlertDialog
    private lateinit var contactForm: Form
    private lateinit var sellerProfile: SellerProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        // Use the passed-in profile if any, otherwise the stored one
        if (arguments != null)
            // The "DATA" argument must hold a serialized SellerProfile; any other type makes this
            // cast throw.
            sellerProfile = arguments!!.getSerializable("DATA") as SellerProfile
        else
            sellerProfile = ServiceHolder.getInstance(context).persistenceServices.sellerProfile
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new Form is built for each view, here, so it already exists when onViewCreated adds
        // the fields.
        contactForm = Form(context)
        return inflater.inflate(R.layout.contact_info_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs the fragment to be attached, since context is forced non-null.
        val factory = InjectorUtils.provideContactInfoViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(ContactInfoViewModel::class.java)

        // The fragment is the lifecycle owner, so results only arrive while it is active.
        initUpdateSellerContactInfoObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBaseActivity = activity as BaseActivity
        mBaseActivity.setTitle("Contact Info")

        (view.findViewById<DosisEditText>(R.id.etBusinessName)).setText(sellerProfile.storename.toString())
        (view.findViewById<DosisEditText>(R.id.etFirstName)).setText(sellerProfile.firstName.toString())
        (view.findViewById<DosisEditText>(R.id.etLastName)).setText(sellerProfile.lastName.toString())
        (view.findViewById<DosisEditText>(R.id.etUserName)).setText(sellerProfile.username.toString())
        (view.findViewById<DosisEditText>(R.id.etPhoneNumber)).setText(sellerProfile.phone.toString())
        (view.findViewById<DosisEditText>(R.id.etEmail)).setText(sellerProfile.email.toString())
        (view.findViewById<DosisEditText>(R.id.etUserName)).isEnabled = false

        // Phone and email each appear twice, once per rule, so both the non-empty check and the
        // format check apply. Username is checked even though its field is disabled and its value
        // is never sent.
        contactForm.addFields(
            mutableListOf(
                Field.using(view.findViewById<DosisEditText>(R.id.etBusinessName))
                    .validate(NotEmpty.build(context)),
                Field.using(view.findViewById<DosisEditText>(R.id.etFirstName))
                    .validate(NotEmpty.build(context)),
                Field.using(view.findViewById<DosisEditText>(R.id.etLastName))
                    .validate(NotEmpty.build(context)),
                (Field.using(view.findViewById<DosisEditText>(R.id.etUserName))
                    .validate(NotEmpty.build(context))),
                Field.using(view.findViewById<DosisEditText>(R.id.etPhoneNumber))
                    .validate(NotEmpty.build(context)),
                Field.using(view.findViewById<DosisEditText>(R.id.etPhoneNumber))
                    .validate(IsUsPhoneNumber.build(context)),
                Field.using(view.findViewById<DosisEditText>(R.id.etEmail))
                    .validate(NotEmpty.build(context)),
                Field.using(view.findViewById<DosisEditText>(R.id.etEmail))
                    .validate(IsEmail.build(context))
            )
        )
        view.findViewById<DosisTextView>(R.id.tvUpdate).setOnClickListener {
            // The request is sent only when every field passes; the progress dialog stays up until
            // the observer dismisses it.
            if (contactForm.isValid) {
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                viewModel.updateSellerContactInfo(
                    view.findViewById<DosisEditText>(R.id.etBusinessName).text.toString(),
                    view.findViewById<DosisEditText>(R.id.etFirstName).text.toString(),
                    view.findViewById<DosisEditText>(R.id.etLastName).text.toString(),
                    view.findViewById<DosisEditText>(R.id.etPhoneNumber).text.toString(),
                    view.findViewById<DosisEditText>(R.id.etEmail).text.toString()
                )
            }
        }
    }

    private fun initUpdateSellerContactInfoObserver() {
        viewModel.updateSellerContactInfoResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()

            Log.d("DATA", Gson().toJson(it))
            // A null second value means no transport error; status 1 then means the server
            // accepted the change. Otherwise the server's error text is shown.
            if (it!!.second == null) {
                if (it.first?.status == 1) {
                    // The profile takes the current field text, not data from the response, and is
                    // then saved locally.
                    sellerProfile.storename =
                        view!!.findViewById<DosisEditText>(R.id.etBusinessName).text.toString()
                    sellerProfile.firstName =
                        view!!.findViewById<DosisEditText>(R.id.etFirstName).text.toString()
                    sellerProfile.lastName =
                        view!!.findViewById<DosisEditText>(R.id.etLastName).text.toString()
                    sellerProfile.phone =
                        view!!.findViewById<DosisEditText>(R.id.etPhoneNumber).text.toString()
                    sellerProfile.email =
                        view!!.findViewById<DosisEditText>(R.id.etEmail).text.toString()
                    viewModel.saveSellerProfile(sellerProfile)
                    // On success the response data is the message shown; a null data value would
                    // throw here.
                    showUpdateSuccessDialog(it.first!!.data!!)
                } else
                    showToast(it.first!!.error)
            } else showToast("Oops! Something went wrong")
        })
    }


    private fun showUpdateSuccessDialog(message: String) {
        // Tag 100 is passed in, but the button callbacks below ignore their tag.
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context, "Success", message, "Ok", this, 100)
        mSuccessAlertDialog.show(childFragmentManager, "contact_success")
    }

    private fun hideUpdateSuccessDialog() {
        // mSuccessAlertDialog is only set by showUpdateSuccessDialog, so this assumes the dialog
        // was shown first.
        mSuccessAlertDialog.dismiss()
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
        // Inside EditSellerProfileActivity, "1" is returned under key "result" and the activity
        // closes. In any other host the fragment is popped off the back stack instead.
        if (activity != null && activity is EditSellerProfileActivity) {
            setActivityResult("result", "1")
            activity!!.finish()
        } else
            fragmentManager!!.popBackStack()
    }

    companion object {

        /**
         * No arguments are set, so onCreate falls back to the stored profile.
         */
        fun newInstance(): ContactInfoFragment {
            return ContactInfoFragment()
        }
    }
}

/*
 * Drives the contact-details page of a seller signup pager. It builds a rule-based form over eight
 * text fields, restores earlier answers from the persisted SellerSignup, and checks the username
 * and email with the server as the user types. Those checks run asynchronously and leave their
 * results in the isUserExist and isEmailExist flags. The flags start true and turn false only on a
 * reply saying the value is free. Next passes only when the form rules hold and both flags are
 * false; it then copies the fields into the persisted record, saves it through the view model and
 * asks the parent SellerSignupPagerFragment to move on.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.model.response.ShopperUsernameExistResponse
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.afterTextChanged
import com.zenrolio.ethriftdmo.util.hasSpaces
import com.zenrolio.ethriftdmo.util.isValidEmail
import com.zenrolio.ethriftdmo.util.validator.EqualTextMatcher
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.HasMinimumLength
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.IsUsPhoneNumber
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also serves as the button callback for the error dialog it opens, so the dialog's button presses
 * come back to this fragment.
 */
class SignupContactInfoFragment : BaseFragment(), PopupButtonCallback {

    private lateinit var viewModel: SignupContactInfoViewModel
    private lateinit var etBusinessName: EditText
    private lateinit var etFirstName: EditText
    private lateinit var etLastName: EditText
    private lateinit var etUserName: EditText
    private lateinit var etPhoneNumber: EditText
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var etConfirmPassword: EditText
    private lateinit var sellerSignup: SellerSignup

    private lateinit var contactInfoForm: Form
    private var mBusinessType: BusinessType? = null

    /**
     * Both flags mean "not yet confirmed free". True blocks Next, and only a server reply for the
     * current text with a non-zero status sets them false.
     */
    private var isUserExist: Boolean = true
    private var isEmailExist: Boolean = true
    private lateinit var mErrorAlertDialog: ErrorAlertDialog

    /**
     * Tag handed to the dialog and passed back to the button callbacks, which do not check it.
     */
    private val TAG_ERROR_DIALOG = 100

    @SuppressLint("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.signup_contact_info_fragment, container, false)


        // The form and its fields are set up here, before onViewCreated wires the Next button that
        // calls isValid.
        contactInfoForm = Form(context)
        etBusinessName = v.findViewById(R.id.etBusinessName)
        etFirstName = v.findViewById(R.id.etFirstName)
        etLastName = v.findViewById(R.id.etLastName)
        etUserName = v.findViewById(R.id.etUserName)
        etPhoneNumber = v.findViewById(R.id.etPhoneNumber)
        etEmail = v.findViewById(R.id.etEmail)
        etPassword = v.findViewById(R.id.etPassword)
        etConfirmPassword = v.findViewById(R.id.etConfirmPassword)

        // Each Field carries one rule. Phone, email and password each appear twice, so they get
        // both a presence check and a format check. The last entry ties password and confirmation
        // together for an equality check. A 7-character password fails HasMinimumLength even when
        // both entries match.
        val fields = mutableListOf(
            Field.using(etBusinessName).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etFirstName).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etLastName).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etUserName).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etPhoneNumber).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etPhoneNumber).validate(
                IsUsPhoneNumber
                    .build(context)
            ),
            Field.using(etEmail).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etEmail).validate(
                IsEmail
                    .build(context)
            ),
            Field.using(etPassword).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etPassword).validate(
                HasMinimumLength.build(context, 8)
            ),
            Field.using(etConfirmPassword).validate(
                NotEmpty
                    .build(context)
            ),
            Field.using(etPassword, etConfirmPassword).validate(
                EqualTextMatcher
                    .build(context)
            )
        )

        contactInfoForm.addFields(fields)

        return v
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onActivityCreated, so viewModel is already assigned here.
        viewModel.fetchSellerSignup()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // context!! throws if the fragment is not attached. The view model is scoped to this
        // fragment through ViewModelProviders.
        val factory = InjectorUtils.provideSignupContactInfoViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
            .get(SignupContactInfoViewModel::class.java)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken from the app-wide persistence holder, so this page edits the record held there
        // rather than a private copy.
        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup
        // The !! and the cast both throw if the fragment was created without the business type
        // argument that newInstance puts in.
        mBusinessType = arguments!!.getSerializable(BUSINESS_TYPE) as BusinessType

        // The vendor ID is compared as a string. Only the hint changes; the field keeps its
        // NotEmpty rule.
        if (sellerSignup.vendorID == "4"){
            etBusinessName.hint = "Public Seller Name"
        }

        // verify user exists
        etUserName.afterTextChanged {
            // Cleared on every edit so an earlier "available" result cannot let a changed name
            // through. Names with spaces are never sent to the server, so the flag stays true.
            isUserExist = true
            if (it.hasSpaces()) {
                etUserName.error = resources.getString(R.string.error_username_whitespace)
            } else {
                // Each edit sends a request. A reply that arrives after the text has changed is
                // discarded in the callback.
                verifyUserExists(it)
            }
        }


        // verify email exists
        etEmail.afterTextChanged {

            // Reset as with the username, so a changed address must be confirmed again.
            isEmailExist = true

            // Nothing is checked or shown until the text is longer than three characters. For
            // example, "a@b" (length 3) leaves the flag true with no error, so Next cannot pass
            // with it.
            if (it.length > 3) {
                if (it.isValidEmail()) verifyEmailExists(it)
                else etEmail.error = resources.getString(R.string.error_email_invalid)
            }
        }


        // save contact info and go to the next page
        view.findViewById<DosisTextView>(R.id.tvNext).setOnClickListener {
            hideSoftKeyBoard()
            // isValid applies every rule built in onCreateView. The server flags are consulted
            // only after all those rules pass.
            if (contactInfoForm.isValid) {
                // Checked first so a name with spaces shows the whitespace error rather than the
                // exists one.
                if (etUserName.text.toString().hasSpaces()) {
                    etUserName.error = resources.getString(R.string.error_username_whitespace)
                } else if (isUserExist) {
                    etUserName.error = resources.getString(R.string.error_username_exists)
                } else if (isEmailExist) {
                    etEmail.error = resources.getString(R.string.error_email_exists)
                } else {
                    // Re-read from the holder so the values land on the record the holder
                    // currently returns.
                    sellerSignup =
                        ServiceHolder.getInstance(context).persistenceServices.sellerSignup

                    sellerSignup.storeName = etBusinessName.text.toString()
                    sellerSignup.firstName = etFirstName.text.toString()
                    sellerSignup.lastName = etLastName.text.toString()
                    sellerSignup.userName = etUserName.text.toString()
                    sellerSignup.phone = etPhoneNumber.text.toString()
                    sellerSignup.email = etEmail.text.toString()
                    sellerSignup.password = etPassword.text.toString()
                    // The record is stored before the pager is asked to change page.
                    viewModel.saveSellerSignup(sellerSignup)

                    (parentFragment as SellerSignupPagerFragment).showNext()
                }
            }
        }

        // save and go back to the previous page
        view.findViewById<DosisTextView>(R.id.tvPrevious).setOnClickListener {
            // Saves sellerSignup as last loaded. Unlike Next, it does not first copy in the text
            // typed on this page.
            viewModel.saveSellerSignup(sellerSignup)
            (parentFragment as SellerSignupPagerFragment).showPrevious()
        }

        // Fills the fields from the stored record, so returning to this page shows earlier
        // answers.
        setUpView()
    }


    /**
     * Copies only non-empty stored values into the fields and leaves the rest untouched. The
     * stored password fills both password boxes, so the equality rule holds on return.
     */
    private fun setUpView() {
        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup
        if (!sellerSignup.storeName.isNullOrEmpty()) etBusinessName.setText(sellerSignup.storeName)
        if (!sellerSignup.firstName.isNullOrEmpty()) etFirstName.setText(sellerSignup.firstName)
        if (!sellerSignup.lastName.isNullOrEmpty()) etLastName.setText(sellerSignup.lastName)
        if (!sellerSignup.userName.isNullOrEmpty()) etUserName.setText(sellerSignup.userName)
        if (!sellerSignup.phone.isNullOrEmpty()) etPhoneNumber.setText(sellerSignup.phone)
        if (!sellerSignup.email.isNullOrEmpty()) etEmail.setText(sellerSignup.email)
        if (!sellerSignup.password.isNullOrEmpty()) {
            etPassword.setText(sellerSignup.password)
            etConfirmPassword.setText(sellerSignup.password)
        }
    }


    /**
     * Asks the server whether the name is taken. The answer arrives on the Retrofit callback and
     * changes only isUserExist, the field error and possibly a dialog.
     */
    private fun verifyUserExists(userName: String) {
        NetworkServicesImpl
            .getInstance()
            .checkShopperUsernameExists(userName, object : Callback<ShopperUsernameExistResponse> {
                override fun onFailure(call: Call<ShopperUsernameExistResponse>?, t: Throwable?) {
                    // Failures are only logged. isUserExist stays true, so Next keeps reporting
                    // the name as taken until a later reply clears it.
                    if (t is UnknownHostException) {
                        Log.d("shopper signup", "verifyUserExists -> onFailure -> No internet connection")
                    } else {
                        Log.d("shopper signup", "verifyUserExists -> onFailure -> Internal server error")
                    }
                }

                override fun onResponse(
                    call: Call<ShopperUsernameExistResponse>?,
                    response: Response<ShopperUsernameExistResponse>?
                ) {
                    Log.d("shopper signup", "verifyUserExists -> onResponse -> ${response?.code()}")
                    // A reply for a name that is no longer in the field is ignored.
                    if (userName != etUserName.text.toString()) return
                    when (response) {
                        // A null response is turned into an exception rather than treated as an
                        // answer.
                        null -> throw NullPointerException()

                        else -> {
                            response.body()?.let {
                                // Status 0 marks the name as taken and shows the server's message;
                                // any other status frees it. Because of the !!, a status 0 reply
                                // must carry an error text or this throws.
                                if (it.status == 0) {
                                    isUserExist = true
                                    etUserName.error = it.error
                                    showErrorsDialog(it.error!!)
                                } else {
                                    isUserExist = false
                                    etUserName.error = null
                                }
                            } ?: run {
                                // A reply without a body leaves the flag as it was, which is true
                                // after the reset in the text listener.
                                showToast(resources.getString(R.string.error_something_went_wrong))
                            }
                        }
                    }
                }
            })
    }


    /**
     * Same flow as verifyUserExists, except that it compares against the email field and writes to
     * isEmailExist and the email error.
     */
    private fun verifyEmailExists(userName: String) {
        NetworkServicesImpl.getInstance()
            .checkShopperUsernameExists(userName, object : Callback<ShopperUsernameExistResponse> {
                override fun onFailure(call: Call<ShopperUsernameExistResponse>?, t: Throwable?) {
                    if (t is UnknownHostException) {
                        Log.d("shopper signup", "verifyEmailExists -> onFailure -> No internet connection")
                    } else {
                        Log.d("shopper signup", "verifyEmailExists -> onFailure -> Internal server error")
                    }
                }

                override fun onResponse(call: Call<ShopperUsernameExistResponse>?, response: Response<ShopperUsernameExistResponse>?) {
                    Log.d("shopper signup", "verifyEmailExists -> onResponse -> ${response?.code()}")
                    // A reply for an address that is no longer in the field is ignored.
                    if (userName != etEmail.text.toString()) return
                    when (response) {
                        null -> throw NullPointerException()
                        else -> {
                            response.body()?.let {
                                // Same status rule as for the username: 0 means the address is in
                                // use.
                                if (it.status == 0) {
                                    isEmailExist = true
                                    etEmail.error = it.error
                                    showErrorsDialog(it.error!!)
                                } else {
                                    isEmailExist = false
                                    etEmail.error = null
                                }
                            } ?: run {
                                showToast(resources.getString(R.string.error_something_went_wrong))
                            }
                        }
                    }
                }
            })
    }


    /**
     * Both buttons only close the dialog; the tag is ignored.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideErrorDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideErrorDialog()

    }

    private fun showErrorsDialog(message: String) {

        // Each call creates a new dialog and replaces the stored reference, so hideErrorDialog
        // closes only the most recent one.
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
            context, "Success", message,
            "Ok", this@SignupContactInfoFragment, TAG_ERROR_DIALOG
        )

        mErrorAlertDialog!!.show(childFragmentManager, "contact_success")
    }

    private fun hideErrorDialog() {
        if (mErrorAlertDialog != null) {
            mErrorAlertDialog!!.dismiss()
        }
    }


    companion object {
        /**
         * Key shared by newInstance and onViewCreated for the business type argument.
         */
        private const val BUSINESS_TYPE = "business_type"

        fun newInstance(
            mBusinessType: BusinessType
        ): SignupContactInfoFragment {

            val fragment = SignupContactInfoFragment()
            // BusinessType is stored as a Serializable, which onViewCreated reads back with
            // getSerializable and casts.
            fragment.arguments = bundleOf(
                BUSINESS_TYPE to mBusinessType
            )
            return fragment
        }
    }
}

/*
 * Runs a two-step password reset for an email address: the submit button validates the form, shows
 * a progress dialog and asks the view model whether the email exists. The result reaches the
 * emailExists observer. On status 0 it sends the reset request. The forgotPasswordResult observer
 * then closes the progress dialog and shows a success or error alert. Both alerts report back
 * through the PopupButtonCallback methods, with integer tags that tell them apart.
 */
package com.zenrolio.ethriftdmo.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.activity.ForgotPasswordViewModel
import com.google.gson.Gson

class ForgotPasswordActivity : BaseActivity(), PopupButtonCallback {

    /**
     * Each alert is kept in a field so that showing a new one can dismiss the old one first, and
     * so that the button callbacks can close it.
     */
    private var alertDialog: ErrorAlertDialog? = null
    private var successDialog: SuccessAlertDialog? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var viewModel: ForgotPasswordViewModel
    private lateinit var forgotPasswordForm: Form

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        setTitle(R.string.title_activity_forgot_password)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val factory = InjectorUtils.provideForgotPasswordViewModelFactory(this@ForgotPasswordActivity)
        // The factory from InjectorUtils builds the view model, and ViewModelProviders ties it to
        // this activity's lifecycle.
        viewModel = ViewModelProviders.of(this, factory).get(ForgotPasswordViewModel::class.java)

        // The observers are registered before the click listeners, so results from the view model
        // always have a receiver bound to this activity's lifecycle.
        initForgotPasswordObserver()
        initCheckEmailObserver()



        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<DosisTextView>(R.id.btn_submit).setOnClickListener {
            attemptForgotPassword()
        }

        // Both rules are attached to the same email field as two separate Field entries, one for
        // non-empty input and one for email format.
        forgotPasswordForm = Form(this@ForgotPasswordActivity)
        forgotPasswordForm.addFields(mutableListOf(
                Field.using(findViewById<DosisEditText>(R.id.et_email))
                        .validate(NotEmpty.build(this@ForgotPasswordActivity)),
                Field.using(findViewById<DosisEditText>(R.id.et_email))
                        .validate(IsEmail.build(this@ForgotPasswordActivity))
        ))

    }

    private fun initCheckEmailObserver() {
        // Each emitted value is a pair: a non-null second element means the check failed, and
        // otherwise the first element holds the response.
        viewModel.emailExists.observe(this, Observer { t ->
            Log.d(TAG, Gson().toJson(t))
            t!!.let {
                if (it.second != null) {
                    ProgressUtils.dismissProgressDialog()
                    showToast("Oops! Something went wrong")
                } else {
                    it.first!!.let {
                        // Status 0 moves on to the reset request, and any other status is reported
                        // as an invalid email. The progress dialog stays open on the status 0 path
                        // because the forgotPasswordResult observer closes it once the second
                        // request returns.
                        if (it.status == 0) {
                            // The email is read and trimmed again the same way as in
                            // attemptForgotPassword, so both requests use the same value.
                            viewModel.attemptForgotPassword(findViewById<DosisEditText>(R.id.et_email).text.toString().trim())
                        } else {
                            ProgressUtils.dismissProgressDialog()
                            showErrorAlertDialog("Invalid email ID")
                        }

                    }
                }
            }
        })
    }

    private fun initForgotPasswordObserver(){
        viewModel.forgotPasswordResult.observe(this, Observer { t ->
            Log.d(TAG, Gson().toJson(t))
            // The progress dialog is closed for every result, whether it is an error, a success or
            // a rejection.
            ProgressUtils.dismissProgressDialog()
            t!!.let {
                if (it.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d(TAG, "data: ${Gson().toJson(it.first!!)}")
                    it.first!!.let {
                        // Status 1 shows the server's data text as a success message, and any
                        // other status shows that same field as an error.
                        if (it.status == 1) {
                            showSuccessAlertDialog(it.data!!)
                        } else {
                            showErrorAlertDialog(it.data!!)
                        }
                    }
                }
            }
        })
    }

    private fun attemptForgotPassword() {
        // No request is sent and no progress dialog appears unless the form validates.
        if (forgotPasswordForm.isValid) {
            ProgressUtils.showProgressDialog("", "Loading", this@ForgotPasswordActivity, false)
            viewModel.checkEmailExists(findViewById<DosisEditText>(R.id.et_email).text.toString().trim())

        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The menu item is force-unwrapped, so a null item throws here.
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        val TAG = "ForgotPasswordActivity"
        /**
         * These tags are passed into the dialogs and come back in the button callbacks to identify
         * which alert was pressed.
         */
        val TAG_ERROR = 100
        val TAG_SUCCESS = 200
    }

    private fun showErrorAlertDialog(error: String) {
        // This dismisses any earlier error alert before creating a new one, so error alerts do not
        // stack.
        hideErrorAlertDialog()
        alertDialog = ErrorAlertDialog.newInstance(this@ForgotPasswordActivity, "Error", error, "Ok", this@ForgotPasswordActivity, TAG_ERROR)
        alertDialog!!.show(supportFragmentManager, "error_dialog")
    }

    private fun hideErrorAlertDialog() {
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
    }

    /**
     * The parameter named error holds the success message text.
     */
    private fun showSuccessAlertDialog(error: String) {
        hideSuccessAlertDialog()
        successDialog = SuccessAlertDialog.newInstance(this@ForgotPasswordActivity, "Success", error, "Ok", this@ForgotPasswordActivity, TAG_SUCCESS)
        successDialog!!.show(supportFragmentManager, "success_dialog")
    }

    private fun hideSuccessAlertDialog() {
        if (successDialog != null) {
            successDialog!!.dismiss()
        }
    }


    override fun onNegativeButtonClicked(tag: Int) {
        when (tag) {
            TAG_ERROR -> {
                hideErrorAlertDialog()
            }
            TAG_SUCCESS -> {
                hideSuccessAlertDialog()
            }
        }
    }

    /**
     * Only the success alert's positive button closes the activity, returning the user to the
     * previous screen; the other buttons just dismiss their alert.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        when (tag) {
            TAG_ERROR -> {
                hideErrorAlertDialog()
            }
            TAG_SUCCESS -> {
                hideSuccessAlertDialog()
                finish()

            }
        }
    }
}

/*
 * Changes the user's password. The submit button checks three fields locally, shows a progress
 * dialog and asks the view model to send the old and new passwords. The view model's result
 * LiveData delivers a pair holding a response and an error. Its observer hides the progress
 * dialog, then shows a toast for an error, a success dialog for status 1, or an error dialog for
 * any other status. Only the positive button of the success dialog, which carries tag 200, sets
 * RESULT_OK and finishes the screen.
 */
package com.zenrolio.ethriftdmo.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.activity.ChangePasswordViewModel
import com.google.gson.Gson

class ChangePasswordActivity : BaseActivity(), PopupButtonCallback {

    private lateinit var mToolbar: Toolbar

    private lateinit var viewModel: ChangePasswordViewModel

    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var mSuccessAlertDialog: SuccessAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        setTitle(R.string.title_change_password)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<DosisTextView>(R.id.btnSubmit).setOnClickListener { attemptChangePassword() }


        val factory =  InjectorUtils.provideShopperChangePasswordViewModelFactory(this)
        // ViewModelProviders returns the same view model across configuration changes, so the
        // observer is attached again on every onCreate.
        viewModel = ViewModelProviders.of(this, factory).get(ChangePasswordViewModel::class.java)
        initObservers()
    }

    private fun initObservers() {
        // The pair must be non-null, or it!! throws. The error slot is checked before the
        // response. When the error is null, the response must be non-null, and so must its data on
        // status 1 or its error text otherwise, or the !! calls throw.
        viewModel.result.observe(this, Observer<Pair<StringResponse?, Error?>>{
            Log.d("DATA", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if(it!!.second != null){
                showToast("Oops! Something went wrong")

            }else{
                val response = it.first!!
                if(response.status == 1){
                    showSuccessAlertDialog(response.data!!)

                }else{
                    showErrorAlertDialog(response.error!!)
                }
            }
        })
    }

    private fun attemptChangePassword() {
        val oldPassword: String = findViewById<DosisEditText>(R.id.etOldPassword).text.toString()
        val password: String = findViewById<DosisEditText>(R.id.etNewPassword).text.toString()
        val confirmPassword: String = findViewById<DosisEditText>(R.id.etConfirmPassword).text.toString()

        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, an empty old password is reported even if the new passwords also differ. The
        // comparison is exact, with no trimming.
        when {
            oldPassword.isEmpty() -> showToast(getString(R.string.error_change_password_old_password))
            password.isEmpty() -> showToast(getString(R.string.error_change_password_new_password))
            confirmPassword.isEmpty() -> showToast(getString(R.string.error_change_password_confirm_password))
            password != confirmPassword -> showToast(getString(R.string.error_change_password_mismatch_password))
            else -> changePassword(oldPassword, password)
        }
    }

    private fun changePassword(oldPassword: String, password: String) {
        // The progress dialog stays up until the result observer dismisses it, so every result
        // path has to reach dismissProgressDialog.
        ProgressUtils.showProgressDialog("","Updating", this, false)
        viewModel.attemptChangePassword(oldPassword, password)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
        hideErrorAlertDialog()
    }

    /**
     * Both alert dialogs send their buttons here. Tag 200 marks the success dialog, so only
     * confirming success ends the screen with RESULT_OK. Tag 100 from the error dialog just closes
     * the dialogs.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
        hideErrorAlertDialog()
        if(tag==200){
            setResult(Activity.RESULT_OK,Intent())
            finish()
        }

    }

    private fun showSuccessAlertDialog(message: String){
        // Dismissing the earlier instance first keeps two success dialogs from stacking if a
        // result arrives more than once.
        hideSuccessAlertDialog()
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(this, "Success", message, "OK", this,200)
        mSuccessAlertDialog!!.show(supportFragmentManager, "success_change_password")
    }

    private fun hideSuccessAlertDialog(){
        mSuccessAlertDialog?.dismiss()
    }

    private fun showErrorAlertDialog(message: String){
        hideErrorAlertDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(this, "Error", message, "OK", this,100)
        mErrorAlertDialog!!.show(supportFragmentManager, "error_change_password")
    }

    private fun hideErrorAlertDialog(){
        mErrorAlertDialog?.dismiss()
    }
}

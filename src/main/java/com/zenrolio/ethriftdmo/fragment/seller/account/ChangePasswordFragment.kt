/*
 * Runs the seller's change-password screen: it checks the old, new and confirm inputs through a
 * Form, asks ChangeSellerPasswordViewModel to change the password, and reacts to the published
 * result. The Form is created in onCreateView, filled with fields in onViewCreated and checked on
 * each submit, while the view model and its observer are set up in onActivityCreated. A progress
 * dialog shown on submit is dismissed when a result arrives, which then shows either a success
 * dialog or a toast. The fragment is also the dialog's button callback, and the positive button
 * leaves the screen by popping the back stack.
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
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.EqualTextMatcher
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.HasMinimumLength
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.google.gson.Gson
import kotlinx.android.synthetic.main.change_password_fragment.*

class ChangePasswordFragment : BaseFragment(), PopupButtonCallback {

    private lateinit var mSuccessAlertDialog: SuccessAlertDialog
    private lateinit var mBaseActivity: BaseActivity

    private lateinit var changeForm: Form

    private lateinit var viewModel: ChangeSellerPasswordViewModel

    companion object {
        fun newInstance() = ChangePasswordFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before the view exists so that onViewCreated can add fields to it.
        changeForm = Form(context)
        return inflater.inflate(R.layout.change_password_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this,
            InjectorUtils.provideChangeSellerPasswordViewModelFactory(context!!)
        ).get(ChangeSellerPasswordViewModel::class.java)

        // Observers
        initChangeSellerPasswordObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBaseActivity = activity as BaseActivity
        mBaseActivity.setTitle("Change Password")

        // Each Field pairs one input with one rule, and the new-password input is wrapped twice so
        // that it is checked both for being empty and for the 8-character minimum.
        val oldPasswordField = Field.using(requireView().findViewById(R.id.etOldPassword) as DosisEditText)
            .validate(NotEmpty.build(context))
        val newPasswordField = Field.using(requireView().findViewById(R.id.etNewPassword) as DosisEditText)
            .validate(NotEmpty.build(context))
        val newPasswordMinimumLength = Field.using(requireView().findViewById(R.id.etNewPassword) as DosisEditText)
            .validate(HasMinimumLength.build(context, 8))
        val confirmPasswordField = Field.using(requireView().findViewById(R.id.etConfirmPassword) as DosisEditText)
            .validate(NotEmpty.build(context))
        // Compares the confirm input against the new-password input.
        val passwordMatchField = Field.using(
            requireView().findViewById(R.id.etConfirmPassword) as DosisEditText,
            requireView().findViewById(R.id.etNewPassword) as DosisEditText
        ).validate(EqualTextMatcher.build(context))

        changeForm.addFields(
            mutableListOf(
                oldPasswordField,
                newPasswordField,
                newPasswordMinimumLength,
                confirmPasswordField,
                passwordMatchField
            )
        )

        btnSubmit.setOnClickListener {
            // Nothing is sent unless the form reports valid, and viewModel is read here only at
            // click time, after onActivityCreated has assigned it.
            if (changeForm.isValid) {
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                viewModel.changeSellerPassword(etOldPassword.text.toString(), etNewPassword.text.toString())
            }
        }

    }

    private fun initChangeSellerPasswordObserver(){
        // Captures whatever pair the retained view model already holds, so a result from an
        // earlier request is not handled again when this observer registers. The === check
        // compares references, so only a newly assigned pair gets through.
        val delivered = viewModel.changeSellerPasswordResult.value
        viewModel.changeSellerPasswordResult.observe(this, Observer {
            if (it === delivered) return@Observer
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            // A non-null error becomes a generic toast; otherwise the response must be present,
            // and status 1 means success, with the message taken from data.
            if (it!!.second == null) {
                val response = it.first!!
                if (response.status == 1) {
                    showUpdateSuccessDialog(response.data!!)
                } else {
                    showToast(response.error)
                }
            } else {
                showToast("Oops! Something went wrong")
            }
        })
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
        // Leaves this screen once the user acknowledges the success message.
        fragmentManager!!.popBackStack()
    }

    private fun showUpdateSuccessDialog(message: String){
        // Tag 100 is passed to the dialog, but both button callbacks ignore it.
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context,"Success",
            message, "Ok", this, 100)
        mSuccessAlertDialog.show(childFragmentManager, "change_password")
    }

    private fun hideUpdateSuccessDialog(){
        mSuccessAlertDialog.dismiss()
    }
}

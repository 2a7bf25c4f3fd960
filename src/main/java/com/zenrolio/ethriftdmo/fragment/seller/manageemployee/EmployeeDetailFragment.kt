/*
 * Shows one seller employee's details and lets the seller reveal that employee's password, edit
 * the employee or delete them. The Employee arrives as the serialized "DATA" argument and is shown
 * by setViewParams. Revealing the password takes three steps: the eye icon opens a password
 * dialog, onItemClick sends the seller's password to sellerConfirmLogin, and on success the
 * confirm observer requests the employee password, which its own observer then displays. Deleting
 * goes from the menu item to a confirm alert, then onPositiveButtonClicked, deleteEmploee and the
 * delete observer, which pops the back stack. The showPassword flag is shared by the eye-icon
 * handler and the observers, and it tracks whether the real password is on screen.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageEmployeeActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.ConfirmWithPasswordDialog
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.zenrolio.ethriftdmo.model.response.EmployeePasswordResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

/**
 * Both dialogs report back through the same callback methods, which tell them apart only by the
 * tag each dialog was created with.
 */
class EmployeeDetailFragment : BaseFragment(), PopupButtonCallback, PopupItemClickCallback {

    private lateinit var viewModel: EmployeeDetailViewModel
    private lateinit var employeeDetails: Employee
    private var mConfirmWithPasswordDialog: ConfirmWithPasswordDialog? = null
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null
    /**
     * Set to true once the fetched password is displayed, and back to false when the eye icon
     * masks it again.
     */
    private var showPassword = false
    private lateinit var mManageEmployeeActivity: ManageEmployeeActivity
    private lateinit var tvUsername: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvName: TextView
    private lateinit var tvPassword: TextView
    private lateinit var ivProfile: ImageView


    companion object {
        fun newInstance() = EmployeeDetailFragment()
        /**
         * The delete alert is created with tag 100, so any tag other than this value is handled as
         * the delete dialog.
         */
        var TAG_CONFIRM_PASSWORD = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, and the delete action would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.employee_detail_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment is not attached to a context.
        val factory = InjectorUtils.provideEmployeeDetailViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(EmployeeDetailViewModel::class.java)

        initSellerConfirmObserver()
        initEmployeePasswordObserver()
        initEmployeeDeleteObserver()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment must be created with an Employee stored under "DATA"; otherwise this throws
        // a null or cast exception.
        employeeDetails = arguments!!.getSerializable("DATA") as Employee
        /* set views   */
        tvUsername = view.findViewById(R.id.tvUsername)
        tvEmail = view.findViewById(R.id.tvEmail)
        tvName = view.findViewById(R.id.tvName)
        tvPassword = view.findViewById(R.id.tvPassword)
        ivProfile = view.findViewById(R.id.ivProfile)

        setViewParams()

        mManageEmployeeActivity = activity as ManageEmployeeActivity
        mManageEmployeeActivity.setTitle("")

        view.findViewById<ImageView>(R.id.iv_edit_profile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                val fragment: EditEmployeeFragment
                fragment = EditEmployeeFragment.newInstance()
                bundle.putSerializable("DATA", employeeDetails)
                // Request code 1000 is the one onActivityResult checks before reloading the edited
                // employee.
                fragment.setTargetFragment(this@EmployeeDetailFragment, 1000)
                replaceAndAddContentFragment(this@EmployeeDetailFragment.activity, R.id.container, fragment, bundle, "edit_profile")
            }
        })

        view.findViewById<ImageView>(R.id.ivShowPassword).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showConfirmWithPasswordDialog()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_delete, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item!!.itemId) {
            R.id.action_delete -> {
                confirmDelete()
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The password field always starts masked as eight asterisks, whatever the real password is.
     * If profileImage is null, the ImageView keeps whatever it showed before.
     */
    private fun setViewParams() {
        tvUsername.text = employeeDetails.username
        tvEmail.text = employeeDetails.email
        tvName.text = employeeDetails.firstName + " " + employeeDetails.lastName
        tvPassword.text = "********"
        if (employeeDetails.profileImage != null) {
            Glide.with(context!!)
                    .load(employeeDetails.profileImage)
                    .apply(
                            RequestOptions().placeholder(R.drawable.user_pic))
                    .into(ivProfile)
        }

    }

    /**
     * This is called from the password observer right after showPassword is set to true, so the
     * else branch runs and the open-eye icon is shown.
     */
    private fun setEyeIcon() {
        if (!showPassword) {
            showPassword = true
            view!!.findViewById<ImageView>(R.id.ivShowPassword).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_eye_close))
        } else {
            view!!.findViewById<ImageView>(R.id.ivShowPassword).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_eye_open))
        }
    }

    private fun initSellerConfirmObserver() {
        viewModel.sellerConfirmLoginResult.observe(this, Observer<Pair<StringResponse?, Error?>> {

            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            // A null first value means the request failed; the error's message, or "Request
            // failed" if there is none, is shown and the lambda returns early.
            val response = it?.first ?: run { this.showToast(it?.second?.message ?: "Request failed"); return@Observer }
            // Status 1 means the seller's password was accepted; only then is the employee
            // password fetched, and that needs a non-null employeeID and username.
            if (response.status == 1) {
                ProgressUtils.showProgressDialog("", "Loading", this.context, false)
                viewModel!!.getEmployeePassword(employeeDetails.employeeID!!, employeeDetails.username!!)
            } else
                this.showToast(response.error)
        })
    }

    private fun initEmployeePasswordObserver() {
        viewModel.employeePasswordResult.observe(this, Observer<Pair<EmployeePasswordResponse?, Error?>> {

            ProgressUtils.dismissProgressDialog()
            val response = it?.first ?: run { this.showToast(it?.second?.message ?: "Request failed"); return@Observer }
            if (response.status == 1) {
                // Removing the transformation method lets the text show as plain characters rather
                // than masked.
                tvPassword.setTransformationMethod(null)
                tvPassword.text = response.employeePassword!!.password
                showPassword = true
                setEyeIcon()

            } else
                this.showToast(response.error)
        })
    }

    private fun initEmployeeDeleteObserver() {
        viewModel.employeeDeleteResult.observe(this, Observer<Pair<StringResponse?, Error?>> {

            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            val response = it?.first ?: run { this.showToast(it?.second?.message ?: "Request failed"); return@Observer }
            // On success the server's message is shown and the back stack is popped, returning to
            // the previous screen, since this employee no longer exists.
            if (response.status == 1) {
                showToast(response.data)
                fragmentManager!!.popBackStack()
            } else
                this.showToast(response.error)
        })
    }


    /**
     * The data is the password the seller typed, cast to String. The dialog is closed before the
     * check starts, and the result arrives in the seller-confirm observer.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        hideConfirmWithPasswordDialog()
        ProgressUtils.showProgressDialog("", "Loading", context, false)

        viewModel!!.sellerConfirmLogin(data as String)
    }

    override fun onNegativeButtonClicked(tag: Int) {
        // A negative answer only closes the dialog that sent it; nothing is requested.
        if (tag == TAG_CONFIRM_PASSWORD) hideConfirmWithPasswordDialog() else hideConfirmDeleteAlertDialog()
    }


    override fun onPositiveButtonClicked(tag: Int) {
        // A positive answer on the password dialog just closes it, because the typed password
        // comes through onItemClick instead. Only the delete alert starts a request here.
        if (tag == TAG_CONFIRM_PASSWORD) hideConfirmWithPasswordDialog() else {
            hideConfirmDeleteAlertDialog()
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            val employeeID = employeeDetails.employeeID!!
            viewModel.deleteEmploee(employeeID)
        }
    }

    private fun showConfirmWithPasswordDialog() {
        // Works as a toggle: if the password is already visible, it is masked again locally with
        // no network call. Otherwise any earlier password dialog is dismissed before a new one is
        // shown.
        if (showPassword) {
            showPassword = false
            tvPassword.text = "********"
            view!!.findViewById<ImageView>(R.id.ivShowPassword).setImageDrawable(
                    resources.getDrawable(R.drawable.ic_eye_close))
        } else {
            hideConfirmWithPasswordDialog()
            mConfirmWithPasswordDialog = ConfirmWithPasswordDialog.newInstance(this.context,
                    this, this, TAG_CONFIRM_PASSWORD)
            mConfirmWithPasswordDialog!!.show(childFragmentManager, "confirm_password_dialog")
        }
    }

    private fun hideConfirmWithPasswordDialog() {
        mConfirmWithPasswordDialog?.dismiss()
    }

    private fun confirmDelete() {
        mConfirmAlertDialog = ConfirmAlertDialog
                .newInstance(this.context, "Delete Employee", "Do you really want to delete this employee?", "Yes", "No", this, 100)
        mConfirmAlertDialog!!.show(childFragmentManager, "employeeDelete")
    }

    private fun hideConfirmDeleteAlertDialog() {
        mConfirmAlertDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1000 from the edit screen is handled, and its
        // Intent must then be non-null. The updated Employee is read from "DATA" inside the
        // "ACTIVITY_BUNDLE_EXTRA" bundle, and the views are refilled, which masks the password
        // again.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            val res = data!!.getBundleExtra("ACTIVITY_BUNDLE_EXTRA")
            if (res != null) {
                employeeDetails = res.getSerializable("DATA") as Employee
                setViewParams()
            }
        }
    }


}

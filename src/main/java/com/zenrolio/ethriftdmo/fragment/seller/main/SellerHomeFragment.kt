/*
 * Shows the home screen for a logged-in seller or employee. Each time the fragment resumes, it
 * asks LoginRepository for the user type and has SellerHomeViewModel load the matching profile.
 * The profile observers fill in the name, address and store image, then call setViews to change
 * the layout for that user type and vendor. The options menu offers help, share and a confirmed
 * logout. The view model's logout results come back through LiveData observers, and an error
 * dialog about a suspended account leads to a seller logout. The lateinit profile fields are
 * filled only by the observers, so any action that reads them needs a profile to have loaded
 * first.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageAccountActivity
import com.zenrolio.ethriftdmo.activity.ManageEmployeeActivity
import com.zenrolio.ethriftdmo.activity.ManageProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

class SellerHomeFragment : BaseFragment(), PopupButtonCallback {
    /**
     * Keeps the text of the last error dialog so that onPositiveButtonClicked can check it for the
     * suspension phrase after the user presses OK.
     */
    private var errorMessage: String = ""
    /**
     * The dialog tags are passed to each dialog and returned in the PopupButtonCallback methods,
     * which is how a click is matched to its dialog, so the two values must differ.
     */
    private val TAG_CONFIRM_LOGOUT = 200
    private val TAG_ERROR_DIALOG = 500

    /**
     * Assigned only by the seller profile observer on status 1, and read by attemptManageEmployee,
     * so reading it before a seller profile has loaded throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sellerProfile: SellerProfile
    /**
     * Assigned only by the employee profile observer on status 1.
     */
    private lateinit var employeeProfile: Employee

    private lateinit var viewModel: SellerHomeViewModel
    /**
     * Set only in the employee branch of setViews, where it is the target of the ConstraintSet
     * changes.
     */
    private var constraintLayout: ConstraintLayout? = null
    /**
     * Kept so a new confirm dialog can dismiss the one before it and so the button callbacks can
     * close it.
     */
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null

    private var mErrorAlertDialog: ErrorAlertDialog? = null

    private lateinit var llManageEmployee: TextView
    private lateinit var llManageAccount: TextView

    companion object {
        fun newInstance(): SellerHomeFragment {
            return SellerHomeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.seller_home_fragment, container, false)
        val factory = InjectorUtils.provideSellerHomeViewModelFactory(context!!)
        // Scoped to this fragment through ViewModelProviders, so the same view model instance is
        // returned when the view is created again.
        viewModel = ViewModelProviders.of(this, factory).get(SellerHomeViewModel::class.java)

        llManageEmployee = view.findViewById(R.id.tv_manage_employee)

        llManageEmployee.setOnClickListener {
            attemptManageEmployee()
        }

        llManageAccount = view.findViewById(R.id.tv_manage_account)

        llManageAccount.setOnClickListener {
            attemptManageAccount()
        }

        // Observers are registered with the view lifecycle as owner, so results that arrive after
        // the view is destroyed are not delivered.
        initSellerProfileObserver()
        initEmployeeLogoutObserver()
        initEmployeeProfileObserver()
        initSellerLogoutObserver()
        return view
    }

    override fun onResume() {
        super.onResume()
        // The progress dialog is dismissed by whichever profile observer receives the result.
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        // The type string picks the request: "seller" loads the seller profile and "employee" the
        // employee profile, and any other value sends no request.
        LoginRepository.getInstance(context!!).fetchUserType { type ->
            when (type) {
                "seller" -> viewModel.getSellerProfile()
                "employee" -> viewModel.getEmployeeProfile()
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // The menu resource is picked by user type inside the callback; both menus share the help,
        // logout and share item ids handled in onOptionsItemSelected.
        LoginRepository.getInstance(context!!).fetchUserType { type ->
            when (type) {
                "seller" -> inflater!!.inflate(R.menu.menu_seller_home, menu)
                "employee" -> inflater!!.inflate(R.menu.menu_employee_home, menu)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.action_help -> showHelp()
            R.id.action_logout -> showConfirmLogoutAlertDialog()
            R.id.action_share -> shareAppDetails()
        }
        // The superclass result is returned even for the handled items.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnAdd = requireView().findViewById<Button>(R.id.add_button)
        btnAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                // Passes an ACTION of "add" to ManageProductActivity in the bundle.
                bundle.putSerializable("ACTION", "add")
                showNextScreen(ManageProductActivity::class.java, bundle)
            }
        })
    }

    private fun setViews() {
        // Reads the user type from persisted preferences, not from fetchUserType, and runs only
        // from the profile observers, after a profile has loaded.
        when (ServiceHolder.getInstance(context).persistenceServices.getString("pref_key_user_type")) {
            "seller" -> {
                val serviceHolder = ServiceHolder.getInstance(context)
                // The persisted vendorId picks a label and a drawable: "1" Store, "2" Boutique,
                // "3" Event, "4" Single. Any other value leaves both views as they are.
                val vendorId = serviceHolder.persistenceServices.getUser().vendorId
                if (vendorId != null) {
                    when (vendorId) {
                        "1" -> {

                            (requireView().findViewById(R.id.vendor_type) as DosisTextView).setText("Store")
                            (requireView().findViewById(R.id.vendor_image) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.seller_store))
                        }
                        "2" -> {
                            (requireView().findViewById(R.id.vendor_type) as DosisTextView).setText("Boutique")
                            (requireView().findViewById(R.id.vendor_image) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.seller_boutique))
                        }
                        "3" -> {
                            (requireView().findViewById(R.id.vendor_type) as DosisTextView).setText("Event")
                            (requireView().findViewById(R.id.vendor_image) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.seller_event))
                        }
                        "4" -> {
                            (requireView().findViewById(R.id.vendor_type) as DosisTextView).setText("Single")
                            (requireView().findViewById(R.id.vendor_image) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.seller_singleitem))

                            (requireView().findViewById(R.id.tv_manage_employee) as DosisTextView).visibility=View.GONE

                        }
                    }
                }
            }
            "employee" -> {
                // Employees do not see the seller feature section or the current-user section.
                requireView().findViewById<View>(R.id.seller_fetaures).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.current_user).visibility=View.GONE
                // Move the remaining sections up to fill the space of the hidden seller-only views
                constraintLayout=requireView().findViewById(R.id.constraint_layout_seller)
                val constraintSet= ConstraintSet()
                constraintSet.clone(constraintLayout)
                // storeInfo is pinned to the top of the parent, and addLayout sits 15 below
                // hScroll.
                constraintSet.connect(R.id.storeInfo,ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP,0)
                constraintSet.connect(R.id.addLayout,ConstraintSet.TOP,R.id.hScroll,ConstraintSet.BOTTOM,15)

                // The cloned and changed set takes effect only once it is applied back to the
                // layout.
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    private fun initSellerProfileObserver() {
        viewModel.sellerProfileResult.observe(viewLifecycleOwner, Observer {
            Log.d("DATA", Gson().toJson(it))

            ProgressUtils.dismissProgressDialog()
            // Each result is a Pair; a non-null second means the request failed and only a toast
            // is shown, otherwise first holds the response and status 1 means success.
            if (it!!.second == null) {
                val response = it.first
                if (1 == response!!.status) {
                    sellerProfile = response.sellerProfile!!
                    // The loaded seller profile is handed to the view model for saving before the
                    // views are filled in.
                    viewModel.saveSellerProfile(sellerProfile)
                    (requireView().findViewById(R.id.sellername) as DosisTextView).text = "${sellerProfile.storename}"

                    // The address is hidden for vendorId "4" or a null address1. INVISIBLE keeps
                    // the view's space in the layout, unlike GONE.
                    if (sellerProfile.vendorId != "4" && sellerProfile.address1 != null) {
                        (requireView().findViewById(R.id.seller_address) as DosisTextView).text = "${sellerProfile.address1}"

                        requireView().findViewById<DosisTextView>(R.id.seller_address).setOnClickListener {
                            // Tapping the address opens a map at the store's coordinates, labelled
                            // with its name.
                            starMap(sellerProfile.latitude as String, sellerProfile.longitude as String, sellerProfile.storename as String)
                        }
                    }
                    else{
                        (requireView().findViewById(R.id.seller_address) as DosisTextView).visibility = View.INVISIBLE
                    }
                    setViews()
                    // A null image URL becomes an empty string. The no_image drawable is then
                    // shown as the placeholder or on a load error.
                    setStoreImage(sellerProfile.storeimage ?: "")

                } else {
                    val data = response.error
                    // The error text also goes into errorMessage through showErrorDialog, so a
                    // suspended-account message can trigger a logout when its OK button is
                    // pressed.
                    showErrorDialog(data!!)
                }
            } else {
                showToast("Oops! Something went wrong")
            }

        })
    }

    private fun initEmployeeProfileObserver() {
        viewModel.employeeProfileResult.observe(viewLifecycleOwner, Observer {
            Log.d("DATA", Gson().toJson(it))

            ProgressUtils.dismissProgressDialog()
            if (it!!.second == null) {
                val response = it.first

                if (1 == response!!.status) {
                    employeeProfile = response.employeeDetail!!
                    (requireView().findViewById(R.id.sellername) as DosisTextView).text = "${employeeProfile.storeName}"

                    // Unlike the seller branch, only a null address hides the address here;
                    // vendorId is not checked.
                    if (employeeProfile.address != null) {
                        (requireView().findViewById(R.id.seller_address) as DosisTextView).text = "${employeeProfile.address}"
                        requireView().findViewById<DosisTextView>(R.id.seller_address).setOnClickListener {
                            starMap(employeeProfile.latitude as String, employeeProfile.longitude as String, employeeProfile.storeName as String)
                        }
                    } else {
                        (requireView().findViewById(R.id.seller_address) as DosisTextView).visibility = View.INVISIBLE
                    }
                    // For employees, setViews runs whether or not an address is present.
                    setViews()

                    setStoreImage(employeeProfile.storeImage ?: "")

                } else {
                    val data = response.error
                    showErrorDialog(data!!)
                }
            } else {
                showToast("Oops! Something went wrong")
            }

        })
    }

    private fun initSellerLogoutObserver() {
        // A null result is ignored here, while the employee logout observer shows an "error" toast
        // for it.
        viewModel.sellerLogoutResult.observe(viewLifecycleOwner, Observer {
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if (it != null) {
                if (it.second == null) {
                    val response = it.first

                    if (1 == response!!.status) {
                        // Logout is completed only on status 1; otherwise the server's error text
                        // is shown.
                        logoutUser()
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast("Oops! Something went wrong")
                }
            }

        })
    }

    private fun initEmployeeLogoutObserver() {
        viewModel.employeeLogoutResult.observe(viewLifecycleOwner, Observer {
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if (it != null) {
                if (it.second == null) {
                    val response = it.first

                    if (1 == response!!.status) {
                        // On success the employee sees the response's data text before being
                        // logged out.
                        showToast(response.data)
                        logoutUser()
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast("Oops! Something went wrong")
                }
            } else {
                showToast("error")
            }

        })
    }

    private fun showConfirmLogoutAlertDialog() {
        // Any earlier confirm dialog is dismissed first so that only the newest one stays open.
        hideConfirmLogoutAlertDialog()
        mConfirmAlertDialog = ConfirmAlertDialog.newInstance(
                context,
                resources.getString(R.string.title_dialog_confirm_logout),
                resources.getString(R.string.message_dialog_confirm_logout),
                "Yes", "No", this,
                TAG_CONFIRM_LOGOUT)
        // Shown on the child fragment manager, so the dialog is tied to this fragment.
        mConfirmAlertDialog!!.show(childFragmentManager, "logout")
    }

    private fun hideConfirmLogoutAlertDialog() {
        if (mConfirmAlertDialog != null) {
            mConfirmAlertDialog!!.dismiss()
        }
    }

    private fun hideErrorDialog() {
        if (mErrorAlertDialog != null) {
            mErrorAlertDialog!!.dismiss()
        }
    }

    private fun showErrorDialog(message: String) {
        // Stored before the dialog opens, so the OK handler can read it later.
        errorMessage = message
        hideErrorDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
                context,
                "Error!",
                message,
                "OK", this,
                TAG_ERROR_DIALOG)
        mErrorAlertDialog!!.show(childFragmentManager, "error_dialog")
    }

    /**
     * Only the logout dialog reacts to a negative click.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        if (tag == TAG_CONFIRM_LOGOUT) {
            hideConfirmLogoutAlertDialog()
        }
    }

    override fun onPositiveButtonClicked(tag: Int) {
        // Confirming logout sends the stored Firebase token to viewModel.employeeLogout, and the
        // result arrives in the employee logout observer, which dismisses the progress dialog
        // shown here.
        if (tag == TAG_CONFIRM_LOGOUT) {
            hideConfirmLogoutAlertDialog()
            ProgressUtils.showProgressDialog("", "Loading", activity, false)
            val instance = ServiceHolder.getInstance(context)
            val firebaseToken = instance.persistenceServices.getString("pref_key_firebase_token")
            viewModel.employeeLogout(firebaseToken)
        } else if (tag == TAG_ERROR_DIALOG) {
            hideErrorDialog()
            // A case-insensitive substring match: for example "Your Account Has Been Suspended"
            // matches and starts a seller logout, while any other error just closes the dialog.
            if (errorMessage.contains("account has been suspended", true)) {
                // Cleared so a later error dialog does not repeat the logout because of this old
                // message.
                errorMessage = ""
                ProgressUtils.showProgressDialog("", "Loading", activity, false)
                val instance = ServiceHolder.getInstance(context)
                val firebaseToken = instance.persistenceServices.getString("pref_key_firebase_token")
                viewModel.sellerLogout(firebaseToken)
            }
        }
    }

    private fun setStoreImage(storeImageURL: String) {
        if (storeImageURL != null) {

            // Glide loads the URL into store_image_seller, with no_image as both the placeholder
            // and the error image.
            Glide.with(context!!)
                    .load(storeImageURL)
                    .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                    .into(requireView().findViewById(R.id.store_image_seller))
        }
    }

    internal fun starMap(latitude: String, longitude: String, storeName: String) {
        // Builds a geo URI whose query is "lat,lng(label)". The store name is encoded so that
        // spaces or parentheses do not break the label, for example "My Shop" becomes "My%20Shop".
        val gmmIntentUri = Uri.parse("geo:0,0?q=$latitude,$longitude(${Uri.encode(storeName)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Limits the intent to the Google Maps app. If no activity resolves it, a toast asks the
        // user to install it.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(mapIntent)
        } else {
            showToast("Please install Google Maps")
        }
    }

    private fun attemptManageEmployee() {
        val bundle = Bundle()
        // Passes the loaded seller profile under "DATA", so a tap before the seller profile loads
        // fails on the lateinit read.
        bundle.putSerializable("DATA", sellerProfile)
        showNextScreen(ManageEmployeeActivity::class.java, bundle)
    }

    private fun attemptManageAccount() {
        // The account screen is opened with an empty bundle.
        showNextScreen(ManageAccountActivity::class.java, Bundle())
    }
}

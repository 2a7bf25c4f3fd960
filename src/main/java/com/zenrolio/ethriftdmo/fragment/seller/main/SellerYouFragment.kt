/*
 * Shows the signed-in seller's own profile (store name, address, contact details, sales text,
 * description, image and a seven-day business-hours list) and runs logout and account deletion.
 * When the activity is created, it registers four LiveData observers on SellerYouViewModel and
 * then requests the profile. Each observer dismisses the shared progress dialog and branches first
 * on the error half of its Pair, then on the response status. Dialogs report back through the
 * PopupButtonCallback and PopupItemClickCallback methods, and an integer tag tells which dialog
 * answered. Deletion runs in a fixed order: confirm dialog, password dialog, password check via
 * sellerConfirmLogin, then deleteSeller with the same password, after which local persistence is
 * cleared and the login screen opens.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.activity.LoginActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.SellerProfileBusinessHourListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.ConfirmWithPasswordDialog
import com.zenrolio.ethriftdmo.dialog.EditAccountMenuDialog
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAccountDeleteDialog
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.Schedule
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.convertTo12Hour
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

/**
 * The fragment is its own listener for both popup callbacks, so every dialog it creates receives
 * this instance and the tag constants below route the answers.
 */
class SellerYouFragment : BaseFragment(), PopupButtonCallback, PopupItemClickCallback{

    private lateinit var viewModel: SellerYouViewModel
    private lateinit var sellerProfile: SellerProfile
    private lateinit var rvBusinesshours: RecyclerView
    private lateinit var sellerProfileBusinessHourListAdapter: SellerProfileBusinessHourListAdapter
    /**
     * Each dialog reference is kept so its show method can dismiss a still-open instance before
     * building a new one; the references stay set after dismissal.
     */
    private var mEditAccountMenuDialog: EditAccountMenuDialog? = null
    private var mConfirmAccountDeleteDialog: ConfirmAccountDeleteDialog? = null
    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var mConfirmWithPasswordDialog: ConfirmWithPasswordDialog? = null
    /**
     * Set only in onItemClick when the password dialog submits, and read again by the
     * confirm-login observer to call deleteSeller, so it must be assigned before that observer
     * fires.
     */
    private lateinit var password : String

    private var mConfirmAlertDialog: ConfirmAlertDialog? = null
    /**
     * Holds the last text shown in the error dialog, so the dialog's OK handler can check it for a
     * suspended account; it is reset to empty once acted on.
     */
    private var errorMessage = ""

    /**
     * Distinct values that identify which dialog raised a button callback; both
     * onPositiveButtonClicked and onNegativeButtonClicked compare the incoming tag against them.
     */
    private val TAG_CONFIRM_PASSWORD = 400
    private val TAG_CONFIRM_DELETE = 300
    private val TAG_EDIT_PROFILE = 100
    private val TAG_CONFIRM_LOGOUT = 200
    private val TAG_ERROR_DIALOG = 500

    /**
     * Backing list for the business-hours adapter, created empty in onViewCreated; initViews
     * clears it and refills it with seven rows, Monday first, before passing it to updateList.
     */
    val schedules = ArrayList<Schedule>()


    companion object {
        fun newInstance() = SellerYouFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, and the share and logout items
        // would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.seller_you_fragment, container, false)
        // Kept as a field because onViewCreated sets its layout manager and adapter right after
        // inflation.
        rvBusinesshours = view.findViewById(R.id.rvBusinessHours)
        return view
    }

    /**
     * The observers are registered before getSellerProfile is called, so the first load reaches
     * initSellerProfileObserver, which also dismisses the progress dialog shown here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideSellerYouViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(SellerYouViewModel::class.java)
        initSellerDeleteObserver()
        initSellerProfileObserver()
        initSellerConfirmObserver()
        initSellerLogoutObserver()
        ProgressUtils.showProgressDialog("", "Loading", getContext(), false)
        viewModel.getSellerProfile()

    }

    /**
     * The adapter starts with the empty schedules list and is only filled when a profile arrives;
     * the edit icon and the delete row each open their first dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvBusinesshours.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(getContext())
        rvBusinesshours.layoutManager = layoutManager
        sellerProfileBusinessHourListAdapter = SellerProfileBusinessHourListAdapter(context, schedules)
        rvBusinesshours.adapter = sellerProfileBusinessHourListAdapter
        getView()!!.findViewById<ImageView>(R.id.iv_Edit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showEditAccountDialog()
            }
        })
        getView()!!.findViewById<LinearLayout>(R.id.lldeleteAccount).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showConfirmDeleteDialog()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_seller_profile, menu)

    }

    /**
     * Both handled items still fall through to the superclass call, so the returned value always
     * comes from the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.action_share -> {
                shareAppDetails()
            }
            R.id.action_logout -> {
                showConfirmLogoutAlertDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Remembers the option id of the last edit screen opened; onActivityResult only acts when the
     * returned request code equals it.
     */
    private var REQUEST_OPTION_CODE = 0
    /**
     * Fills every profile view from sellerProfile, so it may only run after the profile observer
     * has assigned that lateinit field and while the fragment's view exists.
     */
    private fun initViews() {
        schedules.clear()

        // Only the first businesshours entry is read, and the list itself must be non-null. Each
        // day's open and close strings go through convertTo12Hour and are joined as "open to
        // close". For example, converted values A and B give "A to B".
        val hours = sellerProfile.businesshours
        if(hours!!.isNotEmpty()){
            schedules.add(Schedule("Monday",""+hours[0].mondayOpen!!.convertTo12Hour()+" "+"to "+hours[0].mondayClose!!.convertTo12Hour()))
            schedules.add(Schedule("Tuesday",""+hours[0].tuesdayOpen!!.convertTo12Hour()+" "+"to "+hours[0].tuesdayClose!!.convertTo12Hour()))
            schedules.add(Schedule("Wednesday",""+hours[0].wednesdayOpen!!.convertTo12Hour()+" "+"to "+hours[0].wednesdayClose!!.convertTo12Hour()))
            schedules.add(Schedule("Thursday",""+hours[0].thursdayOpen!!.convertTo12Hour()+" "+"to "+hours[0].thursdayClose!!.convertTo12Hour()))
            schedules.add(Schedule("Friday",""+hours[0].fridayOpen!!.convertTo12Hour()+" "+"to "+hours[0].fridayClose!!.convertTo12Hour()))
            schedules.add(Schedule("Saturday",""+hours[0].saturdayOpen!!.convertTo12Hour()+" "+"to "+hours[0].saturdayClose!!.convertTo12Hour()))
            schedules.add(Schedule("Sunday",""+hours[0].sundayOpen!!.convertTo12Hour()+" "+"to "+hours[0].sundayClose!!.convertTo12Hour()))
        }else{

            // With no hours entry, every day gets the same fixed placeholder text, so the list
            // still shows seven rows.
            schedules.add(Schedule("Monday","00:00 AM to 00:00 PM"))
            schedules.add(Schedule("Tuesday","00:00 AM to 00:00 PM"))
            schedules.add(Schedule("Wednesday","00:00 AM to 00:00 PM"))
            schedules.add(Schedule("Thursday","00:00 AM to 00:00 PM"))
            schedules.add(Schedule("Friday","00:00 AM to 00:00 PM"))
            schedules.add(Schedule("Saturday","00:00 AM to 00:00 PM"))
            schedules.add(Schedule("Sunday","00:00 AM to 00:00 PM"))

        }

        // Hands the refilled list to the adapter so the rows are redrawn for the new profile.
        sellerProfileBusinessHourListAdapter.updateList(schedules)
        view!!.findViewById<DosisTextView>(R.id.tvTitle).text = "${sellerProfile.storename}"
        // With an address, tapping it opens a map at the stored coordinates. Without one, the view
        // is made INVISIBLE, so it keeps its layout space.
        if (sellerProfile.address1 != null) {
            view!!.findViewById<DosisTextView>(R.id.tvAddress).text =
                "${sellerProfile.address1}"
            view!!.findViewById<DosisTextView>(R.id.tvAddress)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        starMap()
                    }
                })
        } else {
            view!!.findViewById<DosisTextView>(R.id.tvAddress).visibility = View.INVISIBLE
        }
        // The casts to String require username, email and phone to be non-null; a null value makes
        // the cast throw.
        view!!.findViewById<DosisTextView>(R.id.tv_username).text = sellerProfile.username as String
        view!!.findViewById<DosisTextView>(R.id.tv_email).text = sellerProfile.email as String
        view!!.findViewById<DosisTextView>(R.id.tv_phone).text = sellerProfile.phone as String

        // A null or empty value hides the whole section instead of showing a blank field; text
        // shows it again on a reload.
        if (sellerProfile.storeSalesAndOffers == null || "${sellerProfile.storeSalesAndOffers}".length <= 0)
            view!!.findViewById<LinearLayout>(R.id.llSalesAndOffers).visibility = View.GONE
        else {
            view!!.findViewById<LinearLayout>(R.id.llSalesAndOffers).visibility = View.VISIBLE
            view!!.findViewById<DosisTextView>(R.id.tvSalesAndoffers).text =
                sellerProfile.storeSalesAndOffers as String
        }

        // The template turns any non-null value into text before the length check, so only null or
        // an empty string hides the description section.
        if (sellerProfile.storeAboutus == null || "${sellerProfile.storeAboutus}".length <= 0)
            view!!.findViewById<LinearLayout>(R.id.llStoreDescription).visibility = View.GONE
        else {
            view!!.findViewById<LinearLayout>(R.id.llStoreDescription).visibility = View.VISIBLE
            view!!.findViewById<DosisTextView>(R.id.tvStoreDescription).text =
                sellerProfile.storeAboutus as String
        }

        // For vendorId "4", the hours, address, description and sales sections are all hidden,
        // overriding the visibility the checks above just set.
        if (sellerProfile.vendorId == "4") {
            view!!.findViewById<LinearLayout>(R.id.llBusinessHours).visibility = View.GONE
            view!!.findViewById<DosisTextView>(R.id.tvAddress).visibility = View.INVISIBLE
            view!!.findViewById<LinearLayout>(R.id.llStoreDescription).visibility =
                View.GONE
            view!!.findViewById<LinearLayout>(R.id.llSalesAndOffers).visibility = View.GONE
        }
        // Loaded last so the image request starts only after the text fields are filled.
        setStoreImage()
    }

    /**
     * Glide loads the image only when storeimage is non-null, showing no_image both while loading
     * and on failure. With a null image the view keeps whatever it showed before.
     */
    private fun setStoreImage(){
        if(sellerProfile.storeimage != null){
            Glide.with(context!!).load(sellerProfile.storeimage)
                .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(view!!.findViewById<ImageView>(R.id.store_image))
        }

    }

    /**
     * Success means no Error and status 1: the profile is stored in the field, saved through the
     * view model and rendered. Any other status shows the server error in the error dialog, whose
     * OK handler may log a suspended account out. An Error gives a generic toast. Reloads
     * triggered from onActivityResult also arrive here.
     */
    private fun initSellerProfileObserver() {
        viewModel.sellerProfileResult.observe(this, object :
            Observer<Pair<SellerProfileResponse?, Error?>> {
            override fun onChanged(it: Pair<SellerProfileResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it!!.second == null) {
                    if (1 == it.first!!.status) {
                        sellerProfile = it.first!!.sellerProfile!!
                        viewModel.saveSellerProfile(sellerProfile)
                        initViews()
                    } else {
                        showErrorDialog(it.first!!.error!!)
                    }
                } else {
                    showToast("Oops! Something went wrong")
                }
            }
        })
    }

    /**
     * Final step of deletion. On status 1 the server message is toasted, stored preferences are
     * cleared, the login screen opens and the host activity finishes, so back cannot return to
     * this profile.
     */
    private fun initSellerDeleteObserver() {
        viewModel.deleteSellerResult.observe(this, object :
            Observer<Pair<StringResponse?, Error?>> {
            override fun onChanged(it: Pair<StringResponse?, Error?>?) {
                ProgressUtils.dismissProgressDialog()
                Log.d("DATADelete", Gson().toJson(it))
                if (it!!.second == null) {
                    if (it.first!!.status == 1) {
                        ProgressUtils.dismissProgressDialog()
                        showToast(it.first!!.data)
                        ServiceHolder.getInstance(context).persistenceServices?.clearAll()
                        showNextScreen(LoginActivity::class.java, Bundle())
                        activity!!.finish()
                    } else {
                        showToast(it.first!!.error)
                    }
                } else {
                    showToast("Oops! Something went wrong")
                }
            }
        })
    }

    /**
     * Password-check step of deletion. Status 1 starts deleteSeller with the password saved by
     * onItemClick and shows a new progress dialog, which the delete observer dismisses.
     */
    private fun initSellerConfirmObserver() {
        viewModel.sellerConfirmLoginResult.observe(this, object :
            Observer<Pair<StringResponse?, Error?>> {
            override fun onChanged(it: Pair<StringResponse?, Error?>?) {
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", Gson().toJson(it))
                if (it!!.second == null) {
                    if (it.first!!.status == 1) {
                        ProgressUtils.showProgressDialog("", "Loading", getContext(), false)
                        viewModel.deleteSeller(password)
                    } else {
                        showToast(it.first!!.error)
                    }
                } else {
                    showToast("Oops! Something went wrong")
                }
            }
        })
    }


    /**
     * Unlike the other observers, this one ignores a null Pair instead of dereferencing it; on
     * status 1 it hands off to logoutUser.
     */
    private fun initSellerLogoutObserver() {
        viewModel.sellerLogoutResult.observe(this, object :
            Observer<Pair<StringResponse?, Error?>> {
            override fun onChanged(it: Pair<StringResponse?, Error?>?) {
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", Gson().toJson(it))
                if (it != null) {
                    if (it.second == null) {
                        if (it.first!!.status == 1) {
                            logoutUser()
                        } else {
                            showToast(it.first!!.error)
                        }
                    } else {
                        showToast("Oops! Something went wrong")
                    }
                }
            }
        })
    }

    private fun hideErrorDialog() {
        if (mErrorAlertDialog != null) {
            mErrorAlertDialog!!.dismiss()
        }
    }

    /**
     * Stores the message so the OK handler can inspect it, and dismisses any earlier error dialog
     * before showing the new one.
     */
    private fun showErrorDialog(errMsg: String) {
        errorMessage = errMsg
        hideErrorDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
            getContext(), "Error!",
            errMsg, "OK",
            this as PopupButtonCallback, TAG_ERROR_DIALOG
        )
        mErrorAlertDialog!!.show(childFragmentManager, "error_dialog")
    }



    /**
     * Needs sellerProfile to be loaded, because vendorId is read from it and cast to String when
     * the menu is built.
     */
    private fun showEditAccountDialog() {
        hideEditAccountDialog()
        mEditAccountMenuDialog = EditAccountMenuDialog.newInstance(
            context!!,
            this as PopupButtonCallback,
            this as PopupItemClickCallback, TAG_EDIT_PROFILE, sellerProfile.vendorId as String
        )
        mEditAccountMenuDialog!!.show(childFragmentManager, "edit_account_options")
    }

    private fun hideConfirmDeleteDialog() {
        if (mConfirmAccountDeleteDialog != null) {
            mConfirmAccountDeleteDialog!!.dismiss()
        }
    }

    /**
     * First step of deletion; its positive button leads to the password dialog, not straight to
     * deletion.
     */
    private fun showConfirmDeleteDialog() {
        hideConfirmDeleteDialog()
        mConfirmAccountDeleteDialog = ConfirmAccountDeleteDialog.newInstance(getContext(),
            "" + resources.getString(R.string.title_dialog_delete_account),
            resources.getString(R.string.sub_title_dialog_delete_account),
            "" + resources.getString(R.string.message_dialog_delete_account),
            this as PopupButtonCallback, TAG_CONFIRM_DELETE
        )
        mConfirmAccountDeleteDialog!!.show(childFragmentManager, "confirm_delete_account")
    }

    private fun hideEditAccountDialog() {
        if (mEditAccountMenuDialog != null) {
            mEditAccountMenuDialog!!.dismiss()
        }
    }

    /**
     * Its submit action reaches onItemClick with sender "submit"; the dialog's own positive button
     * only closes it.
     */
    private fun showConfirmWithPasswordDialog(){
        hideConfirmWithPasswordDialog()
        mConfirmWithPasswordDialog = ConfirmWithPasswordDialog.newInstance(getContext(),
            this as PopupButtonCallback, this as PopupItemClickCallback,TAG_CONFIRM_PASSWORD )
        mConfirmWithPasswordDialog!!.show(childFragmentManager, "confirm_password_dialog")
    }

    private fun hideConfirmWithPasswordDialog(){
        if (mConfirmWithPasswordDialog != null) {
            mConfirmWithPasswordDialog!!.dismiss()
        }
    }

    /**
     * Confirming this dialog triggers the logout request in onPositiveButtonClicked.
     */
    private fun showConfirmLogoutAlertDialog() {
        hideConfirmLogoutAlertDialog()
        mConfirmAlertDialog = ConfirmAlertDialog.newInstance(
            getContext(), "" + resources.getString(R.string.title_dialog_confirm_logout),
            "" + resources.getString(R.string.message_dialog_confirm_logout), "Yes", "No",
            this as PopupButtonCallback, TAG_CONFIRM_LOGOUT
        )
        mConfirmAlertDialog!!.show(childFragmentManager, "logout")
    }

    private fun hideConfirmLogoutAlertDialog() {
        if (mConfirmAlertDialog != null) {
            mConfirmAlertDialog!!.dismiss()
        }
    }

    /**
     * Every negative answer only dismisses the dialog named by its tag; no request is sent.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        when {
            tag == TAG_CONFIRM_DELETE -> {
                hideConfirmDeleteDialog()
            }
            tag == TAG_CONFIRM_PASSWORD -> {
                hideConfirmWithPasswordDialog()
            }
            tag == TAG_EDIT_PROFILE -> {
                hideEditAccountDialog()
            }
            tag == TAG_CONFIRM_LOGOUT -> {
                hideConfirmLogoutAlertDialog()
            }
            tag == TAG_ERROR_DIALOG -> {
                hideErrorDialog()
            }
        }
    }

    override fun onPositiveButtonClicked(tag: Int) {
        when {
            tag == TAG_CONFIRM_DELETE -> {
                hideConfirmDeleteDialog()
                // Deletion never starts from this dialog; it chains to the password prompt.
                showConfirmWithPasswordDialog()
            }
            tag == TAG_CONFIRM_PASSWORD -> {
                hideConfirmWithPasswordDialog()
            }
            // Logout first stops the host's location service, which requires the host to be
            // MainActivity. It then sends the token stored under pref_key_firebase_token, and the
            // logout observer completes the sign-out.
            tag == TAG_CONFIRM_LOGOUT -> {
                (activity as MainActivity).stopLocationService()
                hideConfirmLogoutAlertDialog()
                ProgressUtils.showProgressDialog("", "Loading", activity, false)
                val firebaseToken =
                    ServiceHolder.getInstance(context).persistenceServices.getString("pref_key_firebase_token")
                viewModel.sellerLogout(firebaseToken)
            }
            tag == TAG_EDIT_PROFILE -> {
                hideEditAccountDialog()
            }
            tag == TAG_ERROR_DIALOG -> {
                hideErrorDialog()
                // A suspended account is logged out once the error is acknowledged
                if (errorMessage.contains("account has been suspended", true)) {
                    // Cleared first, so a later OK on an unrelated error does not repeat the
                    // logout.
                    errorMessage = ""
                    ProgressUtils.showProgressDialog("", "Loading", activity, false)
                    val firebaseToken =
                        ServiceHolder.getInstance(context).persistenceServices.getString("pref_key_firebase_token")
                    viewModel.sellerLogout(firebaseToken)
                }
            }
        }
    }

    /**
     * Two senders are handled: "edit_dialog" with an Int option id opens the matching edit screen,
     * and "submit" with a String carries the password. The edit menu is dismissed for any click.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        hideEditAccountDialog()
        if (sender is String) {
            if (sender == "edit_dialog" && data is Int) {
                openEditProfileOptions(data)
            }
            if(sender == "submit" && data is String){
                password = data
                hideConfirmWithPasswordDialog()
                // No progress dialog is shown for this request; the confirm observer still calls
                // dismiss when the answer arrives.
                viewModel.sellerConfirmLogin(password)

            }

        }
    }

    /**
     * Builds a geo URI that queries the stored coordinates with the encoded store name as label.
     * For example, latitude 12.5, longitude 77.1 and name "My Store" give
     * geo:0,0?q=12.5,77.1(My%20Store). The intent is limited to one maps package, and a toast
     * appears when nothing resolves it.
     */
    private fun starMap() {
        val latitude = sellerProfile.latitude
        val longitude = sellerProfile.longitude
        val label = sellerProfile.storename
        val uri = Uri.parse("geo:0,0?q=$latitude,$longitude(${Uri.encode(label.toString())})")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(intent)
        } else {
            showToast("Please install Google Maps")
        }
    }

    /**
     * The option id serves both as the "DATA" extra and as the request code, so onActivityResult
     * can match the reply against REQUEST_OPTION_CODE.
     */
    private fun openEditProfileOptions(optionId: Int) {
        REQUEST_OPTION_CODE = optionId
        val intent = Intent(getContext(), EditSellerProfileActivity::class.java)
        intent.putExtra("DATA", optionId)
        startActivityForResult(intent, optionId)
    }

    /**
     * On an OK result for the last opened option, a "result" extra of "1" reloads the profile,
     * which the profile observer re-renders; an OK result must carry a data intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_OPTION_CODE && resultCode == Activity.RESULT_OK) {
            if(data!!.getStringExtra("result") == "1"){
                viewModel.getSellerProfile()
            }
        }
    }

}

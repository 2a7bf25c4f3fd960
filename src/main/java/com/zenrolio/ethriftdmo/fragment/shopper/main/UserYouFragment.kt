/*
 * Shows the signed-in shopper's profile and is the entry point to editing it, to favourite
 * products and stores, to sharing the app and to logging out. onCreateView opens a progress
 * dialog, and onActivityCreated builds the view model, starts the profile fetch and attaches two
 * observers. Each observer closes that dialog when a result arrives. Logout goes through a confirm
 * dialog whose Yes button calls back into onPositiveButtonClicked. onActivityResult refetches the
 * profile after an edit, or asks MainActivity to show its hold screen after the favourite-products
 * screen.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.EditProfileActivity
import com.zenrolio.ethriftdmo.activity.FavouriteProductActivity
import com.zenrolio.ethriftdmo.activity.FavouriteStoreActivity
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.model.bean.ShopperUserProfile
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.fragment.UserYouViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import kotlin.Pair

class UserYouFragment : BaseFragment(), PopupButtonCallback {

    /**
     * Request code for the favourite-products screen. Edit profile uses the literal 10, so the two
     * codes must stay distinct for onActivityResult to tell them apart.
     */
    private val REQUEST_CODE = 1000

    private lateinit var viewModel: UserYouViewModel
    /**
     * Stays null until the profile observer receives a result without an error, and
     * attemptEditProfile depends on that.
     */
    private var mShopperUserProfile: ShopperUserProfile? = null

    private lateinit var ivEditProfile: ImageView
    private lateinit var mMainActivity: MainActivity
    /**
     * Kept so that showing a new dialog, or pressing either button, can dismiss the current one.
     */
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.user_you_fragment, container, false)

        ivEditProfile = view.findViewById(R.id.iv_edit_profile)
        ivEditProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.d(TAG, "attemptEditProfile")
                attemptEditProfile()
            }
        })
        // The host must be MainActivity, or this cast throws ClassCastException.
        mMainActivity = activity as MainActivity

        // This dialog stays open until the profile observer receives its first result.
        ProgressUtils.showProgressDialog("", "Loading", activity, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareAppDetails()
            }
        })

        view.findViewById<LinearLayout>(R.id.ll_products).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showNextScreenForResult(FavouriteProductActivity::class.java, Bundle(), REQUEST_CODE)
            }
        })

        view.findViewById<LinearLayout>(R.id.ll_stores).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showNextScreen(FavouriteStoreActivity::class.java, Bundle())
            }
        })

        view.findViewById<ImageView>(R.id.ivLogout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showConfirmLogoutAlertDialog()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // context!! requires the fragment to be attached when this runs.
        val factory = InjectorUtils.provideShopperYouViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(UserYouViewModel::class.java)

        // The result arrives through userProfileResult, which initUserProfileObserver attaches to
        // just below.
        viewModel.fetchShopperUserProfile()

        initUserProfileObserver()
        initUserLogoutObserver()
    }

    /**
     * Observes the data and updates the UI using the relevant data
     */
    private fun initUserProfileObserver() {
        // The result pairs a profile with an error. A non-null error takes precedence, and the
        // profile is then ignored.
        val userProfileObserver = Observer<Pair<ShopperUserProfile?, Error?>> { result ->
            ProgressUtils.dismissProgressDialog()

            Log.d("DATA", Gson().toJson(result))

            if (result == null) throw NullPointerException()

            if (result.second != null) {
                // Error in getting data
                showToast("Oops! Something went wrong")
            } else {
                // On success the profile is assumed present, and !! throws if it is missing.
                mShopperUserProfile = result.first!!

                // The user_pic placeholder shows until Glide finishes loading the image.
                Glide.with(this)
                    .load(mShopperUserProfile!!.profileImageUrl)
                    .apply(RequestOptions().placeholder(R.drawable.user_pic))
                    .into(requireView().findViewById<CircleImageView>(R.id.iv_profile))
                // Both the name and username fields are filled from username.
                requireView().findViewById<DosisTextView>(R.id.tv_name).setText(mShopperUserProfile!!.username)
                requireView().findViewById<DosisTextView>(R.id.tv_username).setText(mShopperUserProfile!!.username)
                requireView().findViewById<DosisTextView>(R.id.tv_email).setText(mShopperUserProfile!!.email)
            }
        }

        viewModel.userProfileResult.observe(this, userProfileObserver)
    }

    /**
     * Observes the logout result and logs the user out on success
     */
    private fun initUserLogoutObserver() {
        // Also dismisses the dialog opened in onPositiveButtonClicked.
        val userLogoutObserver = Observer<Pair<StringResponse?, Error?>> { result ->
            ProgressUtils.dismissProgressDialog()

            Log.d("DATA", Gson().toJson(result))

            if (result != null) {
                if (result.second != null) {
                    // Error in getting data
                    showToast("Oops! Something went wrong")
                } else {
                    val states = result.first!!

                    // A status of 1 means the logout succeeded. Any other value shows the
                    // response's error text instead.
                    if (states.status == 1) {
                        (activity as MainActivity).stopLocationService()

                        logoutUser()
                    } else {
                        showToast(states.error)
                    }
                }
            } else {
                showToast("error")
            }
        }

        viewModel.userLogoutResult.observe(this, userLogoutObserver)
    }

    private fun attemptEditProfile() {
        val intent = Intent(activity, EditProfileActivity::class.java)
        val bundle = Bundle()
        // Does nothing until the profile has loaded. The profile is passed under key "DATA" and
        // must be Serializable, or the cast throws.
        intent.putExtra("DATA", (mShopperUserProfile ?: return) as Serializable)
        // Request code 10 routes the result to the first branch of onActivityResult.
        startActivityForResult(intent, 10, bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For example, returning from edit profile gives requestCode 10 with RESULT_OK. When data
        // is non-null, the profile is fetched again and the observer redraws the views.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // EditProfile is updated successfully
                if (data != null) {
                    // The progress dialog reopens here, and the profile observer closes it.
                    ProgressUtils.showProgressDialog("", "Loading", activity, false)
                    viewModel.fetchShopperUserProfile()
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Assumes the favourite-products screen always returns data when it finishes with
                // RESULT_OK.
                val result = data!!.getStringExtra("result")
                // Only the string "1" triggers showHaveAndHold. Any other value is ignored.
                if (result == "1") {
                    (activity as MainActivity).showHaveAndHold()
                }
            }
        }
    }

    private fun showConfirmLogoutAlertDialog() {
        // Dismisses any earlier dialog so that only one confirm dialog is shown at a time.
        hideConfirmLogoutAlertDialog()
        // This fragment is passed as the button callback, with tag 100. Neither callback here
        // reads the tag.
        mConfirmAlertDialog =
            ConfirmAlertDialog.newInstance(
                context,
                getString(R.string.title_dialog_confirm_logout),
                getString(R.string.message_dialog_confirm_logout),
                "Yes",
                "No",
                this,
                100
            )
        mConfirmAlertDialog!!.show(childFragmentManager, "logout")
    }

    private fun hideConfirmLogoutAlertDialog() {
        if (mConfirmAlertDialog != null) {
            mConfirmAlertDialog!!.dismiss()
        }
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideConfirmLogoutAlertDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideConfirmLogoutAlertDialog()
        ProgressUtils.showProgressDialog("", "Loading", activity, false)
        // The token saved under pref_key_firebase_token is sent with the logout request. The
        // logout observer then closes the progress dialog.
        val firebaseToken = ServiceHolder.getInstance(context).persistenceServices.getString(
            "pref_key_firebase_token"
        )
        viewModel.userLogout(firebaseToken)
    }

    companion object {
        /**
         * Creates the fragment without arguments, because everything it shows comes from the view
         * model.
         */
        fun newInstance() = UserYouFragment()
    }
}

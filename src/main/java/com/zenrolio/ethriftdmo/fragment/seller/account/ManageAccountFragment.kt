/*
 * Drives the seller's manage-account screen. It loads the seller profile, shows four
 * contact-visibility checkboxes, and shows navigation rows whose visibility and labels depend on
 * the profile's vendorId. It also runs a paid "feature locally for 1 week" purchase. Checkbox
 * changes are mirrored in tempCheckBox, sent together through SellerRepository, and copied into
 * sellerProfile only when the server accepts them. The purchase is a chain of callbacks: confirm
 * dialog, Stripe key lookup, saved-card choice or a new Stripe payment dialog, password
 * confirmation, then the featured request. sellerProfile and featuredAmount arrive asynchronously
 * in either order, so the feature text is set by whichever arrives second.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageAccountActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.ConfirmWithPasswordDialog
import com.zenrolio.ethriftdmo.dialog.FeatureShopDialog
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.HHCardSelectionDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.google.gson.Gson
import com.writeincodes.stripepayment.StripePaymentDialogWithExtraFields

/**
 * Receives button and item events from the popup dialogs it opens, since it passes itself as their
 * callback. The card selection dialog reports through its own nested callback interface.
 */
class ManageAccountFragment : BaseFragment(), PopupButtonCallback, PopupItemClickCallback,
        HHCardSelectionDialog.PopupButtonCallback {

    /**
     * Set in onViewCreated by casting the host activity, so this fragment must be hosted by
     * ManageAccountActivity or that cast throws.
     */
    private lateinit var mManageAccountActivity: ManageAccountActivity

    /**
     * Bound once in onCreateView. Checked means the matching show flag in the profile is anything
     * other than "N".
     */
    private lateinit var cbHidePhoneNumber: CheckBox
    private lateinit var cbHideEmail: CheckBox
    private lateinit var cbHideLocation: CheckBox
    private lateinit var cbHideHaveAndHold: CheckBox
    private lateinit var tvFeatureStoreMessage: TextView
    private lateinit var tvFeatureStoreHeaderInfo: TextView
    /**
     * Each dialog field keeps the last instance shown of that kind, so the matching hide method
     * can dismiss it. The show methods call hide first, so each kind is on screen at most once.
     */
    private var mFeatureShopDialog: FeatureShopDialog? = null
    private var mConfirmDialog: ConfirmAlertDialog? = null
    private var mConfirmWithPasswordDialog: ConfirmWithPasswordDialog? = null
    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var mSuccessAlertDialog: SuccessAlertDialog? = null
    private var mHHCardSelectionDialog: HHCardSelectionDialog? = null

    //Global variables

    private var tempCheckBox = arrayOf("N", "N", "N", "N")
    /**
     * Raw amount string from getAdminFeaturedStoreAmount, with no currency sign. It stays empty
     * until that request succeeds, and initViews uses the empty state to skip the feature text.
     */
    private var featuredAmount = ""
    /**
     * Set only by the Stripe payment dialog's onSuccess and cleared by onProceedClicked.
     * sellerConfirmLogin sends whatever value it holds.
     */
    private var stripeToken = ""
    /**
     * Filled by getStripePublicKey. Both values must be non-empty before saved cards are looked
     * up.
     */
    private var stripePublishKey: String? = ""
    private var stripeCustomerID: String? = ""
    /**
     * Filled by getStripeCardDetails. When both are non-empty they are shown in the card selection
     * message, for example brand "Visa" with digits "4242".
     */
    private var stripeCardBrand = ""
    private var stripeCardDigits = ""
    /**
     * Assigned only from a profile response in onResume or getSellerProfile. Any code that reads
     * it before that throws, which is why getAdminFeaturedStoreAmount checks isInitialized.
     */
    private lateinit var sellerProfile: SellerProfile

    companion object {
        fun newInstance(): ManageAccountFragment {
            return ManageAccountFragment()
        }
        /**
         * Distinct tags 1 to 5 handed to each dialog at creation and echoed back in
         * onPositiveButtonClicked and onNegativeButtonClicked, which route on them.
         */
        var TAG_FEATURE_SHOP = 1
        var TAG_CONFIRM_FEATURE = 2
        var TAG_CONFIRM_PASSWORD = 3
        var TAG_SUCCESS_DIALOG = 4
        var TAG_ERROR_DIALOG = 5
    }

    /**
     * Binds only the views that later code reads through fields. Other views are looked up through
     * view!! when needed, so those calls need the fragment's view to still exist.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.manage_account_fragment, container, false)
        cbHidePhoneNumber = view.findViewById(R.id.cbHidePhoneNumber)
        cbHideEmail = view.findViewById(R.id.cbHideEmail)
        cbHideHaveAndHold = view.findViewById(R.id.cbHideHaveAndHold)
        cbHideLocation = view.findViewById(R.id.cbHideLocation)
        tvFeatureStoreMessage = view.findViewById(R.id.tvFeatureStoreMessage)
        tvFeatureStoreHeaderInfo = view.findViewById(R.id.tvFeatureStoreHeaderInfo)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Requested once per activity creation. setFeatureStoreTextView reads sellerProfile, so an
        // answer that comes before the profile is shown by initViews once the profile is loaded.
        getAdminFeaturedStoreAmount()

    }

    /**
     * Runs on every resume, including a return from a child editing fragment. It reloads the
     * profile and re-runs initViews, so the checkboxes and rows match the latest profile. A null
     * result falls back to a network request behind a progress dialog.
     */
    override fun onResume() {
        super.onResume()
        SellerRepository.getInstance(context!!).fetchSellerProfile { response ->
            if (response != null) {
                sellerProfile = response
                Log.d("AddressAndHours", "manageAccount -> onResume -> sellerProfile NOT null")
                Log.d("AddressAndHours", "manageAccount -> onResume -> sellerProfile : ${Gson().toJson(sellerProfile)}")
                initViews()
            } else {
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                getSellerProfile()
            }
        }
    }

    /**
     * The progress dialog opened in onResume is dismissed here for every outcome. Status 1 stores
     * the profile through saveSellerProfile before initViews. Any other status shows the server's
     * error, and a throwable shows a generic toast.
     */
    private fun getSellerProfile() {
        SellerRepository.getInstance(context!!).getSellerProfile { response, throwable ->
            ProgressUtils.dismissProgressDialog()
            if (throwable == null) {
                if (response!!.status == 1) {
                    sellerProfile = response.sellerProfile!!
                    SellerRepository.getInstance(context!!)
                            .saveSellerProfile(sellerProfile)
                    Log.d("AddressAndHours", "manageAccount -> getSellerProfile")
                    Log.d("AddressAndHours", "manageAccount -> getSellerProfile ->  sellerProfile : ${Gson().toJson(sellerProfile)}")
                    initViews()
                } else {
                    showToast(response.error)
                }
            } else {
                showToast("Oops! Something went wrong")
            }
        }
    }

    /**
     * Wires the two feature-purchase entry points. The info icon only explains the offer, while
     * the add row starts the purchase chain with the confirm dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mManageAccountActivity = activity as ManageAccountActivity
        mManageAccountActivity.title = "Manage Account"

        this.view!!.findViewById<ImageView>(R.id.ivFeatureStoreInfo).setOnClickListener {
            showFeatureShopDialog()
        }
        this.view!!.findViewById<LinearLayout>(R.id.llAddFeatureStore).setOnClickListener {
            showFeaturedConfirmDialog()
        }
    }

    /**
     * Safe to run again on each profile load. Listeners are replaced rather than stacked, and
     * visibility is set explicitly in both branches.
     */
    private fun initViews() {
        // setUpCheckBoxData runs before setupCheckBoxListeners. On the first load, setting the
        // boxes from the profile therefore sends no update, because no listener is attached yet.
        setUpCheckBoxData()
        setupCheckBoxListeners()
        setupEditProfile()
        if (featuredAmount.isNotEmpty()) setFeatureStoreTextView()
        // Vendor "4", labelled "Single Item" elsewhere in this class, gets the single-item details
        // row. It loses the address and hours, pictures, sales and offers, and store details rows
        // and their divider lines. Every other vendorId hides only the single-item row and its
        // divider.
        if (sellerProfile.vendorId.toString() == "4") {
            view!!.findViewById<RelativeLayout>(R.id.llSingleItemDetails).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.view_line_two).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.llAddressAndHours).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_line_three).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.llStorePictures).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_line_four).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.llSalesAndOffers).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_line_five).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.llStoreDetails).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_line_six).visibility = View.GONE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.llSingleItemDetails).visibility = View.GONE
            view!!.findViewById<View>(R.id.view_line_two).visibility = View.GONE
        }

    }

    /**
     * Each box writes "Y" or "N" into its own tempCheckBox slot: 0 phone, 1 email, 2 location, 3
     * have-and-hold. It then sends all four values at once. Turning on email while the others are
     * "N" sends N, Y, N, N.
     */
    private fun setupCheckBoxListeners() {
        cbHidePhoneNumber.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                tempCheckBox[0] = "Y"
            else
                tempCheckBox[0] = "N"

            updateSellerContact()
        }
        cbHideEmail.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                tempCheckBox[1] = "Y"
            else
                tempCheckBox[1] = "N"
            updateSellerContact()
        }
        cbHideLocation.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                tempCheckBox[2] = "Y"
            else
                tempCheckBox[2] = "N"

            updateSellerContact()
        }
        cbHideHaveAndHold.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                tempCheckBox[3] = "Y"
            else
                tempCheckBox[3] = "N"

            updateSellerContact()
        }
    }

    /**
     * Copies the profile's four show flags into tempCheckBox and sets each box from them.
     * CompoundButton notifies listeners only when the checked state actually changes, so
     * reapplying equal values sends no new update.
     */
    private fun setUpCheckBoxData() {
        tempCheckBox[0] = sellerProfile.showPhoneNo as String
        tempCheckBox[1] = sellerProfile.showEmail as String
        tempCheckBox[2] = sellerProfile.showAddress as String
        tempCheckBox[3] = sellerProfile.showHaveHold as String

        if (sellerProfile.showPhoneNo == "N") {
            cbHidePhoneNumber.isChecked = false
        } else {
            cbHidePhoneNumber.isChecked = true
        }
        if (sellerProfile.showEmail == "N") {
            cbHideEmail.isChecked = false
        } else {
            cbHideEmail.isChecked = true
        }
        if (sellerProfile.showAddress == "N") {
            cbHideLocation.isChecked = false
        } else {
            cbHideLocation.isChecked = true
        }
        if (sellerProfile.showHaveHold == "N") {
            cbHideHaveAndHold.isChecked = false
        } else {
            cbHideHaveAndHold.isChecked = true
        }
    }

    /**
     * Each row opens a child fragment in R.id.container with the current sellerProfile under
     * "DATA" and its own back-stack tag. The single-item row reuses StoreDetailsFragment and
     * differs only by tag. Because listeners read sellerProfile when clicked, they pass the latest
     * profile after later reloads.
     */
    private fun setupEditProfile() {
        view!!.findViewById<RelativeLayout>(R.id.llContactInfo).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("DATA", sellerProfile)
            replaceAndAddContentFragment(
                    activity,
                    R.id.container,
                    ContactInfoFragment.newInstance(),
                    bundle,
                    "manage_contact_info"
            )
        }

        view!!.findViewById<RelativeLayout>(R.id.llAddressAndHours).setOnClickListener {
            val bundle = Bundle()
            Log.d("AddressAndHours","====================================")
            Log.d("AddressAndHours", "manageAccount -> click")
            Log.d("AddressAndHours", "manageAccount -> click ->  sellerProfile : ${Gson().toJson(sellerProfile)}")
            Log.d("AddressAndHours","====================================")
            bundle.putSerializable("DATA", sellerProfile)
            replaceAndAddContentFragment(
                    activity,
                    R.id.container,
                    AddressAndHoursFragment.newInstance(),
                    bundle,
                    "manage_address_and_hours"
            )
        }
        view!!.findViewById<RelativeLayout>(R.id.llStorePictures).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("DATA", sellerProfile)
            replaceAndAddContentFragment(
                    activity,
                    R.id.container,
                    StorePicturesFragment.newInstance(),
                    bundle,
                    "manage_store_pictures"
            )
        }

        view!!.findViewById<RelativeLayout>(R.id.llSalesAndOffers)
                .setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("DATA", sellerProfile)
                    replaceAndAddContentFragment(
                            activity,
                            R.id.container,
                            SalesAndOffersFragment.newInstance(),
                            bundle,
                            "manage_sales_and_offers"
                    )
                }
        view!!.findViewById<RelativeLayout>(R.id.llStoreDetails).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("DATA", sellerProfile)
            replaceAndAddContentFragment(
                    activity,
                    R.id.container,
                    StoreDetailsFragment.newInstance(),
                    bundle,
                    "manage_store_details"
            )
        }

        view!!.findViewById<RelativeLayout>(R.id.llSingleItemDetails).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("DATA", sellerProfile)
            replaceAndAddContentFragment(
                    activity,
                    R.id.container,
                    StoreDetailsFragment.newInstance(),
                    bundle,
                    "manage_single_store_details"
            )
        }

        view!!.findViewById<RelativeLayout>(R.id.llChangePassword).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("DATA", sellerProfile)
            replaceAndAddContentFragment(activity,
                    R.id.container,
                    ChangePasswordFragment.newInstance(),
                    bundle,
                    "manage_change_password"
            )
        }
    }

    /**
     * Sends all four tempCheckBox values in slot order. Only on status 1 are they copied into
     * sellerProfile and saved. On rejection or failure the profile keeps its old flags, and
     * setUpCheckBoxData sets the boxes back from it, which undoes the user's toggle on screen.
     */
    private fun updateSellerContact() {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        SellerRepository.getInstance(context!!)
                .changeSellerContactSettings(
                        tempCheckBox[0],
                        tempCheckBox[1],
                        tempCheckBox[2],
                        tempCheckBox[3]
                ) { response, throwable ->
                    ProgressUtils.dismissProgressDialog()
                    if (throwable == null) {
                        if (response!!.status == 1) {
                            sellerProfile.showPhoneNo = tempCheckBox[0]
                            sellerProfile.showEmail = tempCheckBox[1]
                            sellerProfile.showAddress = tempCheckBox[2]
                            sellerProfile.showHaveHold = tempCheckBox[3]
                            SellerRepository.getInstance(context!!)
                                    .saveSellerProfile(sellerProfile)
                            setUpCheckBoxData()
                        } else {
                            setUpCheckBoxData()
                            showToast(response.error)
                        }
                    } else {
                        setUpCheckBoxData()
                        showToast("Oops! Something went wrong")
                    }
                }
    }

    /**
     * API section
     * */

    //call api for get featured store amount
    private fun getAdminFeaturedStoreAmount() {
        // Shows its own progress dialog, which is dismissed in the callback whatever the result.
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        SellerRepository.getInstance(context!!).getAdminFeaturedStoreAmount { response, throwable ->
            ProgressUtils.dismissProgressDialog()
            if (throwable == null) {
                if (response!!.status == 1) {
                    featuredAmount = response.data!!
                    // If the profile is not loaded yet, the text is left for initViews, which
                    // checks featuredAmount before calling setFeatureStoreTextView.
                    if (::sellerProfile.isInitialized) setFeatureStoreTextView()
                } else {
                    showToast(response.error)
                }
            } else {
                showToast("Oops! Something went wrong")
            }
        }
    }

    /**
     * Fills the feature header and message from the vendorId string, with featuredAmount prefixed
     * by "$". For vendor "2" and amount "5", the header reads "Feature My Boutique locally for 1
     * week" and the string resource gets "Boutique" and "$5". Vendors 1 to 3 also relabel the
     * details and pictures rows. Vendor "4" leaves them unchanged, and any other value changes
     * nothing.
     */
    private fun setFeatureStoreTextView() {
        when (sellerProfile.vendorId) {
            "1" -> {
                (view!!.findViewById<DosisTextView>(R.id.tvDetails)).setText("Store Details")
                (view!!.findViewById<DosisTextView>(R.id.tvPictures)).setText("Store Pictures")
                tvFeatureStoreHeaderInfo.setText("Feature My Store locally for 1 week")
                tvFeatureStoreMessage.setText(
                        resources.getString(
                                R.string.lbl_feature_my_store_locally_for,
                                "Store",
                                "$" + featuredAmount
                        )
                )
            }

            "2" -> {
                (view!!.findViewById<DosisTextView>(R.id.tvDetails)).setText("Boutique Details")
                (view!!.findViewById<DosisTextView>(R.id.tvPictures)).setText("Boutique Pictures")
                tvFeatureStoreHeaderInfo.setText("Feature My Boutique locally for 1 week")
                tvFeatureStoreMessage.setText(
                        resources.getString(
                                R.string.lbl_feature_my_store_locally_for,
                                "Boutique",
                                "$" + featuredAmount
                        )
                )
            }
            "3" -> {
                (view!!.findViewById<DosisTextView>(R.id.tvDetails)).setText("Event Details")
                (view!!.findViewById<DosisTextView>(R.id.tvPictures)).setText("Event Pictures")
                tvFeatureStoreHeaderInfo.setText("Feature My Event locally for 1 week")
                tvFeatureStoreMessage.setText(
                        resources.getString(
                                R.string.lbl_feature_my_store_locally_for,
                                "Event",
                                "$" + featuredAmount
                        )
                )
            }
            "4" -> {
                tvFeatureStoreHeaderInfo.setText("Feature My Single Item locally for 1 week")
                tvFeatureStoreMessage.setText(
                        resources.getString(
                                R.string.lbl_feature_my_store_locally_for,
                                "Single Item",
                                "$" + featuredAmount
                        )
                )
            }
        }
    }

    //call api for get stripe publish key
    private fun getStripePublicKey() {
        // Closes the confirm dialog whose Yes button led here before starting the request.
        hideFeaturedConfirmDialog()
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        SellerRepository.getInstance(context!!).getStripePublicKey { response, throwable ->
            ProgressUtils.dismissProgressDialog()
            if (throwable == null) {
                if (response!!.status == 1) {
                    stripePublishKey = response.stripePublishKey!!.stripePublishKey!!
                    stripeCustomerID = response.stripePublishKey!!.userStripeId
                    // With both a publish key and a Stripe customer id, saved cards are checked
                    // first. For example, a null userStripeId skips straight to the payment dialog
                    // with the fetched key.
                    if (!stripePublishKey.isNullOrEmpty() && !stripeCustomerID.isNullOrEmpty())
                        getStripeCardDetails()
                    else
                        callStripeDialog(stripePublishKey!!, featuredAmount)
                } else {
                    showToast(response.error)
                }
            } else {
                showToast("Oops! Something went wrong")
            }
        }
    }

    private fun getStripeCardDetails() {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        SellerRepository.getInstance(context!!)
                .getStripeCardDetails(stripeCustomerID!!) { response, throwable ->
                    ProgressUtils.dismissProgressDialog()
                    if (throwable == null) {
                        if (response!!.status == 1) {
                            // The card returned is saved through the repository before its brand
                            // and digits are checked.
                            SellerRepository.getInstance(context!!)
                                    .saveCardDetails(response.stripeCard!!)
                            stripeCardBrand = response.stripeCard!!.brand!!
                            stripeCardDigits = response.stripeCard!!.digit!!
                            // Only a card with both a brand and digits is offered for reuse. If
                            // either is empty, the user pays with a new card through the Stripe
                            // dialog.
                            if (stripeCardBrand != "" && stripeCardDigits != "")
                                showCardSelectionDialog()
                            else
                                callStripeDialog(stripePublishKey!!, featuredAmount)
                        } else {
                            showToast(response.error)
                        }
                    } else {
                        showToast("Oops! Something went wrong")
                    }
                }
    }

    /**
     * Runs after the password dialog's submit. Only status 1 from the password check leads to the
     * featured request, and other outcomes show a toast.
     */
    private fun sellerConfirmLogin(password: String) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        SellerRepository.getInstance(context!!)
                .sellerConfirmLogin(password) { response, throwable ->
                    ProgressUtils.dismissProgressDialog()
                    if (throwable == null) {
                        if (response!!.status == 1) {
                            // Charges with whatever stripeToken currently holds. On the saved-card
                            // path no payment dialog runs, so the token is empty.
                            makeStoreFeatured(stripeToken)
                        } else {
                            showToast(response.error)
                        }
                    } else {
                        showToast("Oops! Something went wrong")
                    }
                }
    }

    /**
     * Success shows the server's data both as a toast and in the success dialog, falling back to
     * fixed text when data is null. Rejection and failure both end in the error dialog, using the
     * server's error when there is one.
     */
    private fun makeStoreFeatured(stripeToken: String) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        SellerRepository.getInstance(context!!)
                .makeStoreFeatured(stripeToken) { response, throwable ->
                    ProgressUtils.dismissProgressDialog()
                    if (throwable == null) {
                        if (response!!.status == 1) {
                            showToast(response.data)
                            showSuccessDialog(response.data ?: "Store featured successfully")
                        } else {
                            showErrorDialog(
                                    response.error
                                            ?: "Unable to made the store Featured. Please try again."
                            )
                        }
                    } else {
                        showErrorDialog("Unable to made the store Featured. Please try again.")
                    }
                }
    }

    /**
     * Dialog's showing and hiding section
     * */

    //show stripe payment dialog
    private fun callStripeDialog(publishKey: String, amount: String) {
        // The amount is parsed as a float. When featuredAmount is empty or non-numeric, as before
        // the amount request has succeeded, an error is shown instead of the payment dialog.
        val parsedAmount = amount.toFloatOrNull()
        // For example, "12.50" parses to 12.5 and the button label reads the stripe_pay text, then
        // "$12.50", then the suffix. The label uses the original string, not the parsed float.
        if (parsedAmount == null) {
            showErrorDialog("Unable to load the featured amount. Please try again.")
            return
        }
        StripePaymentDialogWithExtraFields.show(
                fragmentManager,
                publishKey,
                "",
                "",
                "Payment Method",
                "",
                "USD",
                context,
                parsedAmount,
                "${context!!.getString(R.string.stripe_pay)} ${"$"}$amount ${context!!.getString(R.string.stripe_pay_suffix)}",
                object : StripePaymentDialogWithExtraFields.OnStripePaymentDismissListener {
                    // A new card's token is kept for sellerConfirmLogin. The payment itself is
                    // finished only after the password is confirmed.
                    override fun onSuccess(mmDialog: Dialog, mmToken: String) {
                        stripeToken = mmToken
                        mmDialog.dismiss()
                        showConfirmWithPasswordDialog()
                    }
                })
    }

    //show confirm with password dialog
    private fun showConfirmWithPasswordDialog() {
        // Used by both payment paths: after a new card's token and after a saved card is chosen.
        // Its submit reaches this fragment through onItemClick, not onPositiveButtonClicked.
        hideConfirmWithPasswordDialog()
        mConfirmWithPasswordDialog = ConfirmWithPasswordDialog.newInstance(
                context,
                resources.getText(R.string.make_stripe_payment).toString(),
                this,
                this,
                TAG_CONFIRM_PASSWORD
        )
        mConfirmWithPasswordDialog!!.show(fragmentManager, "confirm_password_dialog")
    }

    //hide confirm with password dialog
    private fun hideConfirmWithPasswordDialog() {
        if (mConfirmWithPasswordDialog != null) mConfirmWithPasswordDialog!!.dismiss()
    }

    //get confirm dialog response data when confirm button click
    override fun onItemClick(data: Any?, sender: Any?) {
        // Acts only when data is a String and sender is the string "submit". The data is passed on
        // as the password, and any other item event is ignored.
        if (data != null && data is String) {
            if (sender != null && sender is String && sender == "submit") {
                hideConfirmWithPasswordDialog()
                sellerConfirmLogin(data)
            }
        }
    }

    //show success dialog
    private fun showSuccessDialog(message: String) {
        hideSuccessDialog()
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(
                context,
                "Success",
                message,
                "OK",
                this,
                TAG_SUCCESS_DIALOG
        )
        mSuccessAlertDialog!!.show(fragmentManager, "success_dialog")
    }

    //hide success dialog
    private fun hideSuccessDialog() {
        if (mSuccessAlertDialog != null) mSuccessAlertDialog!!.dismiss()
    }


    //show error dialog
    private fun showErrorDialog(message: String) {
        hideErrorDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
                context,
                "Error!",
                message,
                "OK",
                this,
                TAG_ERROR_DIALOG
        )
        mErrorAlertDialog!!.show(fragmentManager, "Error_dialog")
    }

    //hide error dialog
    private fun hideErrorDialog() {
        if (mErrorAlertDialog != null) mErrorAlertDialog!!.dismiss()
    }

    //get cancel button click event of all alert dialog using tags
    override fun onNegativeButtonClicked(tag: Int) {
        // Every tag closes only its own dialog. An unknown tag does nothing.
        if (tag == TAG_FEATURE_SHOP) hideFeatureShopDialog()
        else if (tag == TAG_CONFIRM_FEATURE) hideFeaturedConfirmDialog()
        else if (tag == TAG_CONFIRM_PASSWORD) hideConfirmWithPasswordDialog()
        else if (tag == TAG_ERROR_DIALOG) hideErrorDialog()
        else if (tag == TAG_SUCCESS_DIALOG) hideSuccessDialog()
    }

    //get confirm button click event of all alert dialog using tags
    override fun onPositiveButtonClicked(tag: Int) {
        // Only TAG_CONFIRM_FEATURE moves the purchase forward; the other tags just close their
        // dialog. TAG_CONFIRM_PASSWORD has no branch because the password dialog reports its
        // submit through onItemClick.
        if (tag == TAG_FEATURE_SHOP) hideFeatureShopDialog()
        else if (tag == TAG_CONFIRM_FEATURE) getStripePublicKey()
        else if (tag == TAG_ERROR_DIALOG) hideErrorDialog()
        else if (tag == TAG_SUCCESS_DIALOG) hideSuccessDialog()
    }

    //add a new card from card selection dialog
    override fun onAddNewCardButtonClicked() {
        // Switches from the saved card to a new one, using the key already fetched by
        // getStripePublicKey.
        hideCardSelectionDialog()
        callStripeDialog(stripePublishKey!!, featuredAmount)
    }

    override fun onProceedClicked() {
        // Clears any token left by an earlier payment dialog in this fragment. The saved-card path
        // then sends an empty token to makeStoreFeatured rather than a previous one.
        stripeToken = ""
        hideCardSelectionDialog()
        showConfirmWithPasswordDialog()
    }

    override fun onCloseClicked() {
        hideCardSelectionDialog()
    }

    //show card selection dialog
    private fun showCardSelectionDialog() {
        // The message resource is filled with stripeCardBrand and stripeCardDigits. Its three
        // buttons return through onAddNewCardButtonClicked, onProceedClicked and onCloseClicked.
        mHHCardSelectionDialog = HHCardSelectionDialog.newInstance(
                context, resources.getString(
                R.string.message_dialog_proceed_card_feature_store,
                stripeCardBrand, stripeCardDigits
        ), this
        )
        mHHCardSelectionDialog!!.show(fragmentManager, "card_selection_dialog")
    }

    //hide card selection dialog
    private fun hideCardSelectionDialog() {
        if (mHHCardSelectionDialog != null) mHHCardSelectionDialog!!.dismiss()

    }

    //show featured confirm dialog
    private fun showFeaturedConfirmDialog() {
        // Title and message depend on vendorId read as an integer. For values outside 1 to 4 both
        // stay empty, and the dialog is still shown.
        hideFeaturedConfirmDialog()
        var title = ""
        var message = ""
        when (sellerProfile.vendorId.toString().toInt()) {
            1 -> {
                title = "Feature my store locally for 1 week"
                message = "Confirm that you would like to add a feature store"
            }
            2 -> {
                title = "Feature my boutique locally for 1 week"
                message = "Confirm that you would like to add a feature boutique"
            }
            3 -> {
                title = "Feature my event locally for 1 week"
                message = "Confirm that you would like to add a feature event"
            }
            4 -> {
                title = "Feature my single item locally for 1 week"
                message = "Confirm that you would like to add a feature single item"
            }
        }
        mConfirmDialog =
            ConfirmAlertDialog.newInstance(
                context,
                title,
                message,
                "Yes",
                "No",
                this,
                TAG_CONFIRM_FEATURE
            )
        // Uses childFragmentManager like the feature shop dialog, while the payment, password,
        // card, success and error dialogs use fragmentManager.
        mConfirmDialog!!.show(childFragmentManager, "confirm_dialog")
    }

    //Hide feature store confirmation dialog
    private fun hideFeaturedConfirmDialog() {
        if (mConfirmDialog != null) mConfirmDialog!!.dismiss()
    }

    //show feature shop dialog
    private fun showFeatureShopDialog() {
        hideFeatureShopDialog()
        // The first "$" is literal and the second starts the template, so an amount of "5" gives
        // "Feature my store locally for $5?". Before the amount loads it reads "for $?".
        val title = "Feature my store locally for $$featuredAmount?"
        val message =
            "Be sure to be seen by your local shoppers. Featuring your store will place it at the " +
                    "top of the store listings in your local area for 1 week. Only 3 spots available each week."
        mFeatureShopDialog = FeatureShopDialog.newInstance(
                context,
                title,
                message,
                this,
                this,
                TAG_FEATURE_SHOP
        )
        // Both of its button callbacks only close it, as routed by TAG_FEATURE_SHOP.
        mFeatureShopDialog!!.show(childFragmentManager, "feature_shop_dialog")
    }

    //Hide feature shop dialog
    private fun hideFeatureShopDialog() {
        if (mFeatureShopDialog != null) mFeatureShopDialog!!.dismiss()
    }
}

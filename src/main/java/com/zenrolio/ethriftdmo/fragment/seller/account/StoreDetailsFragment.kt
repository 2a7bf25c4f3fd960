/*
 * Shows and edits a seller's store description and have-and-hold fee, and titles the screen by
 * vendor type. In onCreate the profile comes from fragment arguments or from persisted storage,
 * and onViewCreated fills the fields. Tapping update shows a progress dialog and sends both texts
 * through StoreDetailsViewModel. One LiveData observer dismisses the progress. On success it
 * writes the texts back into the profile, saves it and opens a success dialog whose buttons close
 * this screen.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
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
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.google.gson.Gson

class StoreDetailsFragment : BaseFragment(), PopupButtonCallback {
    private lateinit var viewModel: StoreDetailsViewModel
    private lateinit var mBaseActivity: BaseActivity
    /**
     * Set in onCreate and changed in place by the result observer before being saved, so after a
     * successful update it holds the submitted texts.
     */
    private lateinit var sellerProfile: SellerProfile
    private lateinit var sellerInfoForm: Form
    /**
     * Assigned only when a success dialog is shown. The button callbacks dismiss it, which throws
     * if called before that assignment.
     */
    private lateinit var mSuccessAlertDialog: SuccessAlertDialog
    companion object {
        fun newInstance() = StoreDetailsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A profile passed under the DATA key takes precedence over the persisted one. The cast
        // fails if that key holds no SellerProfile.
        if (arguments != null) {
            sellerProfile = arguments!!.getSerializable("DATA") as SellerProfile
        } else {
            sellerProfile = ServiceHolder.getInstance(context).persistenceServices.sellerProfile
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Created here, before onViewCreated adds its fields, so this order must hold.
        sellerInfoForm = Form(context)
        return inflater.inflate(R.layout.store_details_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory =
                InjectorUtils.provideStoreDetailsViewModelFactory(context!!)
        viewModel =
                ViewModelProviders.of(this, factory).get(StoreDetailsViewModel::class.java)
        // When onActivityCreated runs again for the same fragment instance, the ViewModel and its
        // observer are still attached, because the observer is bound to the fragment rather than
        // its view. This check avoids adding a second observer that would handle each result
        // twice.
        if (!viewModel.updateSellerAboutPolicyResult.hasObservers()) {
            initUpdateSellerAboutPolicyObserver()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBaseActivity = activity as BaseActivity

        // vendorId is parsed from its string form, so a non-numeric value throws
        // NumberFormatException. Values other than 1 to 4 leave the title unchanged.
        when (Integer.parseInt(sellerProfile.vendorId.toString())) {
            1 -> {
                mBaseActivity.title = "Store Details"
            }
            2 -> {
                mBaseActivity.title = "Boutique Details"

            }
            3 -> {
                mBaseActivity.title = "Event Details"

            }
            4 -> {
                mBaseActivity.title = "Single Item Details"
                // Only vendor type 4 hides the description block. The description field is still
                // registered with the form below.
                val llStoreDescription =
                        view.findViewById<LinearLayout>(R.id.llStoreDescription)
                llStoreDescription.visibility = View.GONE
            }

        }


        sellerInfoForm.addFields(
                mutableListOf(
                        Field
                                .using(view.findViewById<DosisEditText>(R.id.etHaveAndHoldFee))
                                .validate(
                                        NotEmpty.build(
                                                context
                                        )
                                ), Field
                                .using(view.findViewById<DosisEditText>(R.id.etShopDescription))
                                .validate(
                                        NotEmpty.build(
                                                context
                                        )
                                )
                )
        )

        val tvHaveAndHoldFee = view.findViewById<DosisEditText>(R.id.etHaveAndHoldFee)
        tvHaveAndHoldFee.setText(sellerProfile.haveHoldFee.toString())

        val tvShopDescription = view.findViewById<DosisEditText>(R.id.etShopDescription)
        tvShopDescription.setText(sellerProfile.storeAboutus.toString())

        val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)
        tvUpdate.setOnClickListener {
            // The observer dismisses this dialog when the result arrives. All four vendor types
            // make the same call, passing the description first and the fee second.
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            when (Integer.parseInt(sellerProfile.vendorId.toString())) {
                1 -> {
                    viewModel.updateSellerAboutPolicy(view.findViewById<DosisEditText>(R.id.etShopDescription).text.toString(),
                            view.findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString())

                }
                2 -> {
                    viewModel.updateSellerAboutPolicy(view.findViewById<DosisEditText>(R.id.etShopDescription).text.toString(),
                            view.findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString())
                }
                3 -> {
                    viewModel.updateSellerAboutPolicy(view.findViewById<DosisEditText>(R.id.etShopDescription).text.toString(),
                            view.findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString())
                }
                4 -> {
                    viewModel.updateSellerAboutPolicy(view.findViewById<DosisEditText>(R.id.etShopDescription).text.toString(),
                            view.findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString())
                }

            }

        }

        val tvClickHere = view.findViewById<DosisTextView>(R.id.tvClickHere)
        tvClickHere.setOnClickListener {
            showInBrowser("https://store.example/help/have-and-hold")
        }
    }

    private fun initUpdateSellerAboutPolicyObserver() {
        viewModel.updateSellerAboutPolicyResult.observe(this, Observer {
            // Every result, success or failure, dismisses the progress dialog shown on tap.
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            // A null error is taken to mean a response is present. Status 1 is success, and any
            // other status shows the server's error text; for example, status 0 leaves the profile
            // untouched.
            if (it!!.second == null) {
                val sellerResponse = it.first!!
                if (sellerResponse.status == 1) {
                    // The field texts are read again when the result arrives, so any edits made
                    // after tapping update are what get stored locally.
                    sellerProfile.haveHoldFee = view!!.findViewById<DosisEditText>(R.id.etHaveAndHoldFee).text.toString()
                    sellerProfile.storeAboutus = view!!.findViewById<DosisEditText>(R.id.etShopDescription).text.toString()
                    // The local save happens only after the server accepts the change, and the
                    // server's data string becomes the dialog message.
                    viewModel.saveSellerProfile(sellerProfile)
                    showUpdateSuccessDialog(sellerResponse.data!!)
                } else {
                    showToast(
                            sellerResponse.error
                    )
                }
            } else {
                // A non-null error shows a generic message instead of the server text.
                showToast(
                        "Oops! Something went wrong"
                )
            }
        })
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
    }

    /**
     * Inside EditSellerProfileActivity, the result key "result" is set to "1" and the activity
     * finishes. Elsewhere this fragment is popped off the back stack.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
        if (activity != null && activity is EditSellerProfileActivity) {
            setActivityResult("result", "1")
            activity!!.finish()
        } else {
            fragmentManager!!.popBackStack()
        }
    }

    private fun showUpdateSuccessDialog(msg: String) {
        // This fragment receives the button callbacks, and both handlers ignore the tag 100.
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context, "Success", msg, "Ok", this, 100)
        mSuccessAlertDialog.show(childFragmentManager, "contact_success")
    }

    private fun hideUpdateSuccessDialog() {
        mSuccessAlertDialog.dismiss()
    }

}

/*
 * Lets a seller edit the store's sales-and-offers text and submit it through
 * SalesAndOffersViewModel. The profile comes from the "DATA" argument or, when there are no
 * arguments, from the persisted services. Pressing Update shows a progress dialog and starts the
 * request, and the observer dismisses it, then saves the edited profile and shows a success dialog
 * or a toast. The dialog's positive button either finishes EditSellerProfileActivity with a result
 * or pops the back stack.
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
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.sales_and_offers_fragment.*

class SalesAndOffersFragment : BaseFragment(),PopupButtonCallback {
    private lateinit var viewModel: SalesAndOffersViewModel
    private lateinit var mSuccessAlertDialog: SuccessAlertDialog
    private lateinit var sellerProfile: SellerProfile
    private lateinit var mBaseActivity: BaseActivity

    companion object {
        fun newInstance() = SalesAndOffersFragment()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments exist they must hold a SellerProfile under "DATA", because the cast does
        // not allow null.
        if (arguments != null)
            sellerProfile = arguments!!.getSerializable("DATA") as SellerProfile
        else sellerProfile = ServiceHolder.getInstance(context).persistenceServices.sellerProfile
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.sales_and_offers_fragment, container, false)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideSalesAndOffersViewModelFactory(
            context!!
        )
        viewModel = ViewModelProviders.of(this, factory).get(
            SalesAndOffersViewModel::class.java
        )
        // The ViewModel can outlive this call, so the guard keeps a repeated onActivityCreated
        // from adding a second observer that would handle each result twice.
        if (!viewModel.updateSellerSalesOffersResult.hasObservers())
            initUpdateSellerSalesOffersObserver()
    }
    // Runs before onActivityCreated, so viewModel is not yet set here and is only touched later,
    // inside the click handler.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBaseActivity=activity as BaseActivity
        mBaseActivity.setTitle("Sales & Offers")
        etSalesAndOffer.setText("${sellerProfile.storeSalesAndOffers}")
        btnUpdate.setOnClickListener {
            // Empty text is ignored silently, with no progress dialog or request.
            if("${etSalesAndOffer.text}".isNotEmpty()){
                ProgressUtils.showProgressDialog("","Loading",context,false)
                viewModel.updateSellerSalesOffers("${etSalesAndOffer.text}")
            }
        }
    }
    private fun initUpdateSellerSalesOffersObserver() {
        viewModel.updateSellerSalesOffersResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            // A non-null error gives a generic toast, status 1 counts as success, and any other
            // status shows the server's error text.
            if(it!!.second==null){
                if(it!!.first!!.status==1!!){
                    // The field is read when the response arrives, not at submission, and the
                    // updated profile is handed to the ViewModel to save.
                    this.sellerProfile.storeSalesAndOffers="${etSalesAndOffer.text}"
                    viewModel.saveSellerProfile(sellerProfile)
                    val message = it.first!!.data!!
                    showUpdateSuccessDialog(message)
                }else{
                    showToast(it!!.first!!.error)
                }
            }else{
                showToast("Oops! Something went wrong")
            }
        })
    }
    override fun onNegativeButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
    }
    // Inside EditSellerProfileActivity this sets result "1" and finishes the activity, and in any
    // other host it pops this fragment.
    override fun onPositiveButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
        if(activity != null && activity is EditSellerProfileActivity){
            setActivityResult("result","1")
            activity!!.finish()
        }else{
            fragmentManager!!.popBackStack()
        }
    }
    private fun showUpdateSuccessDialog(message: String) {
        // Tag 100 is passed back to the button callbacks, which ignore it.
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context,"Success",message,"Ok",this,100)
        mSuccessAlertDialog.show(childFragmentManager,"sales_offer_success")
    }
    private fun hideUpdateSuccessDialog() {
        // Safe to call only after showUpdateSuccessDialog, since the lateinit dialog is otherwise
        // unset; both button callbacks come from that dialog.
        mSuccessAlertDialog.dismiss()
    }

}

/*
 * Seller signup step that offers four fixed business types in a two-column grid. The adapter
 * reports taps with a sender string. "item" writes the chosen type's vendorId and device type into
 * the SellerSignup held by ServiceHolder's persistence services and saves it through the view
 * model. It then replaces the signup container with SellerSignupPagerFragment. "info" opens a
 * SellerBusinessDialog with the type's info title and message, and either of its buttons dismisses
 * it. The view model is created in onActivityCreated, so saving depends on that callback having
 * run before a tap.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.SellerBusinessListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.SellerBusinessDialog
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.PixelUtils
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerBusinessViewModelFactory

class SellerBusinessFragment : BaseFragment(), RecyclerItemClickCallback, PopupItemClickCallback, PopupButtonCallback {

    companion object {
        /**
         * Request tag given to the info dialog and matched in both button callbacks, so only this
         * dialog's buttons trigger the dismiss.
         */
        var BUSINESS_DIALOG = 500

        fun newInstance() =
            SellerBusinessFragment()
    }

    private lateinit var viewModel: SellerBusinessViewModel

    private var mSellerBusinessListAdapter: SellerBusinessListAdapter? = null
    /**
     * Kept so an open info dialog can be dismissed before a new one is shown and from the button
     * callbacks.
     */
    private var mSellerBusinessDialog: SellerBusinessDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.seller_business_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The default ViewModelProviders factory needs a no-argument constructor, and
        // SellerBusinessViewModel takes a SellerRepository, so a custom factory is required.
        val factory: SellerBusinessViewModelFactory =
            InjectorUtils.provideSellerBusinessViewModelFactory(
                context!!
            )
        viewModel = ViewModelProviders.of(this, factory).get(SellerBusinessViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.rvBusiness).setHasFixedSize(false)
        val layoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.rvBusiness).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rvBusiness).addItemDecoration(GridSpacingItemDecoration(2, PixelUtils.dpToPx(context!!, 10), true))
        view!!.findViewById<RecyclerView>(R.id.rvBusiness).itemAnimator = DefaultItemAnimator()

        // Business types are built in code rather than loaded, and the list is rebuilt each time
        // the view is created.
        val list = ArrayList<BusinessType>()
        list.add(BusinessType(1, R.drawable.business_store, "Store", "Store Info", "Physical brick mortar resale stores"))
        list.add(BusinessType(2, R.drawable.business_boutique, "Boutique", "Boutique Info", "An online based small/personal seller"))
        list.add(BusinessType(3, R.drawable.business_event, "Event", "Event Info", "Garage sales, estate sales swap meets, etc."))
        list.add(BusinessType(4, R.drawable.business_singleitem, "Single Item", "Single Item Info", "Individuals selling occasional items from their homes - like  classified or craigslist posting"))

        mSellerBusinessListAdapter = SellerBusinessListAdapter(context, list, this)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rvBusiness)
        recyclerView.adapter = mSellerBusinessListAdapter
    }

    /**
     * The sender string tells a tap on the card ("item") from a tap on its info control ("info");
     * any other sender or data type does nothing.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is BusinessType) {
            if (sender is String) {
                if (sender == "item") {

                    val bundle = Bundle()
                    bundle.putSerializable("DATA", data)
                    val serviceHolder: ServiceHolder = ServiceHolder.getInstance(context)
                    // The shared signup object is changed in place and then saved, so the later
                    // signup pages see the vendor and device type set here.
                    val sellerSignup = serviceHolder.persistenceServices.sellerSignup
                    // vendorId is stored as text on the signup request.
                    sellerSignup.vendorID = data.vendorId.toString()
                    sellerSignup.deviceType = "Android"
                    viewModel.saveSellerSignup(sellerSignup)
                    // The chosen BusinessType travels to the pager fragment in the bundle under
                    // "DATA".
                    replaceContentFragment(
                        activity,
                        R.id.container_seller_signup,
                        SellerSignupPagerFragment.newInstance(),
                        bundle
                    )
                } else if (sender == "info") {
                    showBusinessInfoDialog(data)
                }
            }
        }
    }

    private fun showBusinessInfoDialog(businessType: BusinessType) {
        // Any earlier dialog is dismissed first so that at most one info dialog stays open and
        // referenced.
        hideBusinessInfoDialog()
        mSellerBusinessDialog = SellerBusinessDialog.newInstance(
            context,
            businessType.infoTitle,
            businessType.infoMessage,
            this,
            this,
            BUSINESS_DIALOG
        )
        mSellerBusinessDialog!!.show(childFragmentManager, "business_info_dialog")
    }

    private fun hideBusinessInfoDialog() {
        // Does nothing when no dialog has been shown yet; the reference is kept after dismissing.
        mSellerBusinessDialog?.dismiss()
    }

    /**
     * Only BUSINESS_DIALOG is handled, and here both buttons simply close the dialog.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        when(tag) {
            BUSINESS_DIALOG -> {
                hideBusinessInfoDialog()
            }
        }
    }

    override fun onPositiveButtonClicked(tag: Int) {
        when(tag) {
            BUSINESS_DIALOG -> {
                hideBusinessInfoDialog()
            }
        }
    }
}

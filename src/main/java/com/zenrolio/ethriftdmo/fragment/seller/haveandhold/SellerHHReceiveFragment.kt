/*
 * Shows a seller's pending have-and-hold requests in a list and lets the seller open, accept or
 * reject each one. Every request goes through SellerHHReceiveViewModel, and its result comes back
 * through one of three LiveData observers registered in onCreate. Those observers rebuild the
 * list, open the detail screen, or report the approve/cancel outcome. The tapped row is kept in
 * mHaveNHoldData between the button tap and the dialog callback, so approve and cancel both read
 * it after it has been set. The pending list is reloaded on resume, when the page becomes visible,
 * on a matching push broadcast, and after each successful approve or cancel.
 */
package com.zenrolio.ethriftdmo.fragment.seller.haveandhold

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.SellerHHReceiveListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.model.response.SellerReceiveOrderResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHHReceiveViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.io.Serializable

/**
 * Handles row taps through RecyclerItemClickCallback and dialog buttons through
 * PopupButtonCallback, so the adapter and both alert dialogs receive this fragment as their
 * callback.
 */
class SellerHHReceiveFragment : BaseFragment(), RecyclerItemClickCallback, PopupButtonCallback {

    /**
     * Replaced by a new instance every time the pending list arrives, not updated in place.
     */
    private lateinit var adapter: SellerHHReceiveListAdapter
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null
    private var mErrorAlertDialog: ErrorAlertDialog? = null

    /**
     * Set only by an accept or reject tap in onItemClick. approveOrder and cancelOrder read it,
     * and cancelOrder runs later, from the confirm dialog's positive button.
     */
    private lateinit var mHaveNHoldData: HaveNHoldData

    private lateinit var viewModel: SellerHHReceiveViewModel

    companion object {
        fun newInstance() =
            SellerHHReceiveFragment()
    }

    // Reloads the pending list on every push notification except the featured-store expiry notice
    private val notificationRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast is expected to carry a "userInfo" RemoteMessage extra; a broadcast
            // without it is ignored.
            val userInfo: RemoteMessage = intent.getParcelableExtra("userInfo") ?: return
            // Refreshes only when the message has a notification block with a non-null title that
            // differs from this exact text. A data-only message triggers no reload.
            if (userInfo.notification != null && userInfo.notification!!.title != null && userInfo.notification!!.title != "ethrift subscription for featured store has been expired"){
                fetchSellerHHReceiveList()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.seller_hhrequest_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // context!! relies on onCreate running only after the fragment is attached.
        val factory = InjectorUtils.provideSellerHHReceiveViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(SellerHHReceiveViewModel::class.java)

        // The observers are registered here, with the fragment as lifecycle owner, so they exist
        // before the first fetch in onResume.
        initObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is tied to the view's lifetime and undone in onDestroyView.
        activity?.registerReceiver(notificationRefresh, IntentFilter("notificationReceived"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(notificationRefresh)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager can call this before onCreate has set viewModel, so the isInitialized
        // check avoids touching the lateinit property too early; the first load then comes from
        // onResume.
        if (isVisibleToUser && ::viewModel.isInitialized) {
            fetchSellerHHReceiveList()
        }
    }

    override fun onResume() {
        super.onResume()
        fetchSellerHHReceiveList()
    }

    /**
     * Reads the RecyclerView through view!!, so this must run while the fragment's view exists.
     */
    private fun setupHaveAndHoldRecyclerView(requestList: List<HaveNHoldData>) {

        adapter = SellerHHReceiveListAdapter(context, requestList, this)
        val layoutManager = LinearLayoutManager(context)

        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).setHasFixedSize(false)
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).adapter = adapter
        // Called right after attaching the new adapter so it draws the freshly supplied list.
        adapter.notifyDataSetChanged()
    }



    /**
     * The sender string selects the action. "item" carries an order ID string and opens the
     * detail. "accept" and "reject" carry the row's HaveNHoldData. Accept calls the server at
     * once, while reject first asks for confirmation. Any other sender or data type is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (sender is String && sender == "item") {
            if (data is String) {
                //Item Clicked
                fetchSellerHHDetail(data)
            }
        } else if (sender is String && sender == "accept") {
            if (data is HaveNHoldData) {
                mHaveNHoldData = data
                approveOrder()
            }
        } else if (sender is String && sender == "reject") {
            if (data is HaveNHoldData) {
                mHaveNHoldData = data
                confirmCancel()
            }
        }
    }

    private fun confirmCancel() {
        // Tag 100 marks this confirmation so onPositiveButtonClicked can tell it apart from the
        // error dialog, which uses 101.
        mConfirmAlertDialog = ConfirmAlertDialog.newInstance(
            context,
            "Cancel Request",
            "Do you really want to cancel this request?",
            "Yes",
            "No",
            this,
            100
        )
        mConfirmAlertDialog!!.show(childFragmentManager, "sellerConfirmCancel")
    }

    private fun showErrorDialouge(error: String) {
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
            context, "Error!", error,
            "OK", this, 101
        )
        mErrorAlertDialog!!.show(childFragmentManager, "errorMessage")
    }

    private fun hideConfirmLogoutAlertDialog() {
        mConfirmAlertDialog?.dismiss()
    }

    private fun hideErrorAlertDialog() {
        mErrorAlertDialog?.dismiss()
    }

    /**
     * Dismisses whichever dialog is open, whatever the tag. Both calls are null-safe when no
     * dialog was created.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideConfirmLogoutAlertDialog()
        hideErrorAlertDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideConfirmLogoutAlertDialog()
        hideErrorAlertDialog()
        // Only the cancel confirmation leads to a server call. The error dialog's OK (tag 101)
        // just closes it.
        if (tag == 100) {
            cancelOrder()
        }
    }

    private fun fetchSellerHHDetail(orderId: String) {
        // This progress dialog is closed in the sellerHHDetailResult observer.
        ProgressUtils.showProgressDialog("", "Loading", activity, false)

        viewModel.fetchUserHaveAndHoldDetail(orderId)
    }

    private fun fetchSellerHHReceiveList() {

        // Always requests the "pending" status. No progress dialog is shown here, and the list
        // observer dismisses none.
        viewModel.fetchUserHaveAndHoldRequestList("pending")
    }

    private fun approveOrder() {
        ProgressUtils.showProgressDialog("", "Loading", activity, false)

        // All six fields are asserted non-null, so a row missing any of them throws
        // NullPointerException before a request is sent, leaving the progress dialog open.
        viewModel.approveOrder(
            mHaveNHoldData.storeID!!,
            mHaveNHoldData.productID!!,
            mHaveNHoldData.productQuantity!!,
            mHaveNHoldData.userID!!,
            mHaveNHoldData.bookingID!!,
            mHaveNHoldData.orderID!!
        )
    }

    private fun cancelOrder() {
        ProgressUtils.showProgressDialog("", "Loading", activity, false)

        // Cancelling sends four of the six identifiers that approving sends; store ID and quantity
        // are not needed.
        viewModel.cancelOrder(
            mHaveNHoldData.productID!!,
            mHaveNHoldData.userID!!,
            mHaveNHoldData.bookingID!!,
            mHaveNHoldData.orderID!!
        )
    }

    private fun initObserver() {

        viewModel.sellerHHRequestResult.observe(
            this,
            Observer<Pair<HaveNHoldOrderResponse?, Error?>> { data ->
                Log.d("DATA", Gson().toJson(data))
                // A non-null error in second means failure, and first is then ignored. A success
                // must have first non-null or first!! throws.
                if (data!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d(
                        "UserHHRequestList",
                        "data: ${Gson().toJson(data.first!!)}"
                    )
                    // A null data list becomes an empty list, so the RecyclerView is cleared
                    // rather than left showing the previous rows.
                    setupHaveAndHoldRecyclerView(data.first!!.data.orEmpty())
                }
            })

        viewModel.sellerHHDetailResult.observe(
            this,
            Observer<Pair<HaveNHoldOrderDetailResponse?, Error?>> { data ->
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", Gson().toJson(data))
                if (data!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d(
                        "UserHHRequestDetail",
                        "data: ${Gson().toJson(data.first!!)}"
                    )
                    val response = data.first!!
                    // Status 0 is treated as a server-side rejection whose reason is in error. Any
                    // other status is handled as success.
                    if (response.status == 0) {
                        showToast(response.error)
                    } else {
                        // The product screen opens only when data is a HaveNHoldData. Otherwise
                        // the detail call ends silently after the progress dialog closes.
                        if (response.data is HaveNHoldData) {
                            val mBundle = Bundle()
                            mBundle.putSerializable("DATA", response.data as Serializable)
                            // Passed alongside the data under "DATA", so ShopperHHProductActivity
                            // receives both keys in one bundle.
                            mBundle.putString("SelectedTab", "Requested")
                            showNextScreen(
                                ShopperHHProductActivity::class.java,
                                mBundle
                            )
                        }
                    }
                }
            })

        // Approve and cancel both report here, so the two share the same error and success
        // handling.
        viewModel.approveCancelOrderResult.observe(this,
            Observer<Pair<SellerReceiveOrderResponse?, Error?>> { data ->
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", Gson().toJson(data))
                if (data!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d(
                        "Approve or Cancel Order",
                        "data: ${Gson().toJson(data.first!!)}"
                    )
                    val response = data.first!!
                    if (response.status == 0) {
                        // Status 0 shows a modal error dialog (tag 101) instead of the toast used
                        // for transport errors. error!! assumes the server fills in a message
                        // whenever the status is 0.
                        showErrorDialouge(response.error!!)
                    } else {
                        val dt = response.data
                        showToast(dt!!.message)
                        // Reloads the pending list after a successful approve or cancel so the
                        // rows reflect the changed order.
                        fetchSellerHHReceiveList()
                    }
                }
            })
    }
}

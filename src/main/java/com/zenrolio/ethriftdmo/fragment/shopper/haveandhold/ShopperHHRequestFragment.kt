/*
 * Shows the shopper's pending have-and-hold requests in a list and lets the shopper open one or
 * cancel it. Each action runs one way through the view model: a fetch or cancel call starts the
 * work, and the matching LiveData observer set up in onCreate hides the progress indicator, then
 * shows a toast or updates the screen. The order id taken in onItemClick is stored in a field that
 * the detail fetch and the later cancel both read, so a click must come first. While the view
 * exists, a broadcast receiver reloads the list when a push notification arrives.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.haveandhold

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.ShopperHHRequestListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperHHRequestViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.io.Serializable

import kotlin.Pair

import kotlinx.android.synthetic.main.shopper_hhrequest_fragment.*

class ShopperHHRequestFragment : BaseFragment(), RecyclerItemClickCallback, PopupButtonCallback {
    // Replaced by a new adapter on every list result rather than updated in place.
    private lateinit var adapter: ShopperHHRequestListAdapter

    lateinit var viewModel: ShopperHHRequestViewModel

    private lateinit var layout: RelativeLayout

    // Holds the id from the most recent item or cancel-button click; fetchUserHHDetail and
    // cancelOrder both read it, and being lateinit it throws if read before any click has set it.
    private lateinit var orderId: String

    // Kept so the positive and negative callbacks can dismiss the same dialog confirmCancel
    // showed; null until the first cancel prompt.
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null

    // Inline spinner used only while the list loads; the detail and cancel calls use the
    // ProgressUtils dialog instead.
    private var mProgressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.shopper_hhrequest_fragment, container, false)
        layout = rootView.findViewById(R.id.layout)
        mProgressBar = rootView.findViewById(R.id.mProgressBar)
        return rootView
    }

    companion object {
        fun newInstance(): ShopperHHRequestFragment {
            return ShopperHHRequestFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = InjectorUtils.provideShopperHHRequestViewModelFactory(context!!)
        // Scoped to this fragment, ViewModelProviders hands back the same view model across
        // configuration changes, so LiveData results already posted are delivered again to the new
        // observers.
        viewModel = ViewModelProviders.of(this, factory).get(ShopperHHRequestViewModel::class.java)
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            // Paired with the registration in onViewCreated, so the receiver lives only as long as
            // the view and cannot call fetchUserHHRequestList, which touches the progress bar,
            // once the view is gone.
            activity!!.unregisterReceiver(notificationRefresh)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            // Only intents whose action is exactly "notificationReceived" reach the receiver.
            val filter = IntentFilter("notificationReceived")
            activity!!.registerReceiver(
                notificationRefresh,
                filter
            )
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before onCreate has created the view model, so
        // the list is fetched here only once viewModel is initialized; onResume covers the first
        // load.
        if (isVisibleToUser && this::viewModel.isInitialized) {
            fetchUserHHRequestList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the detail screen reloads the pending list.
        fetchUserHHRequestList()
    }

    // Reloads the pending list on incoming push notifications, except subscription-expiry notices
    private val notificationRefresh: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast carries the RemoteMessage under the "userInfo" extra; one without it is
            // ignored.
            val remoteMessage: RemoteMessage = intent.getParcelableExtra("userInfo") ?: return
            // A message with no notification payload or no title causes no reload.
            if (remoteMessage.notification != null && remoteMessage.notification!!.title != null) {
                // Exact, case-sensitive match: only this one title is skipped, and any other title
                // reloads the list.
                if (!(remoteMessage.notification!!.title == "ethrift subscription for featured store has been expired")) {
                    fetchUserHHRequestList()
                }
            }
        }
    }

    private fun setupHaveAndHoldRecyclerView(requestList: List<HaveNHoldData>) {
        // Each result builds a fresh adapter and swaps it in, replacing the old one along with its
        // item views.
        adapter = ShopperHHRequestListAdapter(context, requestList, this)
        rvHaveAndHold.layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, the RecyclerView does not pass nested scroll events to a
        // scrolling parent.
        rvHaveAndHold.isNestedScrollingEnabled = false
        rvHaveAndHold.setHasFixedSize(false)
        rvHaveAndHold.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        // The adapter reports which control was tapped through sender: "item" opens the detail and
        // "cancelBtn" asks for confirmation. data must be the order id String, and any other
        // sender or data type is ignored.
        if (sender is String && sender == "item") {
            if (data is String) {
                orderId = data
                fetchUserHHDetail()
            }
        } else if (sender is String && sender == "cancelBtn") {
            if (data is String) {
                orderId = data
                confirmCancel()
            }
        }
    }

    private fun confirmCancel() {
        // The tag 100 comes back in the button callbacks, which ignore it, so any positive click
        // cancels whatever orderId holds.
        mConfirmAlertDialog = ConfirmAlertDialog.newInstance(context, "Cancel Request",
            "Do you really want to cancel this request?",
            "Yes", "No", this, 100)
        // Shown on the child fragment manager, so the dialog belongs to this fragment.
        mConfirmAlertDialog!!.show(childFragmentManager, "sellerConfirmCancel")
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
        // Dismisses the prompt first, so it is gone before the loading dialog for the cancel call
        // appears.
        hideConfirmLogoutAlertDialog()
        cancelOrder()
    }

    private fun cancelOrder() {
        // This loading dialog stays up until the shopperHHCancelResult observer dismisses it.
        ProgressUtils.showProgressDialog("", "Loading", activity, false)
        viewModel.cancelOrder(orderId)
    }

    private fun fetchUserHHDetail() {
        ProgressUtils.showProgressDialog("", "Loading", activity, false)
        viewModel.fetchUserHaveAndHoldDetail(orderId)
    }

    private fun fetchUserHHRequestList() {
        toggleProgress(true)
        // Requests only entries with the status "pending".
        viewModel.fetchUserHaveAndHoldRequestList("pending")
    }

    private fun initObserver() {
        // Observers are attached once per fragment, in onCreate, after the view model exists: the
        // pager re-creates the view, and each new observer would be handed the last result.
        viewModel.shopperHHRequestResult.observe(this,
            Observer<Pair<HaveNHoldOrderResponse?, Error?>> { pair ->
                Log.d("DATA", Gson().toJson(pair))
                // The spinner is hidden before the result is checked, so it goes away on both
                // success and error.
                toggleProgress(false)
                // A non-null error in second takes precedence; otherwise first is used as the
                // response, and a null data list is shown as an empty list.
                if (pair!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d("UserHHRequestList", "data: " + Gson().toJson(pair.first!!))
                    setupHaveAndHoldRecyclerView(pair.first!!.data ?: emptyList())
                }
        })

        viewModel.shopperHHDetailResult.observe(this,
            Observer<Pair<HaveNHoldOrderDetailResponse?, Error?>> { pair ->
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", Gson().toJson((pair)))
                if (pair!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d("UserHHRequestDetail", "data: " + Gson().toJson(pair.first!!))
                    val response = pair.first!!
                    // status 0 marks a failed request whose message is in error; any other status
                    // is handled as success.
                    if (response.status == 0) {
                        showToast(response.error)
                    } else {
                        // Only a HaveNHoldData payload opens ShopperHHProductActivity; any other
                        // payload is dropped without a message.
                        if (response.data is HaveNHoldData) {
                            val bundle = Bundle()
                            bundle.putSerializable(
                                "DATA",
                                response.data as Serializable
                            )
                            bundle.putString(
                                "SelectedTab",
                                "Requested"
                            )
                            showNextScreen(ShopperHHProductActivity::class.java, bundle)
                        }
                    }
                }
            })

        viewModel.shopperHHCancelResult.observe(this,
            Observer<Pair<StringResponse?, Error?>> { pair ->
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", Gson().toJson(pair))
                if (pair!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d("User Cancel Order", "data: " + Gson().toJson(pair.first!!))
                    val response = pair.first!!
                    if (response.status == 0) {
                        showToast(response.error)
                    } else {
                        // On success the message in data is shown and the pending list is fetched
                        // again, so the list matches the server after the cancel.
                        showToast(response.data)
                        fetchUserHHRequestList()
                    }
                }
            })
    }

    private fun toggleProgress(isShowing: Boolean) {
        // GONE rather than INVISIBLE, so the hidden spinner takes up no layout space.
        mProgressBar!!.visibility = if (isShowing) View.VISIBLE else View.GONE
    }
}

/*
 * Shows the seller's cancelled have-and-hold requests and opens a product screen for a tapped one.
 * Loads go through the view model, whose two result streams are observed from onCreate: the list
 * stream rebuilds the recycler view, and the detail stream closes the progress dialog and
 * navigates. A list reload is triggered on resume, when the page becomes visible to the user, and
 * when a notificationReceived broadcast arrives while the view exists. Errors from either stream
 * only produce a toast.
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
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.SellerHHCancelListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHHCancelViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import kotlinx.android.synthetic.main.seller_hhcancel_fragment.*
import java.io.Serializable

/**
 * Implements RecyclerItemClickCallback so the list adapter can report taps back here.
 */
class SellerHHCancelFragment : BaseFragment(), RecyclerItemClickCallback {

    private lateinit var viewModel: SellerHHCancelViewModel
    /**
     * Replaced with a new adapter on every successful list result rather than updated in place.
     */
    private lateinit var adapter: SellerHHCancelListAdapter

    // Reloads the list on incoming notifications, except the featured store expiry notice
    private val notificationRefresh = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a userInfo RemoteMessage are ignored.
            val message = intent.getParcelableExtra<RemoteMessage>("userInfo") ?: return
            // Only notifications with a title trigger a reload, so data-only messages and the
            // featured-store expiry title are skipped.
            if (message.notification != null && message.notification!!.title != null && message.notification!!.title != "ethrift subscription for featured store has been expired") {
                fetchSellerCancelList()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.seller_hhcancel_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = InjectorUtils.provideSellerHHCancelViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(SellerHHCancelViewModel::class.java)

        // Observers use the fragment as lifecycle owner, so results only arrive while it is at
        // least started.
        initObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            val filter = IntentFilter("notificationReceived")
            activity!!.registerReceiver(notificationRefresh, filter)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            // Paired with the registration in onViewCreated so the receiver lives only as long as
            // the view.
            activity!!.unregisterReceiver(notificationRefresh)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can run before onCreate, while viewModel is unset, so the
        // fetch is skipped then and onResume loads the list instead.
        if (isVisibleToUser && this::viewModel.isInitialized) {
            fetchSellerCancelList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, so returning from the detail screen shows current data;
        // together with setUserVisibleHint this may fetch twice.
        fetchSellerCancelList()
    }

    private fun setupHaveAndHoldRecyclerView(requestList: List<HaveNHoldData>) {

        adapter = SellerHHCancelListAdapter(context, requestList, this)

        val layoutManager = LinearLayoutManager(context)
        rvHaveAndHold.layoutManager = layoutManager
        rvHaveAndHold.isNestedScrollingEnabled = false
        rvHaveAndHold.setHasFixedSize(false)
        rvHaveAndHold.adapter = adapter

        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        // Only clicks tagged "item" carrying a String are handled, and that String is used as the
        // order id.
        if (sender is String && sender == "item" && data is String) {
            fetchSellerHHDetail(data)
        }
    }

    private fun fetchSellerHHDetail(orderId: String) {
        // The dialog stays up until sellerHHDetailResult delivers, where it is dismissed.
        ProgressUtils.showProgressDialog("", "Loading", activity, false)
        viewModel.fetchUserHaveAndHoldDetail(orderId)
    }

    private fun fetchSellerCancelList() {
        viewModel.fetchUserHaveAndHoldRequestList("cancelled")
    }

    private fun initObserver() {
        viewModel.sellerHHRequestResult.observe(this, Observer { result ->
            Log.d("DATA", Gson().toJson(result))
            when {
                result == null -> throw NullPointerException()
                // On error the previous list stays on screen.
                result.second != null -> showToast("Oops! Something went wrong")
                else -> {
                    Log.d("UserHHRequestList", "data: ${Gson().toJson(result.first!!)}")
                    // A null data list becomes empty, which clears the recycler view.
                    setupHaveAndHoldRecyclerView(result.first!!.data.orEmpty())
                }
            }
        })

        viewModel.sellerHHDetailResult.observe(this, Observer { result ->
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(result))
            when {
                result == null -> throw NullPointerException()
                result.second != null -> showToast("Oops! Something went wrong")
                else -> {
                    Log.d("UserHHRequestDetail", "data: ${Gson().toJson(result.first!!)}")

                    val response = result.first!!
                    when {
                        // A status of 0 shows the response's own error text and does not navigate.
                        response.status == 0 -> showToast(response.error)
                        response.data is HaveNHoldData -> {
                            val argument = Bundle()
                            // The detail is passed as a Serializable, so HaveNHoldData must be
                            // Serializable or the cast throws.
                            argument.putSerializable("DATA", response.data as Serializable)
                            argument.putString("SelectedTab", "Cancelled")
                            showNextScreen(ShopperHHProductActivity::class.java, argument)
                        }
                    }
                }
            }
        })
    }

    companion object {

        fun newInstance() = SellerHHCancelFragment()
    }
}

/*
 * Shows the shopper's cancelled have-and-hold orders in a list and opens the product screen for a
 * tapped order. onCreate builds the view model and subscribes to its two results: the cancelled
 * list and a single order's detail. The list is fetched on each resume, whenever the fragment
 * becomes visible, and when a "notificationReceived" broadcast arrives; each list fetch shows the
 * progress bar, and the list observer hides it again. The broadcast receiver is registered in
 * onViewCreated and unregistered in onDestroyView, so those two calls must stay paired.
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
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.ShopperHHCancelListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperHHCancelViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import java.io.Serializable

class ShopperHHCancelFragment : BaseFragment(), RecyclerItemClickCallback {

    private lateinit var viewModel: ShopperHHCancelViewModel
    private lateinit var adapter: ShopperHHCancelListAdapter

    private lateinit var layout: RelativeLayout
    /**
     * Assigned in onCreateView; toggleProgress dereferences it with !!, so it must only run while
     * a view exists.
     */
    private var mProgressBar: ProgressBar? = null

    companion object {
        fun newInstance() = ShopperHHCancelFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.shopper_hh_cancel_fragment, container, false)

        layout = view.findViewById(R.id.layout)
        mProgressBar = view.findViewById(R.id.mProgressBar)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = InjectorUtils.provideShopperHHCancelViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(ShopperHHCancelViewModel::class.java)

        // Observers use the fragment itself as lifecycle owner and are added once per fragment, so
        // a recreated view does not add duplicate observers.
        initObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity != null) {
            val filter = IntentFilter("notificationReceived")
            activity!!.registerReceiver(notificationRefresh, filter)
        }
    }

    /**
     * Refetches the list for any notification that has a title, except one specific
     * subscription-expiry title. It ignores intents with no "userInfo" extra and messages without
     * a notification or title.
     */
    private val notificationRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val remoteMessage: RemoteMessage = intent.getParcelableExtra("userInfo") ?: return

            if (remoteMessage.notification != null) {
                if (remoteMessage.notification!!.title != null) {
                    if (remoteMessage.notification!!.title != "ethrift subscription for featured store has been expired") {

                        fetchUserHHCancelList()
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver that onViewCreated registered, under the same non-null activity
     * check.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            activity!!.unregisterReceiver(notificationRefresh)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreate has assigned the view model, so
        // fetching waits until it exists.
        if (isVisibleToUser && ::viewModel.isInitialized) {
            fetchUserHHCancelList()
        }
    }

    /**
     * Every resume triggers a fresh list fetch, including returning from the product screen.
     */
    override fun onResume() {
        super.onResume()
        fetchUserHHCancelList()
    }

    /**
     * Builds a new adapter on each successful fetch and attaches it to the RecyclerView found in
     * the fragment's current view. The list may contain null entries.
     */
    private fun setupHaveAndHoldRecyclerView(cancelList: List<HaveNHoldData?>) {

        adapter = ShopperHHCancelListAdapter(context, cancelList, this)
        adapter.SetOnItemClickListener(object: ShopperHHCancelListAdapter.OnItemClickListener{
            // The position is not used here, and the product screen opens with an empty Bundle,
            // unlike the detail path, which sends "DATA" and "SelectedTab".
            override fun onItemClick(view: View?, position: Int) {
                showToast("click featured store")
                showNextScreen(ShopperHHProductActivity::class.java, Bundle())
            }

            override fun onItemLongClick(view: View?, position: Int) {
                showToast("long click featured store")
            }

        })

        var manager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).setHasFixedSize(false)
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).adapter = adapter

        adapter.notifyDataSetChanged()

    }

    /**
     * Callback passed to the adapter as `this`; only a String payload is treated as an order id,
     * and any other type is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is String) {
            fetchUserHHDetail(data)
        }
    }

    private fun fetchUserHHDetail(orderid: String) {
        // This dialog is dismissed by the detail observer when its result arrives.
        ProgressUtils.showProgressDialog("", "Loading", activity, false)
        viewModel.fetchUserHaveAndHoldDetail(orderid)
    }

    private fun fetchUserHHCancelList() {
        toggleProgress(true)
        // The "cancelled" argument selects which have-and-hold status the view model requests.
        viewModel.fetchUserHaveAndHoldCancelList("cancelled")
    }

    private fun initObserver() {
        //HH Cancelled List
        viewModel.shopperHHRCancelResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            var res = Gson().toJson(it)
            Log.d("DATA", res)
            toggleProgress(false)
            if (it!!.second != null) {
                showToast("Oops! Something went wrong")
            } else {
                Log.d("login", "data: ${Gson().toJson(it.first!!)}")

                val res = it.first!!
                setupHaveAndHoldRecyclerView(res.data ?: emptyList())
            }
        })

        //HH Detail
        viewModel.shopperHHDetailResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            var res = Gson().toJson(it)
            Log.d("DATA", res)
            if (it!!.second != null) {
                showToast("Oops! Something went wrong")
            } else {
                Log.d("UserHHRequestDetail", "data: ${Gson().toJson(it.first!!)}")

                val res = it.first!!


                // Status 0 shows the response's error text. Otherwise navigation happens only when
                // the data is a HaveNHoldData, which is passed in the bundle with the "Cancelled"
                // tab name; any other payload does nothing.
                if (res.status == 0) {
                    showToast(res.error)
                } else if (res.data is HaveNHoldData) {

                    val bundle = Bundle()
                    bundle.putSerializable("DATA", res.data as Serializable)
                    bundle.putString("SelectedTab", "Cancelled")
                    showNextScreen(ShopperHHProductActivity::class.java, bundle)
                }
            }
        })
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
     */
    private fun toggleProgress(show: Boolean) {
        if (show) {
            mProgressBar!!.visibility = View.VISIBLE
        } else {
            mProgressBar!!.visibility = View.GONE
        }
    }
}

/*
 * Lists the shopper's confirmed have-and-hold orders and opens the product screen with an order's
 * detail when the adapter reports a tap. The view model is created and both of its LiveData
 * results are observed in onCreate. List fetches start on resume, when the fragment becomes
 * visible, and when a "notificationReceived" broadcast arrives. A list result hides the inline
 * progress bar and rebuilds the adapter. A detail result dismisses the progress dialog and, on
 * success, forwards the payload to ShopperHHProductActivity.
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
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.ShopperHHConfirmListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperHHConfirmViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import kotlinx.android.synthetic.main.shopper_hh_confirm_fragment.view.*

import java.io.Serializable

class ShopperHHConfirmFragment : BaseFragment(), RecyclerItemClickCallback {

    companion object {
        fun newInstance() = ShopperHHConfirmFragment()
    }

    private lateinit var layout: RelativeLayout
    /**
     * Stays null until onCreateView runs, and toggleProgress dereferences it with !!, so list
     * fetches must start only after the view is inflated.
     */
    private var mProgressBar: ProgressBar? = null
    private lateinit var viewModel: ShopperHHConfirmViewModel
    private lateinit var adapter: ShopperHHConfirmListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.shopper_hh_confirm_fragment, container, false)

        layout = view.findViewById(R.id.layout) as RelativeLayout
        mProgressBar = view.findViewById(R.id.mProgressBar) as ProgressBar?

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs after the fragment is attached, which is what lets context!! succeed here.
        val factory = InjectorUtils.provideShopperHHConfirmViewModelFactory(this.context!!)
        viewModel = ViewModelProviders.of(this, factory).get(ShopperHHConfirmViewModel::class.java)

        // The observers are bound to the fragment's own lifecycle, not the view's, so they are
        // registered once per fragment instance.
        initObserver()
    }

    // Reloads the list on any notification except the featured-store subscription expiry
    private val notificationRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a "userInfo" RemoteMessage are ignored.
            val message = intent.getParcelableExtra<RemoteMessage>("userInfo") ?: return
            // Notifications with no title, such as data-only messages, never trigger a refresh.
            if (message.notification?.title != null) {
                if (message.notification!!.title != "ethrift subscription for featured store has been expired") {
                    fetchUserHHConfirmList()
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filter = IntentFilter("notificationReceived")
        // The receiver is registered on the activity and removed in onDestroyView, so broadcasts
        // trigger refreshes only while this view exists.
        activity?.registerReceiver(notificationRefresh, filter)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(notificationRefresh)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can run before onCreate, so the initialized check keeps the
        // fetch from touching viewModel before it exists.
        if (isVisibleToUser && ::viewModel.isInitialized) {
            fetchUserHHConfirmList()
        }
    }

    override fun onResume() {
        super.onResume()
        // A resume while the fragment is visible can coincide with setUserVisibleHint, so the list
        // may be fetched twice, and each result rebuilds the adapter.
        fetchUserHHConfirmList()
    }


    private fun setupHaveAndHoldRecyclerView(confirmList : List<HaveNHoldData>) {
        // Each list result builds a new adapter that replaces the previous one, rather than
        // updating the old adapter's data.
        adapter = ShopperHHConfirmListAdapter(context, confirmList, this)
        adapter.SetOnItemClickListener(object : ShopperHHConfirmListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                showToast("click featured store")
                // A row click opens the product screen with an empty Bundle, unlike the detail
                // path, which sends "DATA" and "SelectedTab".
                showNextScreen(ShopperHHProductActivity::class.java, Bundle())
            }
            override fun onItemLongClick(view: View?, position: Int) {
                showToast("long click featured store")
            }
        })

        val mLayoutManager = LinearLayoutManager(context)
        // view!! requires the view to still exist when the list result arrives.
        view!!.rvHaveAndHold.layoutManager = mLayoutManager
        view!!.rvHaveAndHold.isNestedScrollingEnabled = false
        view!!.rvHaveAndHold.setHasFixedSize(false)
        view!!.rvHaveAndHold.adapter = adapter
        adapter.notifyDataSetChanged()

    }

    /**
     * The adapter's callback is treated as an order id only when it is a String; any other data is
     * ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is String) {
            fetchUserHHDetail(data)
        }
    }


    private fun fetchUserHHDetail(orderid:String) {
        // The dialog shown here is dismissed only by the shopperHHDetailResult observer.
        ProgressUtils.showProgressDialog(
            "",
            "Loading",
            activity,
            false
        )
        viewModel.fetchUserHaveAndHoldDetail(orderid)
    }

    private fun fetchUserHHConfirmList() {
        toggleProgress(true)
        // "confirmed" selects which have-and-hold orders the view model loads.
        viewModel.fetchUserHaveAndHoldConfirmList("confirmed")
    }

    private fun initObserver() {
        viewModel.shopperHHRConfirmResult.observe(this, Observer { pair ->
            Log.d("DATA", Gson().toJson(pair))
            toggleProgress(false)
            // Each emission is a Pair of response and error; a non-null second means failure, and
            // pair!! assumes that no null is ever posted.
            if (pair!!.second != null) {
                showToast("Oops! Something went wrong")
            } else {
                Log.d("login", "data: " + Gson().toJson(pair.first!!))
                val response = pair.first!!
                // A response with null data shows an empty list instead of failing.
                setupHaveAndHoldRecyclerView(response.data ?: emptyList())
            }
        })
        viewModel.shopperHHDetailResult.observe(this, Observer { pair ->
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(pair))
            if (pair!!.second != null) {
                showToast("Oops! Something went wrong")
            } else {
                Log.d("UserHHRequestDetail", "data: " + Gson().toJson(pair.first!!))
                val response = pair.first!!

                // A status of 0 means the server rejected the request, so its error text is shown.
                if (response.status == 0) {
                    showToast(response.error)
                } else {
                    // If data is not a HaveNHoldData, nothing happens, and no toast or navigation
                    // follows.
                    if (response.data is HaveNHoldData) {
                        val dataToSend = Bundle()
                        dataToSend.putSerializable("DATA", response.data as Serializable)
                        // Tells the product screen which tab the order came from.
                        dataToSend.putString("SelectedTab","Confirmed")
                        showNextScreen(ShopperHHProductActivity::class.java, dataToSend)
                    }
                }
            }
        })
    }

    private fun toggleProgress(isShowing: Boolean) {
        if (isShowing)
            mProgressBar!!.visibility = View.VISIBLE
        else
            mProgressBar!!.visibility = View.GONE
    }

}

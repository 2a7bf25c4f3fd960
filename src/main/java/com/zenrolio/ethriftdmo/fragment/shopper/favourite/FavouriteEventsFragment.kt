/*
 * Shows the signed-in shopper's favourite stores in a two-column grid and lets them open or remove
 * one. Once the view exists, onViewCreated sets up the grid and then fetches the list with the
 * stored authentication token, and the response callback builds an adapter from the returned data.
 * Item clicks come back through onItemClick. It either deletes the favourite on the server and
 * drops it from the adapter, or it fetches full store details and opens ShopActivity with them. An
 * inline spinner covers the list load and a ProgressUtils dialog covers the other two requests, so
 * the fragment's view must exist before any of them runs.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.favourite

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.arch.lifecycle.ViewModelProviders

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.FavouriteEventListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.FavouriteStore
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.response.FavouriteStoreResponse
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson

import java.net.UnknownHostException

import kotlinx.android.synthetic.main.favourite_events_fragment.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements RecyclerItemClickCallback so that the adapter it creates can report taps back to this
 * fragment.
 */
class FavouriteEventsFragment : BaseFragment(), RecyclerItemClickCallback {


    private lateinit var viewModel: FavouriteEventsViewModel

    private var TAG = "FavouriteEventsFragment"

    /**
     * Starts empty and is replaced as a whole by each successful load, never merged.
     */
    private var events: List<FavouriteStore> = arrayListOf()
    /**
     * Assigned only after a successful fetch, and item clicks, the only route to
     * removeFavouriteEvent, need that adapter to exist first.
     */
    private lateinit var mFavouriteEventListAdapter: FavouriteEventListAdapter

    /**
     * Stays null until toggleProgress(true) first runs, so hiding before any show does nothing.
     */
    private var mProgressBar: ProgressBar? = null
    /**
     * The container the spinner is added to; it is set in onCreateView, so toggleProgress must not
     * run earlier.
     */
    private lateinit var layout: RelativeLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.favourite_events_fragment, container, false)
        layout = view.findViewById(R.id.layout)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment, so it outlives configuration changes of the
        // hosting activity.
        viewModel = ViewModelProviders.of(this).get(FavouriteEventsViewModel::class.java)
        // TODO: Use the ViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid gets its layout manager and spacing before the fetch starts, so the adapter
        // attached later lands on a configured grid.
        initRecyclerView()
        getFavouriteStores()
    }

    private fun initRecyclerView() {

        view!!.recyclerView.setHasFixedSize(false)

        val manager = GridLayoutManager(context, 2)
        view!!.recyclerView.layoutManager = manager

        // The span count here must match the GridLayoutManager's 2 columns, and the 10dp gap is
        // converted to pixels first.
        view!!.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
        view!!.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupRecyclerViewWithEvents(events: List<FavouriteStore>) {

        // A new adapter is built on every load rather than the old one being updated; passing this
        // routes item clicks to onItemClick.
        mFavouriteEventListAdapter = FavouriteEventListAdapter(context, events, this)
        // The ?. chain skips attaching when the view has already been destroyed by the time the
        // response arrives.
        view?.recyclerView?.adapter = mFavouriteEventListAdapter
    }

    /**
     * Scales by screen density and rounds, for example 10dp becomes 20px at density 2.0 and 15px
     * at density 1.5.
     */
    private fun dpToPx(dp: Int):Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }


    private fun getFavouriteStores() {

        // Shows the spinner and blocks touches; both callbacks below undo this.
        toggleProgress(true)

        // The auth token is read from preferences under this key and sent with the request.
        val token = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        PreferenceServiceImpl.getInstance(context).getUser()


        NetworkServicesImpl.getInstance().getFavouriteStores(token, "3", object : Callback<FavouriteStoreResponse> {
            override fun onFailure(call: Call<FavouriteStoreResponse>?, t: Throwable?) {

                // Clears both progress indicators so the window accepts touches again.
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)

                // UnknownHostException, raised when the host name can't be resolved, is reported
                // as no connection; any other failure is reported as a server error.
                when (t) {

                    is UnknownHostException -> {
                        Log.d(TAG, "loadStoresFromNetwork -> onFailure -> No internet connection")
                        showToast("No internet connection")

                    }
                    else ->  {
                        Log.d(TAG, "loadStoresFromNetwork -> onFailure -> Internal server error")
                        showToast("Internal server error")
                    }
                }

            }

            override fun onResponse(call: Call<FavouriteStoreResponse>?, response: Response<FavouriteStoreResponse>?) {
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)

                // A status of 0 counts as failure; then, or when data is null, nothing is shown
                // and the grid stays as it was.
                if(response?.body() != null && response.body()!!.status != 0) {

                    if (response.body()!!.data != null) {

                        events = response.body()!!.data!!

                        setupRecyclerViewWithEvents(events)
                    }
                }
            }

        })
    }


    /**
     * true adds a new 100x100 pixel spinner centred in layout and makes the activity window ignore
     * touches; false hides the spinner most recently added and restores touch input.
     */
    private fun toggleProgress(isShowing: Boolean) {

        if (isShowing) {
            mProgressBar = ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge)
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            layout.addView(mProgressBar, params)
            mProgressBar!!.visibility = View.VISIBLE
            // block touches while loading
            activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        } else {
            if (mProgressBar != null)
                mProgressBar!!.visibility = View.GONE

            // The ?. lets the flag clearing be skipped instead of crashing if the fragment was
            // detached before the callback fired.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun loadStoreDataAndOpenDetails(storeId: String) {

        // Uses the shared ProgressUtils dialog instead of the inline spinner, and each callback
        // dismisses it first.
        ProgressUtils.showProgressDialog("", "Loading", context, false)

        val token = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")

        NetworkServicesImpl.getInstance().storeDetails(token, storeId, object : Callback<StoreDetailResponse> {
            override fun onFailure(call: Call<StoreDetailResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()

                when (t) {

                    is UnknownHostException -> {
                        Log.d(TAG, "loadStoreDataAndOpenDetails -> onFailure -> No internet connection")
                        showToast("No internet connection")

                    }
                    else ->  {
                        Log.d(TAG, "loadStoreDataAndOpenDetails -> onFailure -> Internal server error")
                        showToast("Internal server error")
                    }
                }
            }

            override fun onResponse(call: Call<StoreDetailResponse>?, response: Response<StoreDetailResponse>?) {

                ProgressUtils.dismissProgressDialog()

                // A null body gives a generic message, status 0 shows the server's error text,
                // present data opens the store, and anything else gives the generic message.
                if(response?.body() == null) {

                    showToast("Oops!! Something went wrong.")

                } else if(response.body()!!.status == 0) {

                    showToast(response.body()!!.error)

                } else if(response.body()!!.data != null) {

                    // Logs the received details serialized to JSON with Gson.
                    Log.d(TAG, "mStoreDetails : ${Gson().toJson(response!!.body()!!.data!!)}")
                    openStoreDetailsScreen(response.body()!!.data!!)
                } else  {
                    showToast("Oops!! Something went wrong.")

                }
            }

        })


    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val bundle = Bundle()
        // The details travel as a Serializable under "DATA", so the receiving screen must read
        // that key.
        bundle.putSerializable("DATA", mStoreDetails)
        showNextScreen(ShopActivity::class.java, bundle)
    }

    /**
     * Any ImageView sender is taken as the remove action and data is cast to FavouriteStore; other
     * clicks carrying a FavouriteStore open details, and the !! throws if storeid is null.
     */
    override fun onItemClick(data: Any?, sender: Any?) {

        if (sender is ImageView) {
            removeFavouriteEvent(data as FavouriteStore)

        }  else if (data is FavouriteStore) {

            loadStoreDataAndOpenDetails(data.storeid!!)
        }
    }

    private fun removeFavouriteEvent(mFavouriteStore: FavouriteStore) {

        ProgressUtils.showProgressDialog("", "Loading", context, false)

        val token = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")

        // Deletes by favouriteStoresId, not by storeid.
        NetworkServicesImpl.getInstance().deleteFavouriteStores(token, mFavouriteStore.favouriteStoresId, object : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {

                ProgressUtils.dismissProgressDialog()

                // Failures here are only logged, with no toast to the user.
                when (t) {

                    is UnknownHostException -> Log.d(TAG, "deleteFavouriteBoutique -> onFailure -> No internet connection")
                    else -> Log.d(TAG, "deleteFavouriteBoutique -> onFailure -> Internal server error")
                }
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {

                ProgressUtils.dismissProgressDialog()

                if(response?.body() == null) {

                    showToast("Oops!! Something went wrong.")

                } else if(response.body()!!.status == 0) {

                    showToast(response.body()!!.error)

                } else if(response!!.body()!!.data != null) {

                    // On success, the server's message is shown and the item is removed from the
                    // adapter only, so the events field keeps the old list.
                    showToast(response!!.body()!!.data)

                    mFavouriteEventListAdapter.removeFromList(mFavouriteStore)

                } else {

                    showToast("Oops!! Something went wrong.")
                }
            }
        })

    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = FavouriteEventsFragment()
    }

}

/*
 * Shows the user's favourite boutiques in a two-column grid, opens a store's details when a row is
 * tapped, and deletes a favourite when the tap comes from an ImageView. onViewCreated configures
 * the RecyclerView and then requests the favourites; a successful response replaces the boutiques
 * list and installs a fresh adapter, and that adapter reports clicks back through onItemClick.
 * Every request sends the session id stored in preferences under "pref_key_authentication". The
 * list load shows an inline spinner and blocks touches on the window, while detail loads and
 * deletions use the ProgressUtils dialog instead.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.favourite

import android.arch.lifecycle.ViewModelProviders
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

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.FavouriteBoutiqueListAdapter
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

import kotlinx.android.synthetic.main.favourite_boutique_fragment.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouriteBoutiqueFragment : BaseFragment(), RecyclerItemClickCallback {

    private var TAG: String = "FavouriteBoutiqueFragment"

    /**
     * Replaced by a new list on each successful load, and that list is handed to the adapter built
     * for it.
     */
    private var boutiques: MutableList<FavouriteStore> = mutableListOf()

    /**
     * Holds only the latest spinner. Each show adds a new ProgressBar to layout, and hiding sets
     * just this one to GONE without removing it.
     */
    private var mProgressBar: ProgressBar? = null

    /**
     * Assigned in onCreateView, so toggleProgress must not run before the view is inflated.
     */
    private lateinit var layout: RelativeLayout

    private lateinit var viewModel: FavouriteBoutiqueViewModel

    /**
     * Assigned only once a load returns data. The delete callback uses it, and delete clicks only
     * come from rows this adapter shows, so it is set by then.
     */
    private lateinit var mFavouriteBoutiqueListAdapter: FavouriteBoutiqueListAdapter

    companion object {
        fun newInstance() = FavouriteBoutiqueFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.favourite_boutique_fragment, container, false)

        layout = view.findViewById(R.id.layout)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FavouriteBoutiqueViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid has to be configured before getFavouriteStores runs, so the layout manager and
        // spacing are in place when the adapter arrives. view!! works here because getView now
        // returns the view built in onCreateView.
        initRecyclerView()

        getFavouriteStores()
    }

    private fun initRecyclerView() {
        view!!.recyclerView.setHasFixedSize(false)
        // The 2 columns must match the span count given to GridSpacingItemDecoration below.
        var mLayoutManager = GridLayoutManager(context, 2)
        view!!.recyclerView.layoutManager = mLayoutManager
        view!!.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
        view!!.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupRecyclerViewWithBoutiques(boutiques: MutableList<FavouriteStore>) {
        // A new adapter is built on every load, and the previous one is dropped.
        mFavouriteBoutiqueListAdapter = FavouriteBoutiqueListAdapter(context, boutiques, this)
        // view is null if the response arrives after the view is destroyed; in that case the ?.
        // skips the assignment and nothing is shown.
        view?.recyclerView?.adapter = mFavouriteBoutiqueListAdapter
    }

    /**
     * Converts dp using the screen density and rounds to the nearest pixel. For example, 10dp at
     * density 2.0 gives 20.0, which rounds to 20; at density 1.5 it gives 15.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp.toFloat(), r.displayMetrics
                )
        )
    }

    private fun getFavouriteStores() {
        toggleProgress(true)

        val sid = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        val user = PreferenceServiceImpl.getInstance(context).user

        NetworkServicesImpl.getInstance().getFavouriteStores(sid, "2", object : Callback<FavouriteStoreResponse> {
            override fun onFailure(call: Call<FavouriteStoreResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                // This must run on every outcome, because otherwise FLAG_NOT_TOUCHABLE stays set
                // and the screen ignores all touches.
                toggleProgress(false)
                // Only a failed host lookup is reported as no connection; any other throwable is
                // shown as a server error.
                if (t is UnknownHostException) {
                    Log.d(TAG, "loadStoresFromNetwork -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "loadStoresFromNetwork -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }

            override fun onResponse(call: Call<FavouriteStoreResponse>?, response: Response<FavouriteStoreResponse>?) {
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)
                // A status of 0 counts as failure. A failed status, or success with null data,
                // leaves the grid as it was and shows no message.
                if (response?.body() != null && response.body()!!.status != 0) {
                    if (response.body()!!.data != null) {
                        boutiques = response.body()!!.data!!.toMutableList()
                        setupRecyclerViewWithBoutiques(boutiques)
                    }
                }
            }
        })
    }

    private fun toggleProgress(isShow: Boolean) {
        if (isShow) {
            // The spinner is 100x100 px, centered in layout. activity!! throws if the fragment is
            // detached when this runs.
            mProgressBar = ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge)
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            layout.addView(mProgressBar, params)
            mProgressBar!!.visibility = View.VISIBLE
            //make screen touch blocks until progress not finished
            activity!!.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            // The spinner stays in layout, hidden, and the next show adds another one.
            mProgressBar?.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun loadStoreDataAndOpenDetails(storeId: String) {
        // The dialog is not cancelable, so every callback path below must dismiss it.
        ProgressUtils.showProgressDialog("", "Loading", context, false)

        val sid = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().storeDetails(sid, storeId, object : Callback<StoreDetailResponse> {
            override fun onFailure(call: Call<StoreDetailResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                if (t is UnknownHostException) {
                    Log.d(TAG, "loadStoreDataAndOpenDetails -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "loadStoreDataAndOpenDetails -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }

            override fun onResponse(call: Call<StoreDetailResponse>?, response: Response<StoreDetailResponse>?) {
                ProgressUtils.dismissProgressDialog()

                // There are four outcomes: no body, a status of 0 with the server's error text,
                // data that opens the store screen, and success with null data.
                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                } else if (response.body()!!.status == 0) {
                    showToast(response.body()!!.error)
                } else if (response.body()!!.data != null) {
                    Log.d(TAG, "mStoreDetails : " + Gson().toJson(response.body()!!.data!!))
                    openStoreDetailsScreen(response.body()!!.data!!)
                } else {
                    showToast("Oops!! Something went wrong.")
                }
            }
        })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        var mBundle = Bundle()
        // putSerializable requires StoreDetails to implement java.io.Serializable.
        mBundle.putSerializable("DATA", mStoreDetails)

        showNextScreen(ShopActivity::class.java, mBundle)
    }

    /**
     * A tap on an ImageView means delete, and data is cast without a check, so a
     * non-FavouriteStore there throws ClassCastException. Any other sender opens details when data
     * is a FavouriteStore, where a null storeid throws. Everything else is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (sender is ImageView) {
            removeFavouriteBoutique(data as FavouriteStore)
        } else if (data is FavouriteStore) {
            loadStoreDataAndOpenDetails(data.storeid!!)
        }
    }

    /**
     * Network failures here are only logged, with no toast. On success with data, the server's
     * message is shown and the row is removed locally, with no re-fetch of the list.
     */
    private fun removeFavouriteBoutique(favouriteStore: FavouriteStore) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        val sid = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().deleteFavouriteStores(sid, favouriteStore.favouriteStoresId,
                object : Callback<StringResponse> {
                    override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                        ProgressUtils.dismissProgressDialog()
                        if (t is UnknownHostException) {
                            Log.d(TAG, "deleteFavouriteBoutique -> onFailure -> No internet connection")
                        } else {
                            Log.d(TAG, "deleteFavouriteBoutique -> onFailure -> Internal server error")
                        }
                    }

                    override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                        ProgressUtils.dismissProgressDialog()
                        if (response?.body() == null) {
                            showToast("Oops!! Something went wrong.")
                        } else if (response.body()!!.status == 0) {
                            showToast(response.body()!!.error)
                        } else if (response.body()!!.data != null) {
                            showToast(response.body()!!.data)
                            // Removing the row through the adapter updates the grid without
                            // reloading the favourites from the network.
                            mFavouriteBoutiqueListAdapter.removeFromList(favouriteStore)
                        } else {
                            showToast("Oops!! Something went wrong.")
                        }
                    }
                })
    }

}

/*
 * Shows the user's favourite stores in a two-column grid, which is fetched over the network once
 * the view exists, and handles item clicks. A tap whose sender is an ImageView deletes that
 * favourite on the server and, on success, drops it from the adapter. Any other tap on a
 * FavouriteStore fetches that store's details and opens ShopActivity with them. The list load
 * shows an inline progress bar in the root layout and blocks touches on the window until its
 * callback runs. The detail and delete calls use the ProgressUtils dialog instead, and every
 * request reads the saved authentication string from preferences.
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
import com.zenrolio.ethriftdmo.adapter.recyclerview.FavouriteSingleItemListAdapter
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
import java.util.ArrayList

import kotlinx.android.synthetic.main.favourite_single_item_fragment.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouriteSingleItemFragment : BaseFragment(), RecyclerItemClickCallback {

    private var TAG: String = FavouriteSingleItemFragment::class.java.simpleName

    companion object {
        fun newInstance() = FavouriteSingleItemFragment()
    }

    private lateinit var viewModel: FavouriteSingleItemViewModel
    private lateinit var mFavouriteSingleItemListAdapter: FavouriteSingleItemListAdapter
    /**
     * Empty until the first successful load, after which each load replaces it wholesale with the
     * server's list.
     */
    private var singleItems: List<FavouriteStore> = ArrayList()
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so it is ready when
     * getFavouriteStores calls toggleProgress and adds the progress bar into it.
     */
    private lateinit var layout: RelativeLayout
    /**
     * Each show creates a new ProgressBar, so hiding affects only the most recently created one.
     */
    private var mProgressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.favourite_single_item_fragment, container, false)
        layout = root.findViewById(R.id.layout)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FavouriteSingleItemViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        // Runs after initRecyclerView so the grid layout manager and decoration are in place
        // before the adapter is attached.
        getFavouriteStores()
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(false)
        val mLayoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = mLayoutManager
        // The span count of 2 matches the GridLayoutManager, and the 10 dp spacing is converted to
        // pixels for the current screen.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupRecyclerViewWithSingleItems(singleItems: List<FavouriteStore>) {
        // Each successful load builds a fresh adapter rather than updating the old one;
        // removeFavouriteSingleItem later works on whichever instance was set last.
        mFavouriteSingleItemListAdapter = FavouriteSingleItemListAdapter(context, singleItems, this)
        recyclerView?.adapter = mFavouriteSingleItemListAdapter
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // Scales by the display density and rounds to the nearest pixel, e.g. 10 dp at density 2.0
        // gives 20.0, then 20 px; at density 1.5 it gives exactly 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    private fun getFavouriteStores() {
        toggleProgress(true)
        val mAuthorization = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        val mUser = PreferenceServiceImpl.getInstance(context).getUser()
        NetworkServicesImpl.getInstance().getFavouriteStores(mAuthorization, "4", object: Callback<FavouriteStoreResponse> {
            override fun onResponse(call: Call<FavouriteStoreResponse>?, response: Response<FavouriteStoreResponse>?) {
                // Also dismisses any ProgressUtils dialog, as well as hiding the inline bar and
                // restoring touch input.
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)
                // Retrofit yields a null body for non-2xx responses and empty bodies, so both
                // cases end here with a generic toast.
                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                    return
                }
                // Status 0 carries an error message to show; any other status with non-null data
                // replaces the grid, while null data leaves the current grid unchanged.
                if (response!!.body()!!.status == 0) {
                    showToast(response.body()!!.error)
                } else {
                    if (response.body()!!.data != null) {
                        singleItems = response.body()!!.data!!
                        setupRecyclerViewWithSingleItems(singleItems)
                    }
                }
            }

            override fun onFailure(call: Call<FavouriteStoreResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)
                // Only an unresolved host is reported as lost connectivity; every other failure is
                // reported as a server error.
                if (t is UnknownHostException) {
                    Log.d(TAG, "loadStoresFromNetwork -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "loadStoresFromNetwork -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }
        })
    }

    private fun toggleProgress(isShowing: Boolean) {
        if (isShowing) {
            // The bar is 100×100 px and centred in the layout; setting FLAG_NOT_TOUCHABLE blocks
            // all touches on the activity window until the hide branch clears it.
            mProgressBar = ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge)
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            mProgressBar?.let { layout.addView(it, params) }
            mProgressBar!!.visibility = View.VISIBLE
            activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // The bar is hidden but stays in the layout, and the safe calls keep this branch from
            // throwing once the fragment is detached.
            mProgressBar?.let { it.visibility = View.GONE }
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun loadStoreDataAndOpenDetails(storeId: String) {
        // Every callback path below dismisses this dialog first.
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        val mAuthorization = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().storeDetails(mAuthorization, storeId, object : Callback<StoreDetailResponse> {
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
                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                    return
                }
                // A status of 0 ends here without a toast; otherwise non-null data opens the store
                // screen and null data shows the generic error.
                if (response.body()!!.status != 0) {
                    if (response.body()!!.data != null) {
                        Log.d(TAG, "mStoreDetails : ${Gson().toJson(response.body()!!.data!!)}")
                        openStoreDetailsScreen(response.body()!!.data!!)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                }
            }
        })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val bundle = Bundle()
        // The store details travel to ShopActivity as a Serializable under the key "DATA".
        bundle.putSerializable("DATA", mStoreDetails)
        showNextScreen(ShopActivity::class.java, bundle)
    }

    /**
     * The sender decides the action: an ImageView means delete, and the cast then throws if data
     * is not a FavouriteStore. Any other sender with FavouriteStore data opens the details, and
     * anything else is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (sender is ImageView) {
            val mFavouriteStore = data as FavouriteStore
            removeFavouriteSingleItem(mFavouriteStore)
        } else if (data is FavouriteStore) {
            val mFavouriteStore = data as FavouriteStore
            // A null storeid throws here before any request is made.
            loadStoreDataAndOpenDetails(mFavouriteStore.storeid!!)
        }
    }

    private fun removeFavouriteSingleItem(mFavouriteStore: FavouriteStore) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        val mAuth = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().deleteFavouriteStores(mAuth, mFavouriteStore.favouriteStoresId, object : Callback<StringResponse> {
            // Failures are only logged, so the user sees the dialog close and nothing else.
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                if (t is UnknownHostException) {
                    Log.d(TAG, "deleteFavouriteSingleItem -> onFailure -> No internet connection")
                } else {
                    Log.d(TAG, "deleteFavouriteSingleItem -> onFailure -> Internal server error")
                }
            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                ProgressUtils.dismissProgressDialog()
                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                    return
                }
                if (response.body()!!.status == 0) {
                    showToast(response.body()!!.error)
                } else {
                    val dataMessage = response.body()!!.data
                    if (dataMessage != null) {
                        showToast(dataMessage)
                        // The item leaves the grid only after the server reports success and
                        // returns a message to show.
                        mFavouriteSingleItemListAdapter.removeFromList(mFavouriteStore)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                }
            }
        })
    }

}

/*
 * Shows the shopper's favourite stores in a two-column grid, loaded from the network as soon as
 * the view is created. A tap on an item's image view sends a delete request and removes that store
 * from the adapter. A tap anywhere else loads the store's details and opens ShopActivity with
 * them. Each request first reads the stored authentication key from preferences. The list fetch
 * uses an inline progress bar that also blocks touches on the window, while the detail and delete
 * requests use the shared progress dialog.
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
import com.zenrolio.ethriftdmo.adapter.recyclerview.FavouriteStoreListAdapter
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

import kotlinx.android.synthetic.main.favourite_store_fragment.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouriteStoreFragment : BaseFragment(), RecyclerItemClickCallback {
    /**
     * Holds the inline progress bar; it is set in onCreateView, so toggleProgress(true) must not
     * run before the view exists.
     */
    private lateinit var layout: RelativeLayout
    /**
     * A new bar is created and added each time progress is shown; hiding only sets the most recent
     * one to GONE and leaves it in the layout.
     */
    private var mProgressBar: ProgressBar? = null
    companion object {
        fun newInstance() = FavouriteStoreFragment()
    }
    private lateinit var viewModel: FavouriteStoreViewModel
    /**
     * Set only when a fetch returns data; removeFavouriteProduct relies on it, which works because
     * list items exist only once this adapter is attached.
     */
    private lateinit var mFavouriteStoreListAdapter: FavouriteStoreListAdapter
    private var TAG = "FavouriteStoreFragment"
    /**
     * Replaced by each successful fetch.
     */
    private var stores: List<FavouriteStore> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.favourite_store_fragment, container, false).apply {
            layout = findViewById(R.id.layout)
        }
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment through ViewModelProviders, so the same instance is returned
        // while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(FavouriteStoreViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid must be configured before the fetch below can attach an adapter to it.
        initRecyclerView()
        getFavouriteStores()
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(false)
        val numberOfColumns = 2
        val manager: GridLayoutManager
        manager = GridLayoutManager(context, numberOfColumns) 
        recyclerView.layoutManager = manager
        // The 10 dp gap is converted to pixels; the column count passed here matches
        // numberOfColumns.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun setupRecyclerViewWithStores(stores: List<FavouriteStore>) {
        // A new adapter is built on every successful fetch and replaces the previous one.
        mFavouriteStoreListAdapter = FavouriteStoreListAdapter(context, stores,this)
        recyclerView.adapter = mFavouriteStoreListAdapter
    }

    private fun dpToPx( dp: Int):Int {
        val r = resources
        // Scales by screen density and rounds to whole pixels, e.g. 10 dp at density 2.625 gives
        // 26.25, which rounds to 26 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))

    }

    private fun getFavouriteStores() {
        toggleProgress(true)
        val authKey = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        PreferenceServiceImpl.getInstance(context).getUser()
        NetworkServicesImpl.getInstance().getFavouriteStores(authKey, "1", object : Callback<FavouriteStoreResponse> {
            override fun onFailure(call: Call<FavouriteStoreResponse>?, t: Throwable?) {
                // Both kinds of progress are cleared, since either may be visible when a response
                // arrives.
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)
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
                // Stops if the fragment's view is gone by the time the response arrives, because
                // recyclerView can no longer be reached.
                if (view == null) return
                // Branch order matters: the null check guards the !! calls below it, status 0
                // shows the server's error text, and a successful response without data leaves the
                // grid unchanged.
                when {
                    response?.body() == null -> showToast("Oops!! Something went wrong.")
                    response.body()!!.status == 0 -> showToast(response.body()!!.error)
                    response.body()!!.data != null -> {
                        stores = response.body()!!.data!!
                        setupRecyclerViewWithStores(stores)

                    }
                    else -> {
                    }
                }
            }

        })

    }

    private fun toggleProgress(isShowing: Boolean) {
        if (isShowing) {
            // The !! throws if the fragment is not attached to an activity when progress is shown.
            mProgressBar = ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge);
            // The 100 by 100 size is in raw pixels, not dp.
            val params = RelativeLayout.LayoutParams(100, 100);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(mProgressBar, params);
            mProgressBar!!.visibility = View.VISIBLE; //To show ProgressBar
            // The whole window ignores touches until toggleProgress(false) clears this flag; both
            // callbacks of the fetch call it.
            activity!!.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            mProgressBar?.visibility = View.GONE;
            // Uses ?. so hiding still works after the fragment has been detached.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }


    }

    private fun loadStoreDataAndOpenDetails(storeId: String) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        val authKey = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().storeDetails(authKey, storeId, object : Callback<StoreDetailResponse> {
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
                // Unlike the list fetch, a status of 0 shows nothing here; only a non-zero status
                // goes on to check the data.
                if (response?.body() == null) showToast("Oops!! Something went wrong.")
                else if (response.body()!!.status != 0) {
                    if (response.body()!!.data != null) {
                        Log.d(TAG, "mStoreDetails : ${Gson().toJson(response.body()!!.data)}")
                        openStoreDetailsScreen(response.body()!!.data!!)
                    } else
                        showToast("Oops!! Something went wrong.")
                }
            }
        })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val b = Bundle()
        // The details travel to the next screen as a Serializable under the key DATA.
        b.putSerializable("DATA", mStoreDetails)
        showNextScreen(ShopActivity::class.java, b)
    }

    /**
     * The image-view test comes first, so data is cast without a type check and anything other
     * than a FavouriteStore would throw. Any other tap requires a non-null storeid.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (sender is ImageView)
            removeFavouriteProduct(data as FavouriteStore)
        else if (data is FavouriteStore) {
            loadStoreDataAndOpenDetails(data.storeid!!)
        }
    }

    private fun removeFavouriteProduct(favouriteStore: FavouriteStore) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        val authKey = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().deleteFavouriteStores(authKey, favouriteStore.favouriteStoresId, object
        : Callback<StringResponse> {
            override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                // Delete failures are only logged and the user sees no toast.
                if (t is UnknownHostException)
                    Log.d(TAG, "deleteFavouriteProduct -> onFailure -> No internet connection")
                else Log.d(TAG, "deleteFavouriteProduct -> onFailure -> Internal server error")

            }

            override fun onResponse(call: Call<StringResponse>?, response: Response<StringResponse>?) {
                ProgressUtils.dismissProgressDialog()
                when {
                    response?.body() == null -> showToast("Oops!! Something went wrong.")
                    response.body()!!.status == 0 -> showToast(response.body()!!.error)
                    // The server's data string is shown as the confirmation message.
                    response.body()!!.data != null -> {
                        showToast(response.body()!!.data!!)
                        // The item is removed locally only after the server confirms; the stores
                        // field still holds the list from the last fetch.
                        mFavouriteStoreListAdapter.removeFromList(favouriteStore)
                    }
                    else -> showToast("Oops!! Something went wrong.")
                }
            }
        })


    }


}

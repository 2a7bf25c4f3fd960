/*
 * Shows a shopper's boutique list: featured stores in a horizontal strip and the other stores,
 * with ad items mixed in, in a vertical list. Loading is a chain. getData shows a blocking spinner
 * and asks the view model for the stored location. The location observer saves latitude and
 * longitude and requests the home-page data. The home-page observer hides the spinner and either
 * fills the lists or shows the empty state. Item clicks open a map or a more-products screen, or
 * fetch product or store details whose observers open a detail screen for result. Reloads come
 * from onResume, the visibility hint, Observable updates and updateShops.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.home

import android.arch.lifecycle.Observer as LiveDataObserver
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MoreProductActivity
import com.zenrolio.ethriftdmo.activity.ProductActivity
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.FeaturedShopRecyclerAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.VerticalShopperRecyclerAdapter
import com.zenrolio.ethriftdmo.model.bean.HomeFeaturedStore
import com.zenrolio.ethriftdmo.model.bean.HomeNormalStore
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.AdViewInsertionUtils
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperBoutiqueViewModel
import com.google.gson.Gson

import java.util.Observable
import java.util.Observer

/**
 * As a java.util.Observer it reloads when notified while resumed; as the click callback it is
 * handed to both adapters, which report taps through onItemClick.
 */
class ShopperBoutiqueFragment: BaseShopFragment(), Observer, RecyclerItemClickCallback {

    private lateinit var llFeaturedContainer: LinearLayout
    private lateinit var tvFeaturedShopsTitle: TextView
    private lateinit var rvFeaturedShops: RecyclerView
    private lateinit var rvShops: RecyclerView
    /**
     * Both stay null until the location observer fires, and loadStoresFromNetwork dereferences
     * them with !!, so it may only run from that observer.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    lateinit var viewModel: ShopperBoutiqueViewModel
    /**
     * A new bar is created on every show; the old one is first removed from its parent.
     */
    private var mProgressBar: ProgressBar? = null
    /**
     * Root RelativeLayout that the spinner is centred in; it must be bound in onCreateView before
     * any getData call.
     */
    private lateinit var layout: RelativeLayout

    companion object {

        /**
         * Only used as the log tag for location updates.
         */
        var TAG: String = "business_boutique"

        /** Use this instance creation method from outside class */
        fun newInstance(): ShopperBoutiqueFragment {
            return ShopperBoutiqueFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.shopper_boutique_fragment, container, false)
        layout = view.findViewById(R.id.layout)

        llFeaturedContainer = view.findViewById(R.id.llFeaturedContainer)
        tvFeaturedShopsTitle = view.findViewById(R.id.tvFeaturedTitle)
        rvFeaturedShops = view.findViewById(R.id.rvFeaturedShops)
        rvShops = view.findViewById(R.id.rvShops)
        tvFeaturedShopsTitle.text = "Featured Boutiques"

        initRecyclerView()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, and the observers below are registered once per fragment: the
        // pager re-creates the view on each visit.
        viewModel = ViewModelProviders.of(this, InjectorUtils.provideShopperBoutiqueViewModelFactory(context!!))
                .get(ShopperBoutiqueViewModel::class.java)
        initBoutiqueHomePageObserver()
        initProductDetailsObserver()
        initStoreDetailsObserver()
        initCurrentLocationObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This hint can arrive before onCreate() sets viewModel, or while the fragment is
            // not resumed. In those cases onResume() does the load instead.
            if (::viewModel.isInitialized && isResumed) {
                getData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getData()
    }
    /**
     * The vertical list may change size because of ad insertion, so fixed size is off; the
     * featured list scrolls horizontally with a fixed size.
     */
    private fun initRecyclerView() {
        rvShops.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(context)
        rvShops.layoutManager = layoutManager
        rvFeaturedShops.setHasFixedSize(true)
        val layoutManager1 = LinearLayoutManager(context)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        rvFeaturedShops.layoutManager = layoutManager1
    }

    /**
     * The spinner also blocks touches, and only the home-page observer hides it, so each call
     * relies on the chain reaching that observer.
     */
    private fun getData() {
        toggleProgress(true)
        // The location emitted by this call reaches the observer registered in onCreate().
        viewModel.getStoredCurrentLocation()
    }

    /**
     * The value is a Pair of latitude and longitude strings and must not be null (it!!). Every
     * emission, including repeated ones, starts a new store request.
     */
    private fun initCurrentLocationObserver() {
        viewModel.currentLocationResult.observe(this, LiveDataObserver {
            Log.d(TAG, "Location loaded: ${Gson().toJson(it)}")
            latitude = it!!.first
            longitude = it.second
            loadStoresFromNetwork()
        })
    }

    /**
     * Reads five preference strings and passes them, with the two literal arguments and the saved
     * coordinates, straight to the view model in this order.
     */
    private fun loadStoresFromNetwork() {
        var mLat = latitude!!
        var mLng = longitude!!
        var shouldIncludeDaysOld1 = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_1")
        var shouldIncludeDaysOld2 = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_2")
        var shouldIncludeDaysOld3 = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_3")
        var shouldIncludeDaysOld4 = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_4")
        var shouldIncludeDaysOld5 = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_5")

        viewModel.getBoutiqueHomePageData(
                "2",
                "0",
                mLat,
                mLng,
                shouldIncludeDaysOld1,
                shouldIncludeDaysOld2,
                shouldIncludeDaysOld3,
                shouldIncludeDaysOld4,
                shouldIncludeDaysOld5)
    }

    /**
     * A non-null second element marks a failed request and shows the empty state with no toast.
     * With no failure, status 1 with both lists null gives the empty state, status 1 otherwise
     * fills the lists, and any other status shows the server error and the empty state.
     */
    private fun initBoutiqueHomePageObserver() {
        viewModel.boutiqueHomePageResult.observe(this, LiveDataObserver {
            Log.d("DATA", Gson().toJson(it))
            // Also closes any "Loading" dialog left open by a click.
            ProgressUtils.dismissProgressDialog()
            toggleProgress(false)
            if(it?.second == null) {
                val response = it?.first!!
                if (1 == response.status) {
                    if (response.data!!.featuredStores == null && response.data!!.normalStores == null) {
                        toggleEmptyStateLayoutVisibility(true)
                        return@LiveDataObserver
                    }
                    // This must come before setupRecyclerView, which can hide views this call just
                    // showed. For example, featuredStores null with normalStores empty: this makes
                    // rvShops visible, then setupRecyclerView hides rvShops and the featured
                    // container.
                    toggleEmptyStateLayoutVisibility(false)
                    setupRecyclerView(response.data!!.featuredStores, response.data!!.normalStores)
                } else {
                    showToast(response.error)
                    toggleEmptyStateLayoutVisibility(true)
                }
            }
            else {
                toggleEmptyStateLayoutVisibility(true)
            }
        })
    }

    private fun setupRecyclerView(featuredList: List<HomeFeaturedStore>?, normalStoreList: List<HomeNormalStore>?) {
        if(normalStoreList == null || normalStoreList.isEmpty()) {
            rvShops.visibility = View.GONE
        }
        else {
            /** Insert Ad items */
            var insertedStoreList = AdViewInsertionUtils.getStores(normalStoreList)
            val adapter = VerticalShopperRecyclerAdapter(context, insertedStoreList, this)
            rvShops.adapter = adapter
        }

        // Only null hides the strip; an empty featured list still shows the container with no
        // items.
        if(featuredList == null) {
            llFeaturedContainer.visibility = View.GONE
        }
        else {
            llFeaturedContainer.visibility = View.VISIBLE
            val adapter = FeaturedShopRecyclerAdapter(context, featuredList, this)
            rvFeaturedShops.adapter = adapter
        }
    }

    private fun toggleProgress(isShowing: Boolean) {
        if(isShowing) {
            val context = activity!!
            // Without this removal, repeated show calls would stack bars in the layout.
            mProgressBar?.let { (it.parent as? ViewGroup)?.removeView(it) }
            mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleLarge)
            // 100 by 100 pixels, centred in the root layout.
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            layout.addView(mProgressBar, params)
            mProgressBar!!.visibility = View.VISIBLE
            //Block the user interacting with the screen
            activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        else {
            // Hiding leaves the bar attached; it is only detached on the next show.
            if(mProgressBar != null) {
                mProgressBar!!.visibility = View.GONE
            }
            // Touches stay disabled until this runs, so each show call needs a matching hide.
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Looks the empty-state views up in the current view each time, so it needs the view to exist
     * when results arrive.
     */
    private fun toggleEmptyStateLayoutVisibility(isEmpty: Boolean) {
        if(isEmpty) {
            view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout).visibility = View.VISIBLE
            rvFeaturedShops.visibility = View.GONE
            llFeaturedContainer.visibility = View.GONE
            rvShops.visibility = View.GONE
            view!!.findViewById<DosisTextView>(R.id.tvEmptyStateMessage).text = getString(R.string.empty_state_boutique)
        }
        else {
            view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout).visibility = View.GONE
            rvFeaturedShops.visibility = View.VISIBLE
            rvShops.visibility = View.VISIBLE
        }
    }

    /**
     * The type checks do not overlap, so at most one branch runs and other data types are ignored.
     * Product taps and store taps without a String sender show a "Loading" dialog that the
     * matching details observer closes.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is Product) {
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getProductDetails(data?.productId!!)
        }

        if (data is HomeNormalStore) {
            // A String sender selects an action: "map" opens the store's location, "more" opens
            // the more-products screen with the store under "DATA", and any other string does
            // nothing.
            if(sender is String) {
                if(sender == "map") {
                    val store = data
                    showLocationOnMap(store?.latitude, store?.longitude, store.storeName)
                }
                else if(sender == "more") {
                    val store = data
                    var mBundle = Bundle().apply {
                        putSerializable("DATA", store)
                    }
                    showNextScreen(MoreProductActivity::class.java, mBundle)
                }
            }
            else {
                val store = data
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                // A store tap with no String sender fetches full store details; the store observer
                // opens the shop screen.
                viewModel.getStoreDetails(store?.storeID!!)
            }
        }

        if (data is HomeFeaturedStore) {
            val store = data
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getStoreDetails(store?.storeID!!)
        }

    }

    /**
     * Notifications that arrive while not resumed are dropped; onResume reloads anyway.
     */
    override fun update(o: Observable?, arg: Any?) {
        Log.d("shop_days_old", "Update in boutique")
        if(isResumed) {
            getData()
        }
    }

    private fun initProductDetailsObserver() {
        viewModel.productDetailsResult.observe(this, LiveDataObserver {
            Log.d("DATA", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            // A failed request (no response) shows a generic error. A status other than 1 shows
            // the server's error text.
            val response = it?.first ?: run { showToast("Oops!! Something went wrong."); return@LiveDataObserver }
            if (1 == response.status) {
                // Status 1 with no product detail is treated like a failure and gets the generic
                // message.
                if (response.productDetail != null) {
                    openProductDetailsScreen(response.productDetail!!)
                } else {
                    showToast("Oops!! Something went wrong.")
                }
            } else {
                showToast(response.error)
            }
        })
    }

    /**
     * The details are passed under the "DATA" key, and the screen is started for a result with
     * REQUESTCODE.
     */
    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val mBundle = Bundle()
        mBundle.putSerializable("DATA",
                mProductDetails)
        showNextScreenForResult(ProductActivity::class.java, mBundle,
                REQUESTCODE)
    }

    /**
     * Same handling as the product observer, except the payload is read from data and opens the
     * shop screen.
     */
    private fun initStoreDetailsObserver() {
        viewModel.storeDetailsResult.observe(this, LiveDataObserver {
            Log.d("DATA", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            val response = it?.first ?: run { showToast("Oops!! Something went wrong."); return@LiveDataObserver }
            if (1 == response.status) {
                if (response.data != null) {
                    openStoreDetailsScreen(response.data!!)
                } else {
                    showToast("Oops!! Something went wrong.")
                }
            } else {
                showToast(response.error)
            }
        })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val mBundle = Bundle()
        mBundle.putSerializable("DATA",
                 mStoreDetails)
        showNextScreenForResult(ShopActivity::class.java, mBundle,
                REQUESTCODE)
    }

    /**
     * Reloads through the same chain as onResume, spinner and location lookup included.
     */
    override fun updateShops() {
        getData()
    }
}

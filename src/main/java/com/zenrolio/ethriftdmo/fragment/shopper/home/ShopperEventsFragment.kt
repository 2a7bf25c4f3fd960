/*
 * Shows a shopper's events tab, with featured events in a horizontal strip and stores in a
 * vertical list, plus progress, empty-state and detail-screen handling. A load runs in this order:
 * getData shows the progress bar and asks the view model for the stored location. The location
 * observer saves latitude and longitude and calls loadStoresFromNetwork. The page-result observer
 * then hides progress and fills or empties the lists. A click on a product or store asks the view
 * model for details, and the matching observer opens ProductActivity or ShopActivity for a result.
 * Loads are started by onResume, by the visibility hint, by updateShops, and by Observable
 * notifications while resumed.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.home

import android.arch.lifecycle.Observer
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
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperEventsViewModel
import com.google.gson.Gson

import java.util.Observable
import java.util.Observer as JavaObserver

import kotlin.Pair

/**
 * Implements java.util.Observer so that update can trigger reloads, and RecyclerItemClickCallback
 * so that both adapters report clicks to onItemClick.
 */
class ShopperEventsFragment : BaseShopFragment(), JavaObserver, RecyclerItemClickCallback {

    private lateinit var llFeaturedContainer: LinearLayout
    private lateinit var tvFeaturedShopsTitle: TextView
    private lateinit var rvFeaturedShops: RecyclerView
    private lateinit var rvShops: RecyclerView
    private lateinit var layout: RelativeLayout
    lateinit var viewModel: ShopperEventsViewModel
    /**
     * Created lazily by toggleProgress, and created again whenever its parent is no longer the
     * current layout, as happens after the view is re-created.
     */
    private var mProgressBar: ProgressBar? = null
    /**
     * Both stay null until the location observer runs; loadStoresFromNetwork converts them with
     * toString, so a null coordinate is sent as the text "null".
     */
    private var latitude: String? = null
    private var longitude: String? = null

    companion object {
        fun newInstance() = ShopperEventsFragment()
        /**
         * Used as the log tag in the location observer.
         */
        var TAG = "events"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.shopper_events_fragment, container, false)

        layout = view.findViewById(R.id.layout)
        llFeaturedContainer = view.findViewById(R.id.llFeaturedContainer)
        tvFeaturedShopsTitle = view.findViewById(R.id.tvFeaturedTitle)
        rvFeaturedShops = view.findViewById(R.id.rvFeaturedShops)
        rvShops = view.findViewById(R.id.rvShops)

        tvFeaturedShopsTitle.text = "Featured Events"

        // Must come after the findViewById lookups, because it configures rvShops and
        // rvFeaturedShops.
        initRecyclerView()

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = InjectorUtils.provideShopperEventViewModelFactory(context!!)
        // Observers below use this fragment as the lifecycle owner, so they receive results only
        // while it is started. They are registered once per fragment: the pager re-creates the
        // view on each visit.
        viewModel = ViewModelProviders.of(this, factory).get(ShopperEventsViewModel::class.java)
        initEventHomePageObserver()
        initProductDetailsObserver()
        initStoreDetailsObserver()
        initCurrentLocationObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before onCreate or while the fragment is paused. Loading only
        // when the view model exists and the fragment is resumed keeps getData from touching views
        // that are not created yet.
        if (isVisibleToUser && this::viewModel.isInitialized && isResumed) {
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads on every resume, so a visibility hint that arrives while resumed starts a second
        // load.
        getData()
    }

    /**
     * Initialize the recycler view
     */
    private fun initRecyclerView() {
        // Stores scroll vertically and featured events scroll horizontally; only the featured
        // strip is marked fixed-size.
        rvShops.setHasFixedSize(false)
        rvShops.layoutManager = LinearLayoutManager(context)

        rvFeaturedShops.setHasFixedSize(true)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvFeaturedShops.layoutManager = manager
    }

    /**
     * Request the stored location,
     * On success, make the network call to load the data
     */
    private fun getData() {
        toggleProgress(true)

        // The stored location is delivered to the observer attached in onCreate. The lookup
        // result then triggers the network load.
        viewModel.getStoredCurrentLocation()
    }

    private fun initCurrentLocationObserver() {
        viewModel.currentLocationResult.observe(this, Observer<Pair<String?, String?>?> { result ->
            Log.d(TAG, "Location loaded: " + Gson().toJson(result))
            // The pair itself must be non-null, while either coordinate inside it may be null.
            latitude = result!!.first
            longitude = result.second

            // Every location emission starts a network load, so each getData call ends here once
            // the view model posts a location.
            loadStoresFromNetwork()
        })
    }

    /**
     * Load events from the network
     */
    private fun loadStoresFromNetwork() {
        val lLatitude = latitude.toString()
        val lLongitude = longitude.toString()
        // The five day-range preferences are read again on each load and passed through unchanged,
        // together with the literal arguments "3" and "0".
        val oneRange = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_1")
        val twoRange = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_2")
        val threeRange = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_3")
        val fourRange = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_4")
        val fiveRange = PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_5")

        viewModel.getEventHomePageData("3", "0", lLatitude, lLongitude, oneRange, twoRange, threeRange, fourRange, fiveRange)
    }

    /**
     * Observe the response of the network API
     */
    private fun initEventHomePageObserver() {
        viewModel.eventHomePageResult.observe(this, Observer { result ->
            Log.d("DATA", Gson().toJson(result))
            // Dismisses any dialog shown by onItemClick, and toggleProgress(false) clears
            // FLAG_NOT_TOUCHABLE so the window accepts touches again.
            ProgressUtils.dismissProgressDialog()
            toggleProgress(false)

            // A non-null second element counts as failure and shows the empty state; when it is
            // null, first must be non-null.
            if (result!!.second == null) {
                result.first!!.apply {
                    // Status 1 means success. The empty state is shown only when both lists are
                    // null; for example, a null featured list with an empty store list still
                    // reaches setupRecyclerView, which then hides both sections.
                    if (1 == status) {
                        if (data!!.featuredStores == null && data!!.normalStores == null) {
                            toggleEmptyStateLayoutVisibility(true)
                            return@Observer
                        }

                        toggleEmptyStateLayoutVisibility(false)
                        // toggleEmptyStateLayoutVisibility(false) has just made both lists
                        // visible, and setupRecyclerView may hide either one again.
                        setupRecyclerView(data!!.featuredStores, data!!.normalStores)
                    } else {
                        showToast(error)

                        toggleEmptyStateLayoutVisibility(true)
                    }
                }
            } else {
                toggleEmptyStateLayoutVisibility(true)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // No factory is passed here; the fragment's ViewModelStore already holds the instance
        // built in onCreate, so get returns that same instance.
        viewModel = ViewModelProviders.of(this).get(ShopperEventsViewModel::class.java)
    }

    /**
     * if result is not null,
     * update the recycler view with the recieved data
     */
    private fun setupRecyclerView(featuredList: List<HomeFeaturedStore>?,
                                  normalStoreList: List<HomeNormalStore>?) {

        // The store list goes through AdViewInsertionUtils.getStores before the adapter is built,
        // and each load replaces the adapter with a new one.
        if (normalStoreList != null && !normalStoreList.isEmpty()) {
            val stores = AdViewInsertionUtils.getStores(normalStoreList)
            val adapter = VerticalShopperRecyclerAdapter(context, stores, this)

            rvShops.adapter = adapter
        } else {
            rvShops.visibility = View.GONE
        }

        // A featured list that is non-null but empty still makes the container visible.
        if (featuredList != null) {
            llFeaturedContainer.visibility = View.VISIBLE
            val featuredAdapter = FeaturedShopRecyclerAdapter(context, featuredList, this)
            rvFeaturedShops.adapter = featuredAdapter
        } else {
            llFeaturedContainer.visibility = View.GONE
        }
    }

    private fun toggleProgress(isShowing: Boolean) {
        if (isShowing) {
            // The bar is reused while it still belongs to the current layout; otherwise a new 100
            // by 100 pixel bar is added, centered in the layout.
            if (mProgressBar?.parent !== layout) {
                mProgressBar = ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge)
                val relativeParam = RelativeLayout.LayoutParams(100, 100)
                relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT)
                layout.addView(mProgressBar, relativeParam)
            }
            mProgressBar!!.visibility = View.VISIBLE
            // Touches on the whole window are blocked until toggleProgress(false) runs, which
            // happens in the event-page observer.
            activity!!.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        } else {
            if (mProgressBar != null) {
                mProgressBar?.visibility = View.GONE
            }
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun toggleEmptyStateLayoutVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            // Uses view!!, so this must run only while the view exists; observers fire only when
            // the fragment is started, which is after onCreateView.
            val rlEmptyLayout = view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout)
            rlEmptyLayout.visibility = View.VISIBLE
            rvFeaturedShops.visibility = View.GONE
            llFeaturedContainer.visibility = View.GONE
            rvShops.visibility = View.GONE

            val tvEmptyStateMessage = view!!
                    .findViewById<DosisTextView>(R.id.tvEmptyStateMessage)
            tvEmptyStateMessage.text = getString(R.string.empty_state_event)
        } else {
            // This branch leaves llFeaturedContainer as it is; setupRecyclerView, called right
            // after, decides whether it is shown.
            val rlEmptyLayout = view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout)
            rlEmptyLayout.visibility = View.GONE
            rvFeaturedShops.visibility = View.VISIBLE
            rvShops.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads through the same location-then-network path as onResume.
     */
    override fun updateShops() {
        getData()
    }

    /**
     * A Product requests product details. A HomeNormalStore with sender "map" shows the map, with
     * "more" opens MoreProductActivity, with any other string does nothing, and with a non-string
     * sender requests store details. A HomeFeaturedStore requests store details. Each details
     * request shows a loading dialog that its observer dismisses.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is Product) {
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getProductDetails(data.productId!!)
        }

        if (data is HomeNormalStore) {
            if (sender is String) {
                if (sender == "map") {
                    showLocationOnMap(data.latitude, data.longitude, data.storeName)
                } else if (sender == "more") {
                    val bundle = Bundle()
                    // Every screen opened here receives its payload under the key "DATA".
                    bundle.putSerializable("DATA", data)
                    showNextScreen(MoreProductActivity::class.java, bundle)
                }
            } else {
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                viewModel.getStoreDetails(data.storeID!!)
            }
        }

        if (data is HomeFeaturedStore) {
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getStoreDetails(data.storeID!!)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        Log.d("shop_days_old", "Update in events")
        // Notifications that arrive while the fragment is not resumed are dropped, since onResume
        // will load anyway.
        if (isResumed) {
            getData()
        }
    }

    private fun initProductDetailsObserver() {
        viewModel.productDetailsResult.observe(this, Observer { result ->
            Log.d("DATA", Gson().toJson(result))
            ProgressUtils.dismissProgressDialog()
            // A null result or a null first element shows the generic toast; a status other than 1
            // shows the server's error text.
            result?.first?.apply {
                if (1 == status) {
                    if (productDetail != null) {
                        openProductDetailsScreen(productDetail!!)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                } else {
                    showToast(error)
                }
            } ?: showToast("Oops!! Something went wrong.")
        })
    }

    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mProductDetails)
        // The opened screen reports back with REQUESTCODE.
        showNextScreenForResult(ProductActivity::class.java, bundle, REQUESTCODE)
    }

    /*
    * Observe the response of the network API
    * */
    private fun initStoreDetailsObserver() {
        viewModel.storeDetailsResult.observe(this, Observer { result ->
            Log.d("DATA", Gson().toJson(result))
            ProgressUtils.dismissProgressDialog()

            result?.first?.apply {
                if (1 == status) {
                    if (data != null) {
                        // Store details go to ShopActivity only when status is 1 and data is
                        // present.
                        openStoreDetailsScreen(data!!)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                } else {
                    showToast(error)
                }
            } ?: showToast("Oops!! Something went wrong.")
        })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mStoreDetails)
        showNextScreenForResult(ShopActivity::class.java, bundle, REQUESTCODE)
    }
}

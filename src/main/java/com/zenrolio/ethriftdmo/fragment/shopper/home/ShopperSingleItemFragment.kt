/*
 * Shows a list of stores for single items, plus a horizontal strip of featured stores, loaded for
 * the user's stored location. Any reload trigger (resume, becoming visible, an Observable update
 * or updateShops) goes through getData. getData shows a spinner and asks the view model for the
 * stored location. The location observer saves the coordinates and requests the home page. The
 * home page observer then fills both lists or shows the empty state. Item clicks request product
 * or store details, and the matching observers open ProductActivity or ShopActivity for a result.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.home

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
import com.zenrolio.ethriftdmo.model.response.HomePageResponse
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.AdViewInsertionUtils
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperSingleItemViewModel
import com.google.gson.Gson

import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so an external Observable can trigger a reload through update.
 * Implements RecyclerItemClickCallback so both adapters report clicks to onItemClick.
 */
class ShopperSingleItemFragment : BaseShopFragment (), Observer,
    RecyclerItemClickCallback {

    private lateinit var rvFeaturedShops: RecyclerView
    private lateinit var tvFeaturedShopsTitle: TextView
    private lateinit var rvShops: RecyclerView
    private lateinit var layout: RelativeLayout
    private lateinit var llFeaturedContainer: LinearLayout
    /**
     * Holds only the latest spinner. toggleProgress removes the previous one from its parent
     * before adding a new one, so spinners do not pile up in the layout.
     */
    private var mProgressBar: ProgressBar? = null

    /**
     * Set only by the location observer. Before that they are null, and loadStoresFromNetwork's
     * toString turns them into the text "null".
     */
    private var longitude: String? = null
    private var latitude: String? = null

    lateinit var viewModel: ShopperSingleItemViewModel

    companion object {
        fun newInstance(): ShopperSingleItemFragment {
            return ShopperSingleItemFragment()
        }

        /**
         * Used as the log tag for location messages.
         */
        var TAG: String = "single"

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view: View = inflater.inflate(
            R.layout.shopper_single_item_fragment,
            container, false
        )

        // These lateinit views exist only after onCreateView, so initRecyclerView, toggleProgress
        // and the observers' UI work must not run earlier.
        layout= view.findViewById(R.id.layout)
        llFeaturedContainer = view.findViewById(R.id.llFeaturedContainer)
        tvFeaturedShopsTitle = view.findViewById(R.id.tvFeaturedTitle)
        rvFeaturedShops = view.findViewById(R.id.rvFeaturedShops)
        rvShops = view.findViewById(R.id.rvShops)

        tvFeaturedShopsTitle.text = "Featured Single Items"
        initRecyclerView()

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers are registered once here, with the fragment as lifecycle owner (the pager
        // re-creates the view on each visit). viewModel must be set before getData, which
        // setUserVisibleHint checks with isInitialized.
        val factory = InjectorUtils.provideShopperSingleItemViewModelFactory(
            context!!
        )
        // Scoping the view model to this fragment lets it survive view re-creation, so the
        // LiveData observers registered below keep working.
        viewModel = ViewModelProviders.of(this, factory).get(
            ShopperSingleItemViewModel::class.java
        )
        initSingleItemHomePageObserver()

        initProductDetailsObserver()

        initStoreDetailsObserver()

        initCurrentLocationObserver()
    }

    /**
     * Only calls super; no setup happens here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // May be called before onCreate has created the view model
        if (isVisibleToUser && this::viewModel.isInitialized && isResumed) {
            getData()
        }
    }

    /**
     * Every resume starts a fresh location-then-network load. setUserVisibleHint covers the case
     * where the fragment is already resumed and then becomes visible.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun initRecyclerView() {
        // The vertical list gets a new adapter on each load, so fixed size is off. The horizontal
        // featured strip keeps it on.
        rvShops.setHasFixedSize(false)
        val layoutManager =
            LinearLayoutManager(context)
        rvShops.setLayoutManager(layoutManager)

        rvFeaturedShops.setHasFixedSize(true)
        val layoutManagerHorizontal =
            LinearLayoutManager(context)
        layoutManagerHorizontal.orientation = LinearLayoutManager.HORIZONTAL
        rvFeaturedShops.setLayoutManager(layoutManagerHorizontal)
    }

    /**
     * Does not call the network directly. The spinner and touch block stay until the home page
     * observer calls toggleProgress(false).
     */
    private fun getData() {
        toggleProgress(true)
        viewModel.getStoredCurrentLocation()
    }

    private fun initCurrentLocationObserver() {
        // location!! throws if the stored location is null. The pair's first value is used as
        // latitude and the second as longitude.
        viewModel.currentLocationResult.observe(this, android.arch.lifecycle.Observer { location ->
            Log.d(TAG, "Location loaded: "+Gson().toJson(location))
            this@ShopperSingleItemFragment.latitude = location!!.first
            this@ShopperSingleItemFragment.longitude = location.second
            loadStoresFromNetwork()
        })
    }

    private fun loadStoresFromNetwork() {
        // The five preference strings are read on every call, so a changed preference takes effect
        // on the next getData. The first two arguments are fixed.
        viewModel.getSingleItemHomePageData(
            "4",
            "0",
            latitude.toString(),
            longitude.toString(),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_1"),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_2"),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_3"),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_4"),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_5")
        )
    }


    private fun initSingleItemHomePageObserver() {
        // The result is a pair of response and error. A non-null second value means failure and
        // shows only the empty state, with no toast. Otherwise status 1 counts as success and any
        // other status toasts response.error.
        viewModel.singleItemHomePageResult.observe(
            this,
            android.arch.lifecycle.Observer { mResult ->
                Log.d("DATA", Gson().toJson(mResult))
                // Both the item-click dialog and the spinner are cleared before the result is
                // checked, so every branch releases the window's touch block.
                ProgressUtils.dismissProgressDialog()
                toggleProgress(false)
                if (null == mResult!!.second) {
                    val response: HomePageResponse = mResult.first!!
                    if (1 == response.status) {
                        // The empty state appears only when both lists are null. For example,
                        // featuredStores null and normalStores empty goes to setupRecyclerView,
                        // which then hides both sections without showing the empty message.
                        if (null == response.data!!.featuredStores && null == response.data!!.normalStores) {
                            toggleEmptyStateLayoutVisibility(true)
                        } else {
                            // This must run before setupRecyclerView. Its VISIBLE settings are
                            // then overridden by setupRecyclerView's GONE for missing lists.
                            toggleEmptyStateLayoutVisibility(false)
                            setupRecyclerView(
                                response.data!!.featuredStores,
                                response.data!!.normalStores
                            )
                        }
                    } else {
                        showToast(response.error)
                        toggleEmptyStateLayoutVisibility(true)
                    }
                } else {
                    toggleEmptyStateLayoutVisibility(true)
                }
            }
        )
    }

    private fun setupRecyclerView(
        featuredList: List<HomeFeaturedStore>?,
        normalStoreList: List<HomeNormalStore>?
    ) {
        // The store list is passed through AdViewInsertionUtils.getStores, which returns a
        // List<Any>, before it reaches the adapter. The fragment is passed as the click callback.
        if (null != normalStoreList && !normalStoreList.isEmpty()) {
            val stores: List<Any> = AdViewInsertionUtils.getStores(normalStoreList)
            val homeAdapter = VerticalShopperRecyclerAdapter(
                context,
                stores, this
            )
            rvShops.setAdapter(homeAdapter)
        } else {
            rvShops.visibility = View.GONE
        }
        // Any non-null featured list shows the container, even an empty one.
        if (null != featuredList) {
            llFeaturedContainer.visibility = View.VISIBLE
            val featuredShopAdapter = FeaturedShopRecyclerAdapter(
                context,
                featuredList, this
            )
            rvFeaturedShops.setAdapter(featuredShopAdapter)
        } else {
            llFeaturedContainer.visibility = View.GONE
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole activity window, not just this fragment,
     * until the hide branch clears it. Hiding only sets the bar to GONE. The bar stays in the
     * layout until the next show removes it. activity!! throws if the fragment is detached.
     */
    private fun toggleProgress(isShowing: Boolean) {
        if (isShowing) {
            mProgressBar?.let { (it.parent as? ViewGroup)?.removeView(it) }
            mProgressBar =
                ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge)
            // Size is 100 by 100 pixels, since LayoutParams takes raw pixels.
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            layout.addView(mProgressBar, params)
            mProgressBar!!.visibility = View.VISIBLE
            // Block touches while loading
            activity!!.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            if (null != mProgressBar) {
                mProgressBar!!.visibility = View.GONE
            }
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Looks up the empty-state views through view!! on each call, so this throws if the fragment's
     * view is gone. The hide branch does not restore llFeaturedContainer; setupRecyclerView
     * decides that.
     */
    private fun toggleEmptyStateLayoutVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout).visibility = View.VISIBLE
            rvFeaturedShops.visibility = View.GONE
            llFeaturedContainer.visibility = View.GONE
            rvShops.visibility = View.GONE
            view!!.findViewById<DosisTextView>(R.id.tvEmptyStateMessage)
                .setText(getString(R.string.empty_state_single_item))
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout).visibility = View.GONE
            rvFeaturedShops.visibility = View.VISIBLE
            rvShops.visibility = View.VISIBLE
        }
    }

    /**
     * Dispatch depends on the data type and on sender. Product loads product details.
     * HomeNormalStore with sender "map" opens the map, and with "more" opens MoreProductActivity
     * with the store under "DATA". Any other String sender does nothing. A non-String sender loads
     * store details. HomeFeaturedStore always loads store details.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is Product) {
            val product = data
            // This blocking dialog stays up until the product or store details observer dismisses
            // it.
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getProductDetails(product.productId!!)
        }
        if (data is HomeNormalStore) {
            if (sender is String) {
                if (sender == "map") {
                    val store: HomeNormalStore = data as HomeNormalStore
                    showLocationOnMap(store.latitude, store.longitude, store.storeName)
                } else if (sender == "more") {
                    val store: HomeNormalStore = data as HomeNormalStore
                    val bundle = Bundle()
                    bundle.putSerializable("DATA", store)
                    showNextScreen(MoreProductActivity::class.java, bundle)
                }
            } else {
                val store: HomeNormalStore = data as HomeNormalStore
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                viewModel.getStoreDetails(store.storeID!!)
            }
        }
        if (data is HomeFeaturedStore) {
            val store: HomeFeaturedStore = data as HomeFeaturedStore
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getStoreDetails(store.storeID!!)
        }
    }

    /**
     * Reloads only while resumed. Otherwise the next onResume performs the load anyway.
     */
    override fun update(o: Observable?, arg: Any?) {
        Log.d("shop_days_old", "Update in single items")
        if (isResumed) {
            getData()
        }
    }

    /**
     * A non-null error or a null response toasts a generic message. Status 1 opens the product
     * screen only if productDetail is present. Any other status toasts the server's error.
     */
    private fun initProductDetailsObserver() {
        viewModel.productDetailsResult.observe(this,
            android.arch.lifecycle.Observer { mResult ->
                Log.d("DATA", Gson().toJson(mResult))
                ProgressUtils.dismissProgressDialog()
                if (null != mResult!!.second || null == mResult.first) {
                    showToast("Oops!! Something went wrong.")
                    return@Observer
                }
                val productDetailResponse: ProductDetailResponse = mResult.first!!
                if (1 == productDetailResponse.status) {
                    if (null != productDetailResponse.productDetail) {
                        val mProductDetails: ProductDetails =
                            productDetailResponse.productDetail!!
                        openProductDetailsScreen(mProductDetails)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                } else {
                    showToast(productDetailResponse.error)
                }

            })
    }

    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mProductDetails)
        // Product and shop screens are started with the same REQUESTCODE.
        showNextScreenForResult(ProductActivity::class.java,bundle,REQUESTCODE)
    }

    private fun initStoreDetailsObserver() {
        viewModel.storeDetailsResult.observe(this,
            android.arch.lifecycle.Observer { mResult ->
                Log.d("DATA", Gson().toJson(mResult))
                ProgressUtils.dismissProgressDialog()
                // Same checks as the product observer, applied to StoreDetailResponse.data.
                if (null != mResult!!.second || null == mResult.first) {
                    showToast("Oops!! Something went wrong.")
                    return@Observer
                }
                val detailResponse: StoreDetailResponse = mResult.first!!
                if (1 == detailResponse.status) {
                    if (null != detailResponse.data) {
                        val mStoreDetails: StoreDetails =
                            detailResponse.data!!
                        openStoreDetailsScreen(mStoreDetails)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                } else {
                    showToast(detailResponse.error)
                }
            })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mStoreDetails)
        showNextScreenForResult(ShopActivity::class.java, bundle, REQUESTCODE)
    }

    /**
     * Reloads through the same chain as onResume, including the spinner and touch block.
     */
    override fun updateShops() {
        getData()
    }

}

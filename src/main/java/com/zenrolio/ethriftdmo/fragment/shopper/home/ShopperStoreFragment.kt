/*
 * Shows the shopper's store home page: a horizontal row of featured stores above a vertical list
 * of normal stores, with an empty-state layout when there is nothing to show. Every refresh runs
 * as a chain. getData shows a spinner and asks the view model for the stored location. The
 * location observer then requests the home page data, and the home page observer hides the spinner
 * and fills the lists. Row clicks request product or store details, and the matching observers
 * open the next activity. The lifecycle-bound observers are registered once in onCreate, while
 * views and layout managers are rebound on every onCreateView.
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
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.AdViewInsertionUtils
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.ShopperStoreViewModel
import com.google.gson.Gson

import java.io.Serializable
import java.util.Observable
import java.util.Observer

/**
 * Acts as the click sink for both store adapters and as a java.util.Observer so that outside
 * changes can trigger a refetch.
 */
class ShopperStoreFragment : BaseShopFragment(), Observer, RecyclerItemClickCallback {
    lateinit var viewModel: ShopperStoreViewModel
    private lateinit var rvShops: RecyclerView
    private lateinit var rvFeaturedShops: RecyclerView
    private lateinit var llFeaturedContainer: LinearLayout
    private lateinit var tvFeaturedShopsTitle: TextView
    /**
     * Filled only by the location observer and read by loadStoresFromNetwork; both stay null until
     * the first location result arrives.
     */
    private var latitude : String? = null
    private var longitude : String? = null
    /**
     * A new spinner is created on each show, and the previous one is detached first.
     */
    private var mProgressBar: ProgressBar? = null
    /**
     * Root RelativeLayout that hosts the spinner, centered.
     */
    private lateinit var layout : RelativeLayout
    companion object {
        fun newInstance(): ShopperStoreFragment {
            val frag =
                ShopperStoreFragment()
            return frag
        }

        var TAG = "store"

    }
    /**
     * Base-class refresh hook; runs the same location-then-stores chain as onResume.
     */
    override fun updateShops() {
        getData()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.shopper_store_fragment, container, false)
        layout = view.findViewById(R.id.layout)
        llFeaturedContainer= view.findViewById(R.id.llFeaturedContainer)
        tvFeaturedShopsTitle= view.findViewById(R.id.tvFeaturedTitle)
        rvFeaturedShops= view.findViewById(R.id.rvFeaturedShops)
        rvShops= view.findViewById(R.id.rvShops)
        tvFeaturedShopsTitle.text = "Featured Stores"
        // Must follow the findViewById calls because it reads rvShops and rvFeaturedShops;
        // adapters are attached only when data arrives.
        initRecyclerView()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel must be assigned before the four observer setups below, which all read it.
        // They are registered once per fragment: the pager re-creates the view on each visit.
        val factory = InjectorUtils.provideShopperStoreViewModelFactory(context!!)
        viewModel =
            ViewModelProviders.of(this, factory).get(ShopperStoreViewModel::class.java)
        initStoreHomePageObserver()
        initProductDetailsObserver()
        initStoreDetailsObserver()
        initCurrentLocationObserver()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before onCreate, so the initialized check avoids touching
        // viewModel too early. The isResumed check skips hint changes that arrive before resume,
        // because onResume fetches on its own.
        if (isVisibleToUser && this::viewModel.isInitialized) {
            if (isResumed()) {
                getData()
            }
        }

    }

    /**
     * Every resume refetches both the location and the stores; the fragment keeps no cached
     * result.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    private fun initRecyclerView() {
        rvShops.setHasFixedSize(false)
        // A LinearLayoutManager is vertical by default, so the normal store list scrolls
        // vertically.
        val layoutManager = LinearLayoutManager(context)
        rvShops.layoutManager = layoutManager

        rvFeaturedShops.setHasFixedSize(true)

        val layoutManagerFeatured = LinearLayoutManager(context)
        layoutManagerFeatured.orientation = LinearLayoutManager.HORIZONTAL
        rvFeaturedShops.layoutManager = layoutManagerFeatured
    }

    private fun getData() {
        // This spinner and its touch block are cleared only by the home page observer.
        toggleProgress(true)
        // The location observer registered in onCreate receives the result and triggers the
        // store fetch.
        viewModel.getStoredCurrentLocation()
    }

    private fun initCurrentLocationObserver() {
        // Bound to the fragment's lifecycle rather than the view's, so the observer survives view
        // re-creation and delivers only while the fragment is started.
        viewModel.currentLocationResult.observe(this, android.arch.lifecycle.Observer {
            Log.d(TAG, "Location loaded: ${Gson().toJson(it)}")
            // The pair is assumed non-null; first is stored as latitude and second as longitude.
            latitude= it!!.first
            longitude= it.second
            loadStoresFromNetwork()
        })
    }
    private fun loadStoresFromNetwork() {
        // The arguments are "1" and "0" passed verbatim, then latitude and longitude. Kotlin's
        // toString on a null String gives the text "null". Last come five preference strings read
        // under pref_key_days_old_1 through pref_key_days_old_5, in that order.
        viewModel.getStoreHomePageData(
            "1",
            "0",
            latitude.toString(),longitude.toString(),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_1"),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_2"),
            PreferenceServiceImpl.getInstance(context)
                .getString("pref_key_days_old_3"),
            PreferenceServiceImpl.getInstance(context).getString("pref_key_days_old_4"),
            PreferenceServiceImpl.getInstance(context).getString(
                "pref_key_days_old_5"
            )
        )
    }

    private fun initStoreHomePageObserver() {
        viewModel.storeHomePageResult.observe(this, android.arch.lifecycle.Observer {
            Log.d("DATA", "${Gson().toJson(it)}")
            // Both the modal dialog and the inline spinner are cleared before any branch, so every
            // outcome, errors included, removes the window's touch block.
            ProgressUtils.dismissProgressDialog()
            toggleProgress(false)
            // A non-null second means failure. The empty state shows on failure, on a status other
            // than 1, or when both lists are null. Example: status 1 with featured null and normal
            // an empty list passes this check, and setupRecyclerView then hides both lists without
            // showing the empty-state layout.
            if (it!!.second == null) {
                if (1 == it!!.first!!.status) {
                    if (it!!.first!!.data!!.featuredStores == null && it!!.first!!.data!!.normalStores == null) {
                        toggleEmptyStateLayoutVisibility(true)
                        return@Observer
                    }
                    // This runs before setupRecyclerView, so the GONE values that
                    // setupRecyclerView sets override the VISIBLE values set here.
                    toggleEmptyStateLayoutVisibility(false)
                    setupRecyclerView(
                        it!!.first!!.data!!.featuredStores, it!!.first!!.data!!.normalStores
                    )

                } else {
                    showToast(it!!.first!!.error)
                    toggleEmptyStateLayoutVisibility(true)
                }
            } else {
                toggleEmptyStateLayoutVisibility(true)
            }
        })
    }

    private fun setupRecyclerView(featuredList: List<HomeFeaturedStore>?, normalStoreList: List<HomeNormalStore>?) {
        if (normalStoreList != null && !normalStoreList.isEmpty()) {
            // getStores returns a List<Any>, so the adapter may receive items other than
            // HomeNormalStore.
            val storeList: List<Any> =  AdViewInsertionUtils.getStores(normalStoreList)
            val recyclerAdapter =
                VerticalShopperRecyclerAdapter(context, storeList, this)
            rvShops.adapter = recyclerAdapter
        } else {
            rvShops.visibility = View.GONE
        }

        // A non-null but empty featured list still shows the container, with its title and an
        // empty row.
        if (featuredList != null) {
            llFeaturedContainer.visibility = View.VISIBLE
            val recyclerAdapter =
                FeaturedShopRecyclerAdapter(
                    context,
                    featuredList,
                    this
                )
            rvFeaturedShops.adapter = recyclerAdapter
        } else {
            llFeaturedContainer.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders.of with the same owner returns the instance already created in
        // onCreate with the factory, so the observers registered there stay attached.
        viewModel =
            ViewModelProviders.of(this).get(ShopperStoreViewModel::class.java)
    }

    private fun toggleProgress(isShowing: Boolean) {
        if (isShowing) {

            // Removing the old spinner prevents repeated getData calls, for example from onResume
            // and then a visibility hint, from stacking spinners.
            mProgressBar?.let { (it.parent as? ViewGroup)?.removeView(it) }
            mProgressBar= ProgressBar(activity!!, null, android.R.attr.progressBarStyleLarge)
            // Both sizes are in pixels.
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            layout.addView(mProgressBar, params)
            mProgressBar!!.visibility = View.VISIBLE
            // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until the hide branch
            // clears it.
            activity!!.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
        } else {
            // Hiding leaves the view attached; the next show call removes it.
            mProgressBar?.visibility = View.GONE
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
    private fun toggleEmptyStateLayoutVisibility(isEmpty: Boolean) {
        if (isEmpty) {
            // view!! requires the fragment's view to exist when this runs.
            view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout).visibility =View.VISIBLE
            rvFeaturedShops.visibility = View.GONE
            llFeaturedContainer.visibility = View.GONE
            rvShops.visibility = View.GONE
            (
                    view!!.findViewById<com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView>(
                        R.id.tvEmptyStateMessage
                    )
            ).text = getString(R.string.empty_state_store)
        } else {
            // This branch does not show llFeaturedContainer; setupRecyclerView decides that.
            view!!.findViewById<RelativeLayout>(R.id.rlEmptyStateLayout).visibility=View.GONE
            rvFeaturedShops.visibility = View.VISIBLE
            rvShops.visibility = View.VISIBLE
        }
    }

    override fun onItemClick(
        data: Any?,
        sender: Any?
    ) {
        // A null item is ignored. Each type check below is a separate if, not an else-if.
        if (data != null)
        {
            if (data is Product){
                // The modal dialog stays up until productDetailsResult delivers a result.
                ProgressUtils.showProgressDialog("", "Loading",context,false)
                var productId= data.productId
                viewModel.getProductDetails(productId!!)
            }

            if (data is HomeNormalStore)
            {
                // A String sender selects a row sub-action: "map" or "more". Any other string does
                // nothing, and a sender that is not a String falls through to loading store
                // details.
                if(sender is String)
                {
                    if(sender.equals("map"))
                    {
                        data as HomeNormalStore
                        showLocationOnMap(data.latitude,data.longitude,data.storeName)
                    }
                    else if(sender.equals("more"))
                    {
                        data as HomeNormalStore
                        val bundle = Bundle()
                        // The whole store object is passed under "DATA" with no network call.
                        bundle.putSerializable("DATA", data as Serializable)
                        this.showNextScreen(MoreProductActivity::class.java, bundle)
                    }
                }
                else {
                    data as HomeNormalStore
                    // The modal dialog stays up until storeDetailsResult delivers a result.
                    ProgressUtils.showProgressDialog("", "Loading",context,false)
                    var storeID= data.storeID
                    viewModel.getStoreDetails(storeID!!)
                }
            }

            // A featured store click always loads store details, whatever the sender.
            if (data is HomeFeaturedStore)
            {
                data as HomeFeaturedStore
                ProgressUtils.showProgressDialog("", "Loading",context,false)
                var storeID= data.storeID
                viewModel.getStoreDetails(storeID!!)
            }
        }
    }

    /**
     * Called by the observed java.util.Observable. When the fragment is not resumed, nothing is
     * fetched here because onResume will fetch later.
     */
    override fun update(o: Observable?, arg: Any?) {
        Log.d("shop_days_old", "Update in store")
        if (isResumed) {
            getData()
        }
    }


    private fun initProductDetailsObserver() {
        viewModel.productDetailsResult.observe(this, android.arch.lifecycle.Observer {
            Log.d("DATA", "${Gson().toJson(it)}")
            ProgressUtils.dismissProgressDialog()

            // Unlike the home page observer, a null result is handled here with a toast instead of
            // being dereferenced.
            if (it != null) {
                if (it.second == null) {
                    if (1 == it.first!!.status) {
                        if (it.first!!.productDetail != null) {
                            openProductDetailsScreen(it.first!!.productDetail!!)
                        } else {
                            showToast("Oops!! Something went wrong.")}
                    }else{
                        showToast(it.first!!.error)
                    }
                } else {
                    showToast("Oops! Something went wrong")
                }
            }else{
                showToast("error")
            }
        })
    }

    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mProductDetails as Serializable)
        // Details go under the same "DATA" key used for the store and more-products screens.
        showNextScreenForResult(ProductActivity::class.java, bundle, REQUESTCODE)

    }

    private fun initStoreDetailsObserver() {
        viewModel.storeDetailsResult.observe(this, android.arch.lifecycle.Observer {
            Log.d("DATA", "${Gson().toJson(it)}")
            ProgressUtils.dismissProgressDialog()

            // Unlike the product observer, this one assumes the result is never null, and that
            // first is set whenever second is null.
            if (it!!.second != null) {
                showToast("Oops! Something went wrong")
            } else if (1 == it.first!!.status) {
                if (it.first!!.data != null) {
                    openStoreDetailsScreen(it.first!!.data!!)
                } else {
                    showToast("Oops!! Something went wrong.")}
            }else{
                showToast(it.first!!.error)
            }

        })
    }

    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mStoreDetails as Serializable)
        // Follows the same bundle key and request code as the product screen.
        this.showNextScreenForResult(ShopActivity::class.java, bundle, REQUESTCODE)

    }

}

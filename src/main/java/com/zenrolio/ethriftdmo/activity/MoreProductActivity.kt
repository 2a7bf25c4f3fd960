/*
 * Shows one store's products in a two-column grid and opens a product's detail screen when one is
 * tapped. onCreate reads the HomeNormalStore from the launching intent's bundle, and initView sets
 * the title from it and starts loadProducts, whose callback hands the list to setProducts to build
 * the adapter and grid. A tap comes back through onItemClick, which fetches the product's full
 * details over the network and, on success, passes them in a bundle to ProductActivity. Both
 * requests show a progress dialog first and dismiss it at the start of every callback branch.
 */
package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.SearchResultRecyclerAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.model.bean.HomeNormalStore
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.repository.StoreRepository
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.AdViewInsertionUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson
import java.net.UnknownHostException
import kotlinx.android.synthetic.main.activity_more_product.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoreProductActivity : BaseActivity(), RecyclerItemClickCallback {

    private lateinit var mToolbar: Toolbar
    private var productList: List<Product>? = null
    private lateinit var adapter: SearchResultRecyclerAdapter


    /**
     * Set in onCreate before initView runs; initView and loadProducts read the store name and ID
     * from it.
     */
    private lateinit var mHomeNormalStore: HomeNormalStore
    private var TAG = "MoreProductActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_product)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        // Temporary title only; initView replaces it with the store name straight after.
        title = "Search Results"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The intent must carry a bundle under ACTIVITY_BUNDLE_EXTRA holding a HomeNormalStore
        // under DATA; if the bundle is missing or the value is null or of another type, this line
        // throws and the screen never opens.
        mHomeNormalStore = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA") as HomeNormalStore

        initView()
    }



    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is treated the
            // same as the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun initView() {
        title = mHomeNormalStore.storeName
        loadProducts()

    }

    /**
     * Called only from the loadProducts callback, so the adapter exists only after the store's
     * products arrive; until then getSpanSize is never asked for a position.
     */
    private fun setProducts(productList: List<Product>) {

        // The adapter gets the list returned by AdViewInsertionUtils, not the raw server list, so
        // positions and view types follow that returned list.
        var products = AdViewInsertionUtils.getProducts(productList)

        adapter = SearchResultRecyclerAdapter(this, products, this)

        val layoutManager = GridLayoutManager(this, 2)

        // Items of view type 0 take the whole row, the rest one column each
        layoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    // Example: a position whose view type is 0 returns 2 and fills the whole row,
                    // while two following items of any other type return 1 each and share the next
                    // row.
                    override fun getSpanSize(position: Int): Int {
                        return if (adapter!!.getItemViewType(position) == 0) {
                            2
                        } else {
                            1
                        }

                    }
                }


        recyclerView.layoutManager = layoutManager
        // The span count 2 matches the grid above; 10dp goes through dpToPx so the gap has the
        // same physical size on every screen density.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))

        recyclerView.itemAnimator = DefaultItemAnimator()

        recyclerView.isNestedScrollingEnabled = false

        recyclerView.setHasFixedSize(false)

        recyclerView.adapter = adapter

    }


    private fun loadProducts() {
        ProgressUtils.showProgressDialog("", "Loading", this@MoreProductActivity, false)
        PreferenceServiceImpl.getInstance(this)
                .getString("pref_key_authentication")

        // storeID must be non-null or this throws before the request is made; the progress dialog
        // shown above is dismissed first thing in the callback whatever the outcome.
        StoreRepository.getInstance(this).getStoreProducts(mHomeNormalStore.storeID!!, "0") { response, error ->
            ProgressUtils.dismissProgressDialog()
            if (error == null) {
                // Only status 1 counts as success, and then data and productList must both be
                // non-null; any other status shows a generic message and leaves the grid empty.
                if (response!!.status == 1) {
                    setProducts(response.data!!.productList!!)
                } else {
                    showToast("Oops!! Something went wrong")
                }
            } else {
                showToast(error.message)
            }
        }

    }


    /**
     * Scales by the screen density and rounds to the nearest pixel, e.g. 10dp at density 2.0 gives
     * 20px and at density 1.5 gives 15px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }


    /**
     * Sends the stored pref_key_authentication token with the tapped product's ID; the product
     * must be non-null.
     */
    private fun loadProductDataAndOpenDetails(mProduct: Product?) {
        ProgressUtils.showProgressDialog("", "Loading", this@MoreProductActivity, false)
        val authToken = PreferenceServiceImpl.getInstance(this@MoreProductActivity)
            .getString("pref_key_authentication")

        NetworkServicesImpl.getInstance().productDetails(authToken, mProduct!!.productId, object : Callback<ProductDetailResponse> {

            override fun onResponse(call: Call<ProductDetailResponse>?, response: Response<ProductDetailResponse>?) {
                ProgressUtils.dismissProgressDialog()
                // A null response or body, which Retrofit gives for non-2xx replies, shows a
                // generic message.
                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                } else if (response.body()!!.status == 0) {
                    showToast(response.body()!!.error)
                } else {
                    if (response.body()!!.productDetail != null) {
                        Log.d(TAG, "productDetail : ${Gson().toJson(response!!.body()!!.productDetail!!)}")
                        openProductDetailsScreen(response.body()!!.productDetail!!)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                }
            }

            override fun onFailure(call: Call<ProductDetailResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                // Only an unresolved host is reported as a lost connection; every other failure is
                // shown as a server error.
                if (t is UnknownHostException) {
                    Log.d(TAG, "loadProductDataAndOpenDetails -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "loadProductDataAndOpenDetails -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }
        })
    }

    /**
     * Started as a plain screen, so no result from ProductActivity comes back here.
     */
    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mProductDetails)
        showNextScreen(ProductActivity::class.java, bundle)
    }

    /**
     * Taps on items that are not a Product are ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is Product) {
            loadProductDataAndOpenDetails(data)
        }
    }
}

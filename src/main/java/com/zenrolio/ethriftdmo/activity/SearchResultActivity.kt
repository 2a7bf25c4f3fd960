/*
 * Shows products already found by a search in a two-column grid, opens a tapped product's detail
 * screen, and passes a result from that screen back to its own caller. onCreate reads the
 * ProductData and SearchRequest from the launching intent's bundle, and initView builds the
 * adapter and grid straight from the ProductData's list without any request of its own.
 * onItemClick fetches the product's full details over the network, then openProductDetailsScreen
 * starts ProductActivity for a result under REQUEST_CODE. When that screen returns RESULT_OK with
 * a "result" of "1", onActivityResult sets the same result on this screen and finishes it, so the
 * outcome travels back one more level.
 */
package com.zenrolio.ethriftdmo.activity

import android.app.Activity
import android.content.Intent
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
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.model.bean.ProductData
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.request.SearchRequest
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.AdViewInsertionUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson
import java.net.UnknownHostException
import kotlinx.android.synthetic.main.activity_search_result.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultActivity : BaseActivity(), RecyclerItemClickCallback {

    private lateinit var mToolbar: Toolbar
    /**
     * Filled once in onCreate; initView reads its productList with non-null assertions, so both
     * must be present when the screen opens.
     */
    private var mProductData: ProductData? = null
    private var mSearchRequest: SearchRequest? = null
    private lateinit var productList: List<Product>
    private lateinit var adapter: SearchResultRecyclerAdapter

    /**
     * Ties the start in openProductDetailsScreen to the check in onActivityResult; results
     * arriving with any other code are ignored.
     */
    private val REQUEST_CODE = 1001

    private var TAG = "SearchResultActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        title = "Search Results"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both keys must be in the ACTIVITY_BUNDLE_EXTRA bundle with the expected types: DATA
        // holding a ProductData and request holding a SearchRequest. A missing bundle or a value
        // of another type throws here.
        mProductData = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA") as ProductData
        mSearchRequest = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("request") as SearchRequest

        initView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun initView() {
        // Throws if the search data carries no product list; an empty list just shows an empty
        // grid.
        productList = mProductData!!.productList!!

        // The adapter gets the list returned by AdViewInsertionUtils, not the raw search list, so
        // positions and view types follow that returned list.
        var products = AdViewInsertionUtils.getProducts(productList)

        adapter = SearchResultRecyclerAdapter(this@SearchResultActivity, products, this@SearchResultActivity)

        val layoutManager = GridLayoutManager(this@SearchResultActivity, 2)

        // Items of view type 0 take the whole row, the rest one column each
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
            // Example: a position whose view type is 0 returns 2 and fills the whole row, while
            // two following items of any other type return 1 each and share the next row.
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.getItemViewType(position) == 0) {
                    2
                } else {
                    1
                }

            }
        }


        recyclerView.layoutManager = layoutManager
        // The span count 2 matches the grid above; 10dp is turned into pixels so the gap looks the
        // same on every screen density.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))

        recyclerView.itemAnimator = DefaultItemAnimator()

        recyclerView.isNestedScrollingEnabled = false

        recyclerView.setHasFixedSize(false)

        recyclerView.adapter = adapter
    }

    /**
     * Scales by the screen density and rounds to the nearest pixel, e.g. 10dp at density 3.0 gives
     * 30px.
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
        ProgressUtils.showProgressDialog("", "Loading", this@SearchResultActivity, false)
        val authToken = PreferenceServiceImpl.getInstance(this)
            .getString("pref_key_authentication")

        NetworkServicesImpl.getInstance().productDetails(authToken, mProduct!!.productId, object : Callback<ProductDetailResponse> {

            override fun onResponse(call: Call<ProductDetailResponse>?, response: Response<ProductDetailResponse>?) {
                ProgressUtils.dismissProgressDialog()
                // The response itself is asserted non-null; a null body, which Retrofit gives for
                // non-2xx replies, shows a generic message.
                val body = response!!.body()
                if (body == null) {
                    showToast("Oops!! Something went wrong.")
                } else if (body.status == 0) {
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

    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", mProductDetails)
        // Started for a result, unlike a plain start, so ProductActivity's outcome reaches
        // onActivityResult under REQUEST_CODE.
        showNextScreenForResult(ProductActivity::class.java, bundle, REQUEST_CODE)
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is Product) {
            loadProductDataAndOpenDetails(data)
        }
    }

    /**
     * Any exception in the check, such as a null data intent under RESULT_OK, is only logged, and
     * the screen stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Pass the product screen's result on and close this screen too
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // Example: requestCode 1001 with RESULT_OK and a result extra of "1" sets this
                // screen's own result to "1" and closes it; any other value leaves the search
                // results showing.
                if (data!!.getStringExtra("result") == "1") {
                    setActivityResult("result", "1")
                    finish()
                }
            }
        } catch (e: Exception) {
            Log.d("SearchResultActivity", e.message)
        }
    }
}

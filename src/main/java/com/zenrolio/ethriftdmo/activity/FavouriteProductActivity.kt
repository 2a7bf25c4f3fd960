/*
 * Shows the stored user's favourite products in a two-column grid and lets the user remove one or
 * open its details. onCreate sets up the toolbar and the grid, then fetches the list. Each network
 * call reads the auth token from preferences and shows a non-cancellable progress dialog, which
 * both callbacks dismiss before acting. Item clicks come back through onItemClick: an ImageView
 * sender starts a delete, and any other sender with a FavoriteProduct fetches that product's
 * details and opens ProductActivity for a result. When that screen replies with result "1", this
 * activity passes the same result to its own caller and finishes.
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
import android.widget.ImageView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.FavouriteProductsListAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.model.bean.FavoriteProduct
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.response.FavoriteProductResponse
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson

import java.net.UnknownHostException

import kotlinx.android.synthetic.main.activity_favourite_product.*

import retrofit2.Call
import retrofit2.Response

class FavouriteProductActivity : BaseActivity(), RecyclerItemClickCallback {


    private lateinit var mToolbar: Toolbar
    /**
     * Tags the ProductActivity launch so that onActivityResult can tell this reply apart from
     * others.
     */
    private val REQUEST_CODE = 1001
    private var TAG = "FavouriteProductActivity"

    /**
     * Assigned only when a favourites response arrives with a list, and removeFavouriteProduct
     * uses it to drop the deleted row from the grid.
     */
    private lateinit var mFavouriteProductsListAdapter: FavouriteProductsListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourite_product)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        setTitle(R.string.title_activity_favourite_product)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The grid is configured before the fetch, so the adapter that arrives later is attached
        // to a ready layout manager.
        initRecyclerView()

        getFavouriteProducts()

    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow acts like the back button, and every other item falls through
        // to the superclass.
        when(item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initRecyclerView() {
        recyclerView.apply {
            setHasFixedSize(false)
            val mLayoutManager = GridLayoutManager(this@FavouriteProductActivity, 2)
            layoutManager = mLayoutManager
            // The spacing is 10 dp converted to pixels for 2 columns with edges included. For
            // example, at density 2.0 this is 20 px.
            addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
            itemAnimator = DefaultItemAnimator()
        }
    }


    /**
     * Requests the favourites for the vendorId of the user stored in preferences.
     */
    private fun getFavouriteProducts() {
        ProgressUtils.showProgressDialog("", "Loading", this@FavouriteProductActivity, false)

        val authToken = PreferenceServiceImpl.getInstance(this@FavouriteProductActivity).getString("pref_key_authentication")
        val mUser = PreferenceServiceImpl.getInstance(this@FavouriteProductActivity).getUser()

        NetworkServicesImpl.getInstance().getFavoriteProducts(authToken, mUser.vendorId, object : retrofit2.Callback<FavoriteProductResponse> {
            override fun onFailure(call: Call<FavoriteProductResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()

                // An UnknownHostException is reported as no connectivity, and any other throwable
                // is reported as a server error.
                if (t is UnknownHostException) {
                    Log.d(TAG, "loadStoresFromNetwork -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "loadStoresFromNetwork -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }

            }

            override fun onResponse(call: Call<FavoriteProductResponse>?, response: Response<FavoriteProductResponse>?) {
                ProgressUtils.dismissProgressDialog()

                // A null response or a null body ends with a generic toast, so the later `!!`
                // calls cannot fail.
                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                    return
                }

                // Status 0 shows the server's error text. Any other status with a non-null list
                // fills the grid, and a null list leaves the screen unchanged.
                if (response.body()!!.status == 0) {
                    showToast(response.body()!!.error)
                } else {
                    if (response.body()!!.favoriteProductList != null) {
                        setupRecyclerViewWithProducts(response.body()!!.favoriteProductList!!)
                    }
                }

            }
        })
    }

    /**
     * Each call builds a new adapter. The activity is passed as the click callback, so item clicks
     * reach onItemClick.
     */
    private fun setupRecyclerViewWithProducts(favoriteProductList: List<FavoriteProduct>) {
        mFavouriteProductsListAdapter = FavouriteProductsListAdapter(this@FavouriteProductActivity, favoriteProductList, this@FavouriteProductActivity)
        recyclerView.adapter = mFavouriteProductsListAdapter
    }

    /**
     * applyDimension multiplies dp by the display density, and Math.round takes the nearest
     * integer. For example, 10 dp at density 1.5 gives 15 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    /**
     * A click whose sender is an ImageView removes the item. Other clicks open the details only
     * when data is a FavoriteProduct.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (sender is ImageView) {
            removeFavouriteProduct(data as FavoriteProduct)
        } else {
            if (data is FavoriteProduct) {
                loadProductDataAndOpenDetails(data)
            }
        }
    }

    /**
     * Deletes by favoriteProductsId. The row leaves the grid only after a response whose status is
     * not 0 and whose data is non-null, and that data text is shown as the message.
     */
    private fun removeFavouriteProduct(mFavoriteProduct: FavoriteProduct) {
        ProgressUtils.showProgressDialog("", "Loading", this@FavouriteProductActivity, false)

        val authToken = PreferenceServiceImpl.getInstance(this@FavouriteProductActivity).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().deleteFavoriteProducts(
                authToken,
                mFavoriteProduct.favoriteProductsId,
                object : retrofit2.Callback<StringResponse> {
                    // On failure this callback only dismisses the dialog and logs the cause. No
                    // toast is shown.
                    override fun onFailure(call: Call<StringResponse>?, t: Throwable?) {

                        ProgressUtils.dismissProgressDialog()

                        if (t is UnknownHostException) {
                            Log.d(TAG, "deleteFavouriteProduct -> onFailure -> No internet connection")
                        } else {
                            Log.d(TAG, "deleteFavouriteProduct -> onFailure -> Internal server error")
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
                            if (response.body()!!.data != null) {
                                showToast(response.body()!!.data)

                                // Remove the product from the displayed list
                                mFavouriteProductsListAdapter.removeFromList(mFavoriteProduct)

                            } else {
                                showToast("Oops!! Something went wrong.")
                            }
                        }
                    }

                })
    }

    /**
     * Looks up the full product by its productId and, on success, opens the product screen with
     * it.
     */
    private fun loadProductDataAndOpenDetails(mFavoriteProduct: FavoriteProduct) {
        ProgressUtils.showProgressDialog("", "Loading", this@FavouriteProductActivity, false)

        val authToken = PreferenceServiceImpl.getInstance(this@FavouriteProductActivity).getString("pref_key_authentication")

        NetworkServicesImpl.getInstance().productDetails(
                authToken, mFavoriteProduct.productId, object : retrofit2.Callback<ProductDetailResponse> {
            override fun onFailure(call: Call<ProductDetailResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()

                if (t is UnknownHostException) {
                    Log.d(TAG, "loadProductDataAndOpenDetails -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "loadProductDataAndOpenDetails -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }

            override fun onResponse(call: Call<ProductDetailResponse>?, response: Response<ProductDetailResponse>?) {
                ProgressUtils.dismissProgressDialog()

                if (response?.body() == null) {
                    showToast("Oops!! Something went wrong.")
                    return
                }

                if (response.body()!!.status == 0) {
                    showToast(response.body()!!.error)
                } else {
                    if (response.body()!!.productDetail != null) {
                        // Serialises the detail to JSON with Gson, for the debug log only.
                        Log.d(TAG, "productDetail : " + Gson().toJson(response.body()!!.productDetail!!))
                        openProductDetailsScreen(response.body()!!.productDetail!!)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                }
            }
        })
    }

    /**
     * The details travel as a Serializable extra under the key "DATA", and the screen is started
     * for a result with REQUEST_CODE.
     */
    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val mBundle = Bundle()
        mBundle.putSerializable("DATA", mProductDetails)
        showNextScreenForResult(ProductActivity::class.java, mBundle, REQUEST_CODE)
    }

    /**
     * The result is forwarded only for a RESULT_OK reply to REQUEST_CODE whose "result" extra
     * equals "1". Any exception, such as a null data intent hitting `!!`, is caught and logged,
     * and the activity stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                if (data!!.getStringExtra("result") == "1") {
                    setActivityResult("result", "1")
                    finish()
                }
            }
        } catch (e: Exception) {
            Log.d("FavouriteProduct", e.message)
        }
    }
}

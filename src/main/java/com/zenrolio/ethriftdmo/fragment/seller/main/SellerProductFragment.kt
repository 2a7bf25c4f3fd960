/*
 * Shows the signed-in user's products in a two-column grid and reacts to taps on them. Once the
 * view exists, the fragment creates SellerProductViewModel, subscribes to its list and details
 * LiveData, and requests the list. Every request first shows a progress dialog, and the matching
 * observer dismisses it. Tapping a product fetches its details and then opens EditProductActivity,
 * while the button opens ManageProductActivity in add mode. Both screens are started with
 * REQUESTCODE, and an OK result with "result" equal to "1" reloads the list.
 */
package com.zenrolio.ethriftdmo.fragment.seller.main

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.EditProductActivity
import com.zenrolio.ethriftdmo.activity.ManageProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.SellerProductsListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.ProductResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson

class SellerProductFragment : BaseFragment(), RecyclerItemClickCallback {

    /**
     * The add screen and the edit screen both use this one request code, so onActivityResult
     * handles their results in the same way.
     */
    private val REQUESTCODE = 1001

    companion object {
        var TAG: String? = SellerProductFragment::class.qualifiedName
        fun newInstance() = SellerProductFragment()
    }

    private lateinit var mSellerProductsListAdapter: SellerProductsListAdapter
    private lateinit var viewModel: SellerProductViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.seller_product_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initRecyclerView reaches the layout through view!!, which is only non-null once
        // onCreateView has returned, so it cannot move earlier than this callback.
        initRecyclerView()

        // context!! throws if the fragment is not attached, and viewModel must be assigned before
        // the observers and getProducts read it.
        val factory = InjectorUtils.provideSellerProductViewModelFactory(this.context!!)
        viewModel = ViewModelProviders.of(this, factory).get(SellerProductViewModel::class.java)
        initSellerProductListObserver()
        initProductDetailsObserver()

        getProducts()

        view.findViewById<FloatingActionButton>(R.id.fabAddProduct).setOnClickListener {
            val bundle = Bundle()
            // The bundle's "ACTION" entry is "add", and the result comes back under REQUESTCODE.
            bundle.putSerializable("ACTION", "add")
            showNextScreenForResult(ManageProductActivity::class.java, bundle, REQUESTCODE)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun initRecyclerView() {

        view!!.findViewById<RecyclerView>(R.id.rvProducts).setHasFixedSize(false)
        // The span count of 2 here is the same 2 given to GridSpacingItemDecoration below, and the
        // spacing is 10 dp converted to pixels.
        val mGridLayoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.rvProducts).layoutManager = mGridLayoutManager

        view!!.findViewById<RecyclerView>(R.id.rvProducts).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                dpToPx(10),
                true
            )
        );
        view!!.findViewById<RecyclerView>(R.id.rvProducts).itemAnimator = DefaultItemAnimator()
    }

    private fun getProducts() {
        // The dialog is non-cancelable and stays up until the list observer dismisses it, whatever
        // the outcome.
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        viewModel.getSellerProductList("0")
    }

    private fun initSellerProductListObserver() {
        // The observer is bound to the fragment's lifecycle and receives every (response, error)
        // pair the view model posts.
        viewModel.sellerProductListResult.observe(this, Observer<Pair<ProductResponse?, Error?>> { pair ->
            Log.d("DATA", Gson().toJson(pair))

            // hide progress
            ProgressUtils.dismissProgressDialog()

            // A missing response, such as when only the error half is set, ends with a generic
            // toast and changes no views.
            val first = pair?.first ?: run {
                showToast("Oops!! Something went wrong.")
                return@Observer
            }
            // Status 1 with a non-empty list installs a fresh adapter and hides the empty
            // placeholder. Status 1 with an empty or null list shows the placeholder and leaves
            // the current adapter in place.
            when (first.status) {
                1 -> {
                    first.productList?.let {
                        if (first.productList!!.isNotEmpty()) {
                            setupRecyclerViewWithProducts(first.productList!!)

                            view!!.findViewById<RelativeLayout>(R.id.rlNoProducts).visibility = View.GONE

                        } else {
                            view!!.findViewById<RelativeLayout>(R.id.rlNoProducts).visibility = View.VISIBLE
                        }
                    } ?: run {
                        view!!.findViewById<RelativeLayout>(R.id.rlNoProducts).visibility = View.VISIBLE
                    }
                }
                else -> {
                    // Only this exact error text swaps in an empty adapter, which clears earlier
                    // rows. Every non-1 status still shows the error text as a toast.
                    if (first.error == "no record found") {
                        setupRecyclerViewWithProducts(emptyList())
                    }
                    showToast(first.error)
                }
            }
        })
    }

    private fun setupRecyclerViewWithProducts(productList: List<Product?>) {
        // A new adapter is built on each load, with this fragment as the click callback that
        // routes to onItemClick.
        mSellerProductsListAdapter =
            SellerProductsListAdapter(context, productList, this)
        view!!.findViewById<RecyclerView>(R.id.rvProducts).adapter = mSellerProductsListAdapter
    }

    /**
     * Converts dp to whole pixels using the screen density. For example, 10 dp at density 1.5
     * gives 15.0 and rounds to 15, and at density 2.75 gives 27.5 and rounds to 28.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        // Only Product items trigger a details request; clicks with any other data type are
        // ignored.
        when (data) {
            is Product -> {
                loadProductDataAndOpenDetails(data)
            }
        }
    }

    private fun initProductDetailsObserver() {
        viewModel.productDetailsResult.observe(this, Observer<Pair<ProductDetailResponse?, Error?>> { pair ->
            Log.d("DATA", Gson().toJson(pair))

            val first = pair?.first

            // hide progress
            ProgressUtils.dismissProgressDialog()

            // A null response, or a null pair, gets the generic toast after the dialog is already
            // dismissed.
            if (first == null) {
                showToast("Oops!! Something went wrong.")
                return@Observer
            }

            when (first.status) {

                1 -> {
                    // On status 1 the edit screen opens only when productDetail is present;
                    // otherwise the generic toast is shown.
                    first.productDetail?.let {
                        openProductDetailsScreen(first.productDetail!!)
                    } ?: run {
                        showToast("Oops!! Something went wrong.")
                    }
                }
                else -> {
                    showToast(first.error)
                }
            }
        })
    }

    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        // The details travel as a Serializable under "DATA", nested in the bundle extra
        // "ACTIVITY_BUNDLE_EXTRA", and the result returns under REQUESTCODE.
        bundle.putSerializable("DATA", mProductDetails)
        val intent = Intent(context, EditProductActivity::class.java)
        intent.putExtra("ACTIVITY_BUNDLE_EXTRA", bundle)
        startActivityForResult(intent, REQUESTCODE)
    }

    private fun loadProductDataAndOpenDetails(mProduct: Product) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        // productId!! throws if the tapped product has no id, and in that case the dialog just
        // shown is never dismissed by an observer.
        viewModel.getProductDetails(mProduct.productId!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUESTCODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // data!! needs the launched screen to return an intent along with RESULT_OK.
                    // Any "result" value other than "1" leaves the list as it is.
                    if (data!!.getStringExtra("result") == "1") {
                        getProducts()
                    }
                }
            }
        }
    }
}

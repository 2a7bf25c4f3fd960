/*
 * Shows product categories in a two-column grid and, when one is tapped, opens the next step
 * inside the hosting ManageProductActivity. onViewCreated configures the grid, then loads
 * categories through SearchRepository behind a progress dialog and binds them when the callback
 * returns. A category with isChild "Y" opens ProductSubCategoryFragment, anything else opens
 * AddProductFragment; both get the category under "DATA" and the activity's breadcrumbs follow.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.ProductCategoryListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.Category
import com.zenrolio.ethriftdmo.model.response.CategoryListResponse
import com.zenrolio.ethriftdmo.repository.SearchRepository
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson
import java.io.Serializable

class ProductCategoryFragment : BaseFragment(), RecyclerItemClickCallback {

    private lateinit var viewModel: ProductCategoryViewModel
    private lateinit var mManageProductActivity: ManageProductActivity
    private lateinit var mProductCategoryListAdapter: ProductCategoryListAdapter

    companion object {
        var TAG: String = "ProductCategoryFragment"
        fun newInstance(): ProductCategoryFragment {
            return ProductCategoryFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.product_category_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ProductCategoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails unless the host is ManageProductActivity; the reference is kept for
        // breadcrumb updates on taps.
        mManageProductActivity = activity as ManageProductActivity
        initRecyclerView()
        loadCategory()
        (activity as ManageProductActivity).setTitle("Select Category")
    }

    private fun initRecyclerView() {

        requireView().findViewById<RecyclerView>(R.id.rvCategory).setHasFixedSize(false)
        // The column count 2 is repeated in GridSpacingItemDecoration so spacing matches the
        // columns.
        var grid = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rvCategory).layoutManager = grid
        requireView().findViewById<RecyclerView>(R.id.rvCategory).addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
        requireView().findViewById<RecyclerView>(R.id.rvCategory).itemAnimator = DefaultItemAnimator()
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // The dp value is scaled by display density and rounded; 10 dp at density 1.5 gives 15 px,
        // at 2.0 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    private fun loadCategory() {
        context!!.let {
            ProgressUtils.showProgressDialog("", "Loading", it, false)
            // The dialog is closed first in the callback, so it goes away on every outcome.
            SearchRepository.getInstance(it).attemptLoadCategory { response: CategoryListResponse?, error: Error? ->
                ProgressUtils.dismissProgressDialog()
                // A non-null error wins; otherwise status 0 shows the server's error text and any
                // other status counts as success.
                if (error != null) {
                    showToast(error.message)
                } else if (response!!.status != 0) {
                    Log.d(TAG, "loadCategory -> categoryList : " + Gson().toJson(response.categoryList!!))
                    // The view may be gone when the request finishes; binding is skipped then
                    // because setupRecyclerViewWithCategory calls requireView.
                    if (view != null) setupRecyclerViewWithCategory(response.categoryList!!)
                } else {
                    showToast(response.error!!)
                }
            }
        }
    }

    private fun setupRecyclerViewWithCategory(categoryList: List<Category>) {
        // Passing this fragment as callback routes taps to onItemClick.
        mProductCategoryListAdapter = ProductCategoryListAdapter(context, categoryList, this)
        requireView().findViewById<RecyclerView>(R.id.rvCategory).adapter = mProductCategoryListAdapter
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        if (data != null && data is Category) {
            // Only the exact string "Y" leads to sub-categories; "N", other text or a null isChild
            // open the add-product form.
            if (data.isChild != null) {
                if (data.isChild == "Y") {
                    val bundle = Bundle()
                    bundle.putSerializable("DATA", data as Serializable)
                    replaceAndAddContentFragment(activity, R.id.container, ProductSubCategoryFragment.newInstance(), bundle, "product_sub_category")
                    mManageProductActivity.updateBreadCrumbs(data)
                } else {
                    val bundle = Bundle()
                    bundle.putSerializable("DATA", data as Serializable)
                    replaceAndAddContentFragment(activity, R.id.container, AddProductFragment.newInstance(), bundle, "product_add")
                    mManageProductActivity.updateBreadCrumbs(data)
                }
            } else {
                val bundle = Bundle()
                bundle.putSerializable("DATA", data as Serializable)
                replaceAndAddContentFragment(activity, R.id.container, AddProductFragment.newInstance(), bundle, "product_add")
                mManageProductActivity.updateBreadCrumbs(data)
            }
        }
    }
}

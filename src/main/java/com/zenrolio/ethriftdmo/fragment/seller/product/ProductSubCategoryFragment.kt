/*
 * Shows the subcategories of a category in a two-column grid and lets the seller drill down until
 * they reach a leaf category. onViewCreated takes a Category from the arguments under "DATA",
 * prepares the grid, then calls loadSubCategory. That method asks SearchRepository for the
 * children and binds them to a fresh adapter. onItemClick reloads the same grid when the tapped
 * category has children. For a leaf category it swaps the container for AddProductFragment and
 * passes the category to ManageProductActivity's breadcrumbs. mManageProductActivity is set in
 * onViewCreated before any adapter exists, so it is ready before the first click.
 */
package com.zenrolio.ethriftdmo.fragment.seller.product

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.ViewModelProviders
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.ProductCategoryListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.Category
import com.zenrolio.ethriftdmo.repository.SearchRepository
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson

class ProductSubCategoryFragment : BaseFragment(), RecyclerItemClickCallback {

    companion object {
        /**
         * Tag for the debug log that loadSubCategory writes after a successful load.
         */
        var TAG = "ProductSubCategoryFragment"
        fun newInstance() =
            ProductSubCategoryFragment()
    }

    private lateinit var viewModel: ProductSubCategoryViewModel

    private lateinit var mProductCategoryListAdapter: ProductCategoryListAdapter
    /**
     * Host activity, cast once in onViewCreated; the cast throws if the fragment is attached to
     * any other activity.
     */
    private lateinit var mManageProductActivity: ManageProductActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.product_sub_category_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ProductSubCategoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mManageProductActivity = activity as ManageProductActivity
        initRecyclerView()
        // Arguments must hold a Category under "DATA" with a non-null categoryId, otherwise the
        // !!, the cast or the second !! throws.
        val data = arguments!!.getSerializable("DATA")
        val categoryId = (data as Category).categoryId
        loadSubCategory(categoryId!!)
        (activity as ManageProductActivity).title = "Select Category"
    }

    /**
     * view!! holds here because the support library sets the fragment's view before onViewCreated
     * runs.
     */
    private fun initRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.rvCategory).setHasFixedSize(false)
        // Two columns, matching the span count of 2 given to GridSpacingItemDecoration below.
        val layoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.rvCategory).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rvCategory).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                dpToPx(10), true
            )
        )
        view!!.findViewById<RecyclerView>(R.id.rvCategory).itemAnimator = DefaultItemAnimator()
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen, for example 10
     * dp at density 2.0 gives 20 px and at density 1.5 gives 15 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = resources
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    private fun loadSubCategory(categoryId: String) {
        // Blocking progress dialog; the callback dismisses it first, so it closes on both the
        // error path and the response path.
        ProgressUtils.showProgressDialog("", "Loading", context!!, false)
        SearchRepository.getInstance(context!!).attemptLoadSubCategory(categoryId) { categoryListResponse, error ->
            ProgressUtils.dismissProgressDialog()
            if (error != null) {
                showToast(error.message)
            } else {
                // Status 0 is handled as a failure carrying an error text, and any other status as
                // success with a non-null categoryList.
                if (categoryListResponse!!.status != 0) {
                    Log.d(TAG, "loadSubCategory -> categoryList : ${Gson().toJson(categoryListResponse.categoryList!!)}")
                    // The reply can arrive after the view is destroyed, so binding is skipped when
                    // view is null to avoid the view!! in the setup method.
                    if (view != null) setupRecyclerViewWithSubCategory(categoryListResponse.categoryList!!)
                } else {
                    showToast(categoryListResponse.error!!)
                }
            }
        }
    }

    private fun setupRecyclerViewWithSubCategory(categoryList: List<Category>) {
        // A new adapter is built per load, so drilling down replaces the grid contents in place
        // without adding a back stack entry.
        mProductCategoryListAdapter = ProductCategoryListAdapter(context, categoryList, this)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rvCategory)
        recyclerView.adapter = mProductCategoryListAdapter
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        // Clicks carrying anything other than a Category are ignored.
        if (data != null && data is Category) {
            // Categories with children drill down further; leaf categories open the add-product screen
            if (!data.isChild.isNullOrEmpty()) {
                loadSubCategory(data.categoryId!!)
            } else {
                val bundle = Bundle()
                bundle.putSerializable("DATA", data)
                // The leaf category is passed to AddProductFragment under the same "DATA" key this
                // fragment reads.
                replaceAndAddContentFragment(activity, R.id.container, AddProductFragment.newInstance(), bundle, "product_add")
                mManageProductActivity.updateBreadCrumbs(data)
            }
        }
    }
}

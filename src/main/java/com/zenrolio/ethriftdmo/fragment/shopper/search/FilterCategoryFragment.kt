/*
 * Shows a two-level category picker. Root categories load into a two-column grid, and tapping one
 * loads its subcategories and adds a breadcrumb. Tapping the root crumb reloads the top level. One
 * list adapter is rebuilt for each level, and the keyword box filters whichever level is showing,
 * as tracked by selectedRecycler. The stored category id is passed into each adapter and saved
 * back through SearchRepository when an item is selected. onViewCreated must set up the breadcrumb
 * and grid views before loadCategory's callback attaches an adapter.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.BreadCrumbsListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.FilterCategoryProductListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterCategoryProductViewHolder
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.Category
import com.zenrolio.ethriftdmo.model.bean.SelectableCategory
import com.zenrolio.ethriftdmo.repository.SearchRepository
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.filter_category_fragment.*

class FilterCategoryFragment : BaseFragment()
    , RecyclerItemClickCallback
    , FilterCategoryProductViewHolder.OnItemSelectedListener {

    companion object {
        const val TAG = "FilterCategoryFragment"
        /**
         * These are the values of selectedRecycler, which the keyword listener matches as the
         * literals 0 and 1.
         */
        const val CATEGORY = 0
        const val PRODUCT = 1

        fun newInstance() : FilterCategoryFragment = FilterCategoryFragment()

    }

    private var viewModel: FilterCategoryViewModel? = null
    private lateinit var mBreadCrumbsListAdapter: BreadCrumbsListAdapter
    private var mFilterCategoryListAdapter: FilterCategoryProductListAdapter? = null
    private lateinit var rvCategory: RecyclerView

    // Stays -1 until the first list loads, so typing before then filters nothing.
    private var selectedRecycler = -1
    // Empty until the repository callback supplies a stored id, and each adapter gets whatever
    // this holds at the moment it is built.
    private var selectedCategoryId: String = ""
    // Index 0 is always the root label, and at most one more crumb is kept after it.
    private var breadCrumbsList = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.filter_category_fragment, container, false)
        rvCategory = v.findViewById(R.id.rvCategory)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(FilterCategoryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSelectedCategoryId()

        initBreadCrumbsView()
        initRecyclerView()
        setupKeywordListener()

        loadCategory()

    }

    // Copies the stored category id into selectedCategoryId, and a null result leaves the previous
    // value in place. It uses context!!, so it must run while the fragment is attached.
    fun initSelectedCategoryId() {
        SearchRepository.getInstance(context!!).getCategoryId {
            it?.apply {
                selectedCategoryId = this
            }
        }
    }

    private fun initBreadCrumbsView() {
        breadCrumbsList = ArrayList<String>()
        breadCrumbsList.add("Category")

        rvBreadCrumbs.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvBreadCrumbs.layoutManager = layoutManager

        mBreadCrumbsListAdapter = BreadCrumbsListAdapter(context,
            breadCrumbsList,
            this,
            true)
        rvBreadCrumbs.adapter = mBreadCrumbsListAdapter
    }

    // Keeps the list at two entries at most: for example, ["Category","Shoes"] with "Bags" removes
    // index 1 and then adds, giving ["Category","Bags"].
    private fun updateBreadCrumbs(item: String) {
        if (breadCrumbsList.size <= 1) {
            breadCrumbsList.add(item)
        }
        else {
            breadCrumbsList.removeAt(1)
            breadCrumbsList.add(item)
        }
        mBreadCrumbsListAdapter.notifyDataSetChanged()
    }

    private fun setupKeywordListener() {
        etKeyword.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Filters on every keystroke, and s!! assumes the text passed in is not null.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (selectedRecycler) {
                    0 -> { applyFilterCategory(s!!.toString()) }
                    1 -> { applyFilterProduct(s!!.toString()) }
                }
            }

        })
    }

    // Both filter methods act on the one current adapter, so they behave the same and differ only
    // in which selectedRecycler value routes to them.
    private fun applyFilterCategory(query: String) {
        mFilterCategoryListAdapter?.filter?.filter(query)
    }

    private fun applyFilterProduct(query: String) {
        mFilterCategoryListAdapter?.filter?.filter(query)
    }

    private fun initRecyclerView() {
        rvCategory.setHasFixedSize(false)

        // The spanCount below must match these two spans for the decoration to work out column
        // spacing.
        val gridLayoutManager = GridLayoutManager(context, 2)
        rvCategory.layoutManager = gridLayoutManager

        val spanCount = 2
        // Converts 10dp to pixels for the screen's density: at a density of 2.0, for example, the
        // spacing is 20 px after rounding.
        val spacing = dpToPx(10)
        val includeEdge = true
        rvCategory.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                spacing,
                includeEdge
            )
        )
        rvCategory.itemAnimator = DefaultItemAnimator()

    }

    // Builds a new adapter on each load, so any earlier filter and selection display is dropped.
    // This fragment is passed both as the click callback and as the selection listener.
    private fun setupRecyclerViewWithCategory(categoryList: List<Category>) {
        selectedRecycler = CATEGORY
        mFilterCategoryListAdapter = FilterCategoryProductListAdapter(context,
        categoryList,
        selectedCategoryId,
            this,
            this,
        false)
        rvCategory.adapter = mFilterCategoryListAdapter
    }

    private fun setupRecyclerViewWithSubCategory(productList: List<Category>) {
        // Clears the keyword before swapping lists, but selectedRecycler still holds CATEGORY at
        // this point, so the resulting text change filters the old adapter.
        etKeyword.setText("")
        selectedRecycler = PRODUCT
        mFilterCategoryListAdapter = FilterCategoryProductListAdapter(context, productList, selectedCategoryId, this, this, false)
        rvCategory.adapter = mFilterCategoryListAdapter
    }

    private fun dpToPx(dp: Int): Int {
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                resources.displayMetrics
            )
        )
    }

    // Two kinds of data arrive here: grid items deliver a SelectableCategory, and the String "0"
    // stands for the root crumb, as noted below. Any other String is ignored.
    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is SelectableCategory) {
            updateBreadCrumbs(data.categoryName!!)
            loadSubCategory(data.categoryId!!)
        }

        if (data is String && (data == "0")) {

            // Index 0 is the fixed "Category" root crumb; only a second crumb can be removed
            if (breadCrumbsList.size > 1) {
                breadCrumbsList.removeAt(1)
                mBreadCrumbsListAdapter.notifyDataSetChanged()
            }

            // Fetches the top level again from the repository rather than reusing an earlier list.
            loadCategory()

        }

    }

    // Ignores the passed item and reads the adapter's selection instead. Only the first selected
    // item's id is kept and saved, and an empty or null selection leaves the stored id unchanged.
    override fun onItemSelected(selectableItem: SelectableCategory?) {
        var selectedItems: List<Category>? = mFilterCategoryListAdapter!!.selectedItems

        if (selectedItems != null && selectedItems.size > 0) {
            selectedCategoryId = selectedItems[0].categoryId!!
            SearchRepository.getInstance(context!!).saveCategoryId(selectedItems[0].categoryId!!)
        }

    }

    private fun loadCategory() {
        // The dialog is modal, and the callback dismisses it on both the error and the success
        // path.
        ProgressUtils.showProgressDialog("", "Loading", context!!, false)

        SearchRepository.getInstance(context!!).attemptLoadCategory { categoryListResponse, err ->

            ProgressUtils.dismissProgressDialog()

            if (err != null) {
                showToast(err.message)
            }

            else {
                // A status of 0 is treated as failure with an error message, and any other value
                // as success with a non-null categoryList.
                if (categoryListResponse!!.status != 0) {

                    Log.d(TAG, "loadCategory -> categoryList : ${Gson().toJson(categoryListResponse.categoryList!!)}")

                    setupRecyclerViewWithCategory(categoryListResponse.categoryList!!)
                }
                else {
                    showToast(categoryListResponse.error!!)
                }
            }

        }
    }

    // Follows the same flow as loadCategory but for the children of categoryId, and switches the
    // keyword filter to PRODUCT mode.
    private fun loadSubCategory(categoryId: String) {
        ProgressUtils.showProgressDialog("", "Loading", context!!, false)

        SearchRepository.getInstance(context!!).attemptLoadSubCategory(categoryId) {
            categoryListResponse, err ->

            ProgressUtils.dismissProgressDialog()

            if (err != null) {
                showToast(err.message)
            }
            else {
                if (categoryListResponse!!.status != 0) {

                    Log.d(TAG, "loadSubCategory -> categoryList : ${Gson().toJson(categoryListResponse.categoryList!!)}")

                    setupRecyclerViewWithSubCategory(categoryListResponse.categoryList!!)
                }
                else {
                    showToast(categoryListResponse.error!!)
                }
            }

        }
    }

}

/*
 * Drives the add-product flow. It hosts ProductCategoryFragment in the container and keeps a
 * horizontal breadcrumb list that starts as "Category". updateBreadCrumbs appends a picked
 * category's name, Back removes the last crumb, and crumb taps arrive through onItemClick as the
 * strings "0" or "1". Every change to the list is followed by notifyDataSetChanged on
 * BreadCrumbsListAdapter.
 */
package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.BreadCrumbsListAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.seller.product.ProductCategoryFragment
import com.zenrolio.ethriftdmo.model.bean.Category
import kotlinx.android.synthetic.main.manage_product_activity.*

class ManageProductActivity : BaseActivity(), RecyclerItemClickCallback {

    private lateinit var mToolbar: Toolbar
    private lateinit var mBreadCrumbsListAdapter: BreadCrumbsListAdapter

    private val TAG = "ManageProductActivity"
    // Crumb labels in display order; after initBreadCrumbsView the first entry is "Category".
    private var breadCrumbsList: ArrayList<String> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_product_activity)

        mToolbar = findViewById(info.androidhive.barcode.R.id.toolbar)
        setSupportActionBar(mToolbar)
        title = "Add Product"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Only on first creation, so a restored fragment is not replaced by a new root fragment.
        if (savedInstanceState == null) {
            replaceContainerWithFragment(R.id.container, ProductCategoryFragment.newInstance())
        }
        // Runs on every creation, so the crumb list is rebuilt with only "Category" each time.
        initBreadCrumbsView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initBreadCrumbsView() {
        breadCrumbsList = ArrayList()
        breadCrumbsList.add("Category")
        rvBreadCrumbs.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        // Horizontal so the crumbs read left to right as a path from the root category.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvBreadCrumbs.layoutManager = layoutManager
        mBreadCrumbsListAdapter = BreadCrumbsListAdapter(this,breadCrumbsList, this, true)
        rvBreadCrumbs.adapter = mBreadCrumbsListAdapter
    }

    fun updateBreadCrumbs(category: Category) {
        // After init the list holds at least "Category", so this branch appends; for example,
        // ["Category"] plus a pick of "Shoes" gives ["Category","Shoes"].
        if (breadCrumbsList.size > 0)
            breadCrumbsList.add(category.categoryName!!)
        else {
            breadCrumbsList.removeAt(1)
            breadCrumbsList.add(category.categoryName!!)
        }
        mBreadCrumbsListAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Drops the last crumb after the back navigation; for example, ["Category","Shoes"]
        // becomes ["Category"].
        breadCrumbsList.removeAt(breadCrumbsList.size-1)
        mBreadCrumbsListAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        if (data is String) {
            val listSize = breadCrumbsList.size
            when (data) {
                "0" -> {
                    breadCrumbsList.clear()
                    breadCrumbsList.add("Category")
                    mBreadCrumbsListAdapter.notifyDataSetChanged()
                    replaceContainerWithFragment(R.id.container, ProductCategoryFragment.newInstance())
                }
                "1" -> {
                    // "1" acts only when three crumbs are shown and goes back one level, turning
                    // ["Category","A","B"] into ["Category","A"]; with two crumbs it does nothing.
                    if (listSize == 3) {
                        onBackPressed()
                    }
                }
            }
        }
    }
}

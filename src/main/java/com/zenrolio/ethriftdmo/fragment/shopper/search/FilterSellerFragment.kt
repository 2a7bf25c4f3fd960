/*
 * Shows nearby stores in a two-column grid and lets the shopper pick which of them to filter a
 * search by. On view creation it reads the saved store ids into selectedIdList, builds the grid,
 * hooks a keyword box to the adapter's filter and then loads stores using the saved latitude and
 * longitude. Once stores arrive, the adapter is built with selectedIdList and this fragment as its
 * listener. Each selection change rebuilds the id list from the adapter and saves the ids back
 * through SearchRepository as one comma-separated string.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.FilterSellerListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterSellerViewHolder
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.FeaturedStore
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterSeller
import com.zenrolio.ethriftdmo.model.response.AllStoreListResponse
import com.zenrolio.ethriftdmo.repository.SearchRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.filter_seller_fragment.*

class FilterSellerFragment : BaseFragment(), FilterSellerViewHolder.OnItemSelectedListener {
    // Rebuilds the selection from scratch on every change, so the saved string matches the
    // adapter's whole current selection and not just the item passed in. Store ids "3" and "7"
    // give "3,7"; an empty selection saves an empty string, and a null one clears the list without
    // saving. Each storeid must parse as an Int, or toInt throws NumberFormatException.
    override fun onItemSelected(selectableItem: SelectableFilterSeller?) {
        val selectedItems = mFilterSellerListAdapter.selectedItems
        selectedIdList.clear()
        selectedItems?.let { it ->
            var storeIdStr = ""
            it.forEach {
                selectedIdList.add(it.storeid!!.toInt())
                // The first id starts the string and each later id is prefixed with a comma, so
                // there is no leading or trailing comma.
                if (selectedIdList.size > 1) {
                    storeIdStr += ","
                    storeIdStr += it.storeid!!
                } else {
                    storeIdStr = it.storeid!!
                }
            }
            SearchRepository.getInstance(context!!).saveSeller(storeIdStr)
        }
    }

    companion object {
        fun newInstance() = FilterSellerFragment()
    }

    // Ids of the chosen stores; this same list object is handed to the adapter when it is built.
    private var selectedIdList: ArrayList<Int> = arrayListOf()

    private lateinit var viewModel: FilterSellerViewModel
    private lateinit var mFilterSellerListAdapter: FilterSellerListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.filter_seller_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterSellerViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSelectedSellerId()
        initRecyclerView()
        setupKeywordListener()
        loadSellers()
    }

    // Restores the saved choice; for example, "3,7" becomes [3, 7], while a blank or null value
    // leaves the list unchanged. It runs before loadSellers so the ids are in the list when the
    // adapter is created, provided getSeller has called back by then.
    fun initSelectedSellerId(){
        SearchRepository.getInstance(context!!).getSeller {
            it?.let {c->
                if (c.trim() != ""){
                    val ids = c.split(Regex(","))
                    selectedIdList.clear()
                    ids.forEach {
                        selectedIdList.add(it.toInt())
                    }
                }
            }
        }
    }

    private fun setupKeywordListener() {
        etKeyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on every keystroke, passing the whole current text rather than only the
                // changed part.
                applyFilter(s!!.toString())
            }
        })
    }

    private fun applyFilter(query: String) {
        mFilterSellerListAdapter.filter.filter(query)
    }

    private fun initRecyclerView() {
        rvCategory.setHasFixedSize(false)

        // Two columns, matching the span count given to the spacing decoration.
        val verticalLayoutBannersManager = GridLayoutManager(context, 2)
        rvCategory.layoutManager = verticalLayoutBannersManager


        rvCategory.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                dpToPx(10),
                true
            )
        )
        rvCategory.itemAnimator = DefaultItemAnimator()
    }

    private fun loadSellers() {
        ProgressUtils.showProgressDialog("", "Loading", context!!, false)
        val latitude = ServiceHolder.getInstance(context).persistenceServices
            .getString("pref_key_current_location_latitude")

        val longitude = ServiceHolder.getInstance(context).persistenceServices
            .getString("pref_key_current_location_longitude")

        // On error the message is shown. Otherwise a nonzero status means success and fills the
        // grid, while status 0 shows the response's error text. The progress dialog is dismissed
        // first in every case.
        SearchRepository.getInstance(context!!).attemptLoadSellers(
            "0", latitude, longitude

        ) { response: AllStoreListResponse?, error: Error? ->
            ProgressUtils.dismissProgressDialog()

            error?.let {
                showToast(it.message)
            } ?: run {
                response!!.let { itc ->
                    if (itc.status != 0) {
                        val it = itc.storeListData
                        Log.d(
                            "FilterCategoryFragment",
                            "loadSellers -> storeList : ${Gson().toJson(it!!.storeList!!)}"
                        )

                        setupRecyclerViewWithSellers(itc.storeListData!!.storeList!!)
                    } else {
                        showToast(itc.error!!)
                    }
                }
            }
        }
    }

    // A new adapter is made on each load, receiving the current selectedIdList.
    private fun setupRecyclerViewWithSellers(storeList: List<FeaturedStore>) {
        mFilterSellerListAdapter = FilterSellerListAdapter(
            context,
            storeList,selectedIdList, this,true
        )
        rvCategory.adapter =
            mFilterSellerListAdapter
    }

    // Converts dp to pixels using the screen density and rounds the result; for example, 10 dp at
    // density 1.5 gives 15 px.
    private fun dpToPx(dp: Int) =
        Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(), resources.displayMetrics
            )
        )
}

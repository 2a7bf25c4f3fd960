/*
 * Shows a two-column grid of eight fixed clothing sizes that the shopper can multi-select as a
 * search filter, and keeps the choice in SearchRepository as a comma-separated id string. On view
 * creation, initSelectedSizeId reads the saved string into selectedIdList before initRecyclerView
 * builds the grid. The adapter is handed that same selectedIdList field. Each selection change
 * rebuilds the list from the adapter's selected items and saves the new string.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.FilterSizeListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterSizeViewHolder
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.FilterSize
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterSize
import com.zenrolio.ethriftdmo.repository.SearchRepository
import kotlinx.android.synthetic.main.filter_size_fragment.*

class FilterSizeFragment : BaseFragment(), FilterSizeViewHolder.OnItemSelectedListener {

    companion object {
        fun newInstance() = FilterSizeFragment()
    }

    private lateinit var viewModel: FilterSizeViewModel
    private lateinit var mFilterSizeListAdapter: FilterSizeListAdapter
    // Ids of the chosen sizes. It is filled from the saved string, rewritten on every selection,
    // and passed to the adapter.
    private var selectedIdList = arrayListOf<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.filter_size_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterSizeViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSelectedSizeId()
        initRecyclerView()
    }

    fun initSelectedSizeId() {
        // Saved sizes are stored as a comma-separated list of ids
        SearchRepository.getInstance(context!!).getSize {
            it?.let {
                // A blank or whitespace-only value leaves the list untouched. "2,4" yields [2, 4],
                // and each piece must parse as an integer or toInt throws.
                if (it.trim() != "") {
                    val split = it.split(",".toRegex())
                    // The list is cleared only when there is a non-blank value to replace it.
                    selectedIdList.clear()
                    for (s in split) {
                        selectedIdList.add(s.toInt())
                    }
                }
            }
        }
    }

    private fun initRecyclerView() {

        val sizes = getSizes()
        recyclerView.setHasFixedSize(false)
        val mLayoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = mLayoutManager
        // Matches the layout manager's two columns; the 5 dp gap is converted to pixels by dpToPx.
        val spanCount = 2
        val spacing = 5
        val includeEdge = true
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                dpToPx(spacing),
                includeEdge
            )
        )
        recyclerView.itemAnimator = DefaultItemAnimator()
        // The fragment is passed as the OnItemSelectedListener, so taps come back to
        // onItemSelected.
        mFilterSizeListAdapter =
                FilterSizeListAdapter(context, sizes, selectedIdList, this, true)
        recyclerView.adapter = mFilterSizeListAdapter
    }

    // These ids are what the saved string holds, so renumbering a size changes which size an
    // existing saved id selects.
    private fun getSizes(): ArrayList<FilterSize> {
        val sizes = arrayListOf<FilterSize>()
        sizes.add(FilterSize(1, "XXS"))
        sizes.add(FilterSize(2, "XS"))
        sizes.add(FilterSize(3, "S"))
        sizes.add(FilterSize(4, "M"))
        sizes.add(FilterSize(5, "L"))
        sizes.add(FilterSize(6, "XL"))
        sizes.add(FilterSize(7, "XXL"))
        sizes.add(FilterSize(8, "XXXL"))
        return sizes
    }

    override fun onItemSelected(selectableItem: SelectableFilterSize?) {
        val selectedItems = mFilterSizeListAdapter.selectedItems
        // If selectedItems is null, the list stays empty and nothing is saved.
        selectedIdList.clear()

        selectedItems?.let {

            var selectedItem = ""

            for (item in selectedItems) {
                selectedIdList.add(item.id)
                // Only the first id is written without a leading comma, so items 3 and 5 give
                // "3,5". No selected items saves "", which initSelectedSizeId treats as nothing to
                // restore.
                if (selectedIdList.size > 1) {
                    selectedItem += ",${item.id}"
                } else {
                    selectedItem = "${item.id}"
                }
            }
            SearchRepository.getInstance(context!!).saveSize(selectedItem)
        }
    }

    // Rounds to whole pixels, e.g. 5 dp at density 2.0 gives 10 px.
    private fun dpToPx(dp: Int): Int {
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                resources.displayMetrics
            )
        )
    }

}

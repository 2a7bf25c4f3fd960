/*
 * Lets the shopper pick among five day ranges in a two-column grid and stores the chosen ids
 * through saveDaysOld as a comma-separated string. The flow matches the condition filter. On view
 * creation the saved string is parsed into selectedIdList, and the grid adapter gets that list and
 * this fragment as its listener. Each selection change rebuilds the list and saves it again.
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
import com.zenrolio.ethriftdmo.adapter.recyclerview.FilterDaysListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterDaysViewHolder
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.FilterDays
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterDays
import com.zenrolio.ethriftdmo.repository.SearchRepository
import kotlinx.android.synthetic.main.filter_days_fragment.view.*

class FilterDaysFragment : BaseFragment(), FilterDaysViewHolder.OnItemSelectedListener {

    companion object {
        fun newInstance() = FilterDaysFragment()
    }

    private lateinit var viewModel: FilterDaysViewModel
    // Shared with the adapter; refilled both from the saved string and on each selection change.
    private var selectedIdList = arrayListOf<Int>()
    private lateinit var mFilterDaysListAdapter: FilterDaysListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.filter_days_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterDaysViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parsing comes before the grid is built, so a repository that answers at once has filled
        // selectedIdList before the adapter receives it.
        initSelectedDaysOldId()
        initRecyclerView()
    }

    fun initSelectedDaysOldId() {
        val searchRepository = SearchRepository.getInstance(context!!)
        //get days old from repository
        searchRepository.getDaysOld{daysString ->
            if (daysString != null && daysString.trim() != "") {
                // For example, "3,5" restores ids 3 and 5, shown as 3-7 and 16-30. A null or blank
                // string keeps the list unchanged, and a non-numeric part makes toInt throw.
                val splitted = daysString.split(",".toRegex())
                selectedIdList.clear()
                for (idString in splitted) {
                    selectedIdList.add(idString.toInt())
                }
            }
        }
    }

    private fun initRecyclerView() {
        val daysList : ArrayList<FilterDays> = getDays()
        view!!.recyclerView.setHasFixedSize(false)
        val layoutManager = GridLayoutManager(context, 2)
        view!!.recyclerView.layoutManager = layoutManager
        // The 5 dp spacing is converted to pixels for the current display first. The first
        // argument matches the two grid columns set above.
        view!!.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(5), true))
        view!!.recyclerView.itemAnimator = DefaultItemAnimator()
        mFilterDaysListAdapter = FilterDaysListAdapter(context, daysList, selectedIdList, this, true)
        view!!.recyclerView.adapter = mFilterDaysListAdapter
    }

    private fun getDays(): ArrayList<FilterDays> {
        val daysList = arrayListOf<FilterDays>()

        // From id 3 on, ids and labels differ: id 3 is shown as 3-7, so stored ids are not day
        // counts.
        daysList.add(FilterDays(1, "1"))
        daysList.add(FilterDays(2, "2"))
        daysList.add(FilterDays(3, "3-7"))
        daysList.add(FilterDays(4, "8-15"))
        daysList.add(FilterDays(5, "16-30"))

        return daysList
    }

    // rebuild the selected ids and save them as a comma-separated string
    override fun onItemSelected(selectableItem: SelectableFilterDays?) {
        val selectedItems : List<FilterDays>? = mFilterDaysListAdapter.selectedItems
        selectedIdList.clear()
        // If the adapter returns null, the list is cleared but nothing is saved.
        if(selectedItems != null) {
            // Items 1 and 4 give "1,4", because a comma is prefixed once the list holds more than
            // one id. An empty selection saves an empty string, which initSelectedDaysOldId
            // ignores as blank.
            var selectedDaysIds = ""
            for(item in selectedItems) {
                selectedIdList.add(item.id)
                if(selectedIdList.size > 1) {
                    selectedDaysIds += ",${item.id}"
                } else {
                    selectedDaysIds += "${item.id}"
                }
            }
            SearchRepository.getInstance(context!!).saveDaysOld(selectedDaysIds)
        }

    }

    // Converts density-independent pixels to whole pixels for this display, e.g. 5 dp at density
    // 2.0 gives 10 px. It reads resources, so the fragment must be attached.
    private fun dpToPx(dp: Int): Int {
        val r = resources
        val px = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
        return px
    }

}

/*
 * Shows five item conditions as a selectable list and keeps the chosen condition ids in
 * SearchRepository as a comma-separated string. When the view is created, the saved string is
 * parsed into selectedIdList. The RecyclerView is then built with an adapter that gets that same
 * list and this fragment as its selection listener. Each selection change rebuilds selectedIdList
 * from the adapter's selected items and saves it again, so the stored string follows the list.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.recyclerview.FilterConditionListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterConditionViewHolder
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.FilterCondition
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterCondition
import com.zenrolio.ethriftdmo.repository.SearchRepository
import kotlinx.android.synthetic.main.filter_condition_fragment.view.*

class FilterConditionFragment : BaseFragment(), FilterConditionViewHolder.OnItemSelectedListener {

    companion object {
        fun newInstance() = FilterConditionFragment()
    }

    private lateinit var viewModel: FilterConditionViewModel
    // Ids of the selected conditions. The same list object is handed to the adapter, and both the
    // repository callback and onItemSelected clear and refill it.
    private var selectedIdList = arrayListOf<Int>()
    private lateinit var mFilterConditionListAdapter: FilterConditionListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.filter_condition_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterConditionViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved ids are read first so that, when the repository answers at once,
        // selectedIdList is already filled when the adapter receives it.
        initSelectedConditionId()
        initRecyclerView()
    }

    fun initSelectedConditionId() {
        val searchRepository = SearchRepository.getInstance(context!!)
        //get condition from repository
        searchRepository.getCondition{conditionString ->
            if (conditionString != null && conditionString.trim() != "") {
                // Splits the stored text into ids, e.g. "1,3" gives 1 and 3. A null or blank
                // string leaves the list unchanged, and a part that is not a number makes toInt
                // throw.
                val splitted = conditionString.split(",".toRegex())
                selectedIdList.clear()
                for (idString in splitted) {
                    selectedIdList.add(idString.toInt())
                }
            }
        }
    }

    private fun initRecyclerView() {
        val conditionList : ArrayList<FilterCondition> = getConditions()
        view!!.recyclerView.setHasFixedSize(false)
        val layoutManager = LinearLayoutManager(context)
        view!!.recyclerView.layoutManager = layoutManager
        view!!.recyclerView.itemAnimator = DefaultItemAnimator()
        // Passing this fragment as the listener is what routes the adapter's selection changes
        // into onItemSelected.
        mFilterConditionListAdapter = FilterConditionListAdapter(context, conditionList, selectedIdList, this, true)
        view!!.recyclerView.adapter = mFilterConditionListAdapter
    }

    private fun getConditions(): ArrayList<FilterCondition> {
        val conditionList = arrayListOf<FilterCondition>()

        // The numeric ids, not the labels, are saved and matched against the stored string.
        conditionList.add(FilterCondition(1, "New"))
        conditionList.add(FilterCondition(2, "Great"))
        conditionList.add(FilterCondition(3, "Good"))
        conditionList.add(FilterCondition(4, "Fair"))
        conditionList.add(FilterCondition(5, "Poor"))

        return conditionList
    }

    // rebuild the selected ids and save them as a comma-separated string
    override fun onItemSelected(selectableItem: SelectableFilterCondition?) {
        val selectedItems : List<FilterCondition>? = mFilterConditionListAdapter.selectedItems
        selectedIdList.clear()
        // When the adapter returns null, the id list is still cleared but nothing is saved.
        if(selectedItems != null) {
            // A comma goes before every id after the first, so items 2, 4 and 5 give "2,4,5". An
            // empty selection saves an empty string, which initSelectedConditionId skips as blank.
            var selectedConditionIds = ""
            for(item in selectedItems) {
                selectedIdList.add(item.id)
                if(selectedIdList.size > 1) {
                    selectedConditionIds += ",${item.id}"
                } else {
                    selectedConditionIds += "${item.id}"
                }
            }
            SearchRepository.getInstance(context!!).saveCondition(selectedConditionIds)
        }

    }
}

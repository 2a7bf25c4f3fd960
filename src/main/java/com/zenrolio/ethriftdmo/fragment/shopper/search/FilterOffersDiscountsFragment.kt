/*
 * Offers two spinners for choosing a minimum and a maximum discount from 0 to 100, and saves the
 * range through SearchRepository as a "min,max" string. When the view is created, the stored range
 * is read into the saved fields first, then the spinners are built and set to those positions.
 * Each spinner selection updates its own current field and saves both current values together.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.repository.SearchRepository
import android.support.v4.app.Fragment
import kotlinx.android.synthetic.main.filter_offers_discounts_fragment.*

class FilterOffersDiscountsFragment : Fragment() {

    // Current spinner values, both written out on every selection.
    private var minimumDiscount: Int = 0
    private var maximumDiscount: Int = 0

    // Values read from storage, used only to preselect the spinners.
    private var minimumDiscountSaved: Int = 0
    private var maximumDiscountSaved: Int = 0


    private lateinit var viewModel: FilterOffersDiscountsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.filter_offers_discounts_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterOffersDiscountsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSavedDiscount()

        initDiscountSpinners()

        // Position equals percentage because the item at index i is the string of i, so a stored
        // "10,50" selects positions 10 and 50.
        spnrMinimumDiscount.setSelection(minimumDiscountSaved)
        spnrMaximumDiscount.setSelection(maximumDiscountSaved)

    }

    private fun initDiscountSpinners() {
        val list = ArrayList<String>()
        // The range 0..100 is inclusive, which gives 101 items.
        for (i in 0..100) {
            list.add(i.toString())
        }
        var adapter =
            ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spnrMinimumDiscount.adapter = adapter

        // Each spinner is given its own adapter over the same item list.
        adapter =
            ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spnrMaximumDiscount.adapter = adapter


        spnrMinimumDiscount.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, pos: Int, id: Long) {
                // Both fields go into every save, so until the maximum spinner reports a
                // selection, the stored string carries maximumDiscount as 0.
                minimumDiscount = pos

                saveDiscount()


            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        spnrMaximumDiscount.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, pos: Int, id: Long) {
               maximumDiscount = pos
               saveDiscount()

            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }
    }


    // A null or empty stored string leaves both saved values at 0; otherwise the string is split
    // on commas and its first two parts are read as integers, so "5,40" gives 5 and 40.
    fun initSavedDiscount() {
        SearchRepository.getInstance(context!!).getDiscountRange { discounts ->
            if (discounts != null) {
                if (discounts.isEmpty()) {
                    return@getDiscountRange
                }
                val discountList = discounts.split(",".toRegex())
                minimumDiscountSaved = discountList[0].toInt()
                maximumDiscountSaved = discountList[1].toInt()
            }

        }
    }

    /**
     * Saves the selected discount range filter
     */
    private fun saveDiscount() {
        // Written in the same "min,max" form that initSavedDiscount parses, for example "5,40".
        val discount = "$minimumDiscount,$maximumDiscount"
        SearchRepository.getInstance(context!!).saveDiscountRange(discount)
    }

    companion object {
        fun newInstance() = FilterOffersDiscountsFragment()
    }

}

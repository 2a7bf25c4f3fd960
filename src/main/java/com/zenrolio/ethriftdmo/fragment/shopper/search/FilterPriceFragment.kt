/*
 * Lets the shopper set a price filter in one of two ways: choosing a minimum and a maximum from
 * two spinners that hold 0 to 100, or ticking a checkbox that stands for the fixed range 100 to
 * 100000. Both paths end in calculatePriceRange, which builds a "min,max" string and saves it
 * through SearchRepository on every change. The checkbox and the spinners undo each other: picking
 * a spinner value unticks the box, and ticking the box resets both spinners to 0. The two clear
 * flags let the spinner listeners tell a reset made by the code from a choice made by the user.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.repository.SearchRepository
import kotlinx.android.synthetic.main.filter_price_fragment.*

class FilterPriceFragment : BaseFragment() {

    companion object {

        var TAG = "FilterPriceFragment"

        fun newInstance(): FilterPriceFragment =
            FilterPriceFragment()
    }

    private lateinit var viewModel: FilterPriceViewModel
    private lateinit var adapterMinPrice: ArrayAdapter<String>
    private lateinit var adapterMaxPrice: ArrayAdapter<String>

    // Mirrors the checkbox state, so a spinner change knows whether the box has to be unticked.
    private var isCheckBoxChecked = false
    // Set just before the code resets a spinner to 0, so that spinner's listener ignores that one
    // selection instead of treating it as a user choice; the listener clears the flag again after
    // every selection.
    private var spinnerMinClear = false
    private var spinnerMaxClear = false

    // Spinner positions; item i holds the text of i, so a position is also the price value.
    private var minimumPrice = 0
    private var maximumPrice = 0

    // Saved as "min,max"; for example, min 5 and max 20 give "5,20".
    private var priceRange: String = "0.0"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.filter_price_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterPriceViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCheckBox()
        initPriceSpinners()
    }

    private fun setupCheckBox() {
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            isCheckBoxChecked = isChecked
            calculatePriceRange(false,isChecked)
        }
    }

    private fun initPriceSpinners() {
        // One list, 0 through 100, backs both adapters, so both spinners offer the same values.
        val spinnerArrayMinPrice: MutableList<String> = ArrayList()
        for (i in 0..100) {
            spinnerArrayMinPrice.add ( i.toString())
        }
        adapterMinPrice = ArrayAdapter(
            context!!, android.R.layout.simple_spinner_dropdown_item, spinnerArrayMinPrice
        )
        adapterMinPrice
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spnrMinimumPrice.adapter = adapterMinPrice

        adapterMaxPrice = ArrayAdapter(
            context!!, android.R.layout.simple_spinner_dropdown_item, spinnerArrayMinPrice
        )
        adapterMaxPrice
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spnrMaximumPrice.adapter = adapterMaxPrice

        spnrMinimumPrice.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    pos: Int,
                    id: Long
                ) {
                    minimumPrice = pos

                    if (!spinnerMinClear) {
                        calculatePriceRange(true,false)
                    } else {
                        // This is a reset caused by ticking the checkbox: the price goes back to 0
                        // without recalculating, because recalculating would untick the box and
                        // replace the fixed range.
                        minimumPrice = 0
                    }
                    spinnerMinClear = false
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

        spnrMaximumPrice.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    pos: Int,
                    id: Long
                ) {
                    maximumPrice = pos
                    if (!spinnerMaxClear) {
                        calculatePriceRange(true,false)
                    } else {
                        maximumPrice = 0
                    }
                    spinnerMaxClear = false
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
    }

    private fun calculatePriceRange(isSpinner: Boolean, isChecked: Boolean) {
        if (isSpinner) {
            // Spinner calls pass isChecked = false, so choosing a price unchecks the box. The
            // box's listener then saves the spinner range, and the line below sets it and saves
            // again.
            if(isCheckBoxChecked) {
                checkBox.isChecked = isChecked
            }
            priceRange = "$minimumPrice,$maximumPrice"
        } else {
            if(isChecked) {
                priceRange = "100,100000"
                // The flag is set only when the selection will really change; setSelection(0) on a
                // spinner already at 0 reports no new selection, so a flag set then would swallow
                // the user's next real pick.
                if (spnrMinimumPrice.selectedItem != "0") {
                    spinnerMinClear = true
                }

                if(spnrMaximumPrice.selectedItem != "0") {
                    spinnerMaxClear = true
                }
                spnrMinimumPrice!!.run {
                    setSelection(0)
                }
                spnrMaximumPrice!!.run { setSelection(0) }
            } else {
                // The box is unticked, so fall back to the last spinner values, which are 0,0
                // after a reset.
                priceRange = "$minimumPrice,$maximumPrice"
            }
        }
        Log.d(TAG, "priceRange : $priceRange")
        savePriceRange()
    }

    private fun savePriceRange() {
        SearchRepository.getInstance(context!!).savePriceRange(priceRange)
    }
}

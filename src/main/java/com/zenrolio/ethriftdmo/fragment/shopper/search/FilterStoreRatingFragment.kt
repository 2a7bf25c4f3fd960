/*
 * Lets the shopper pick a store rating from 1 to 5 with a seek bar whose 0..100 progress is mapped
 * to and from the rating. The seek bar and label views are found in onCreateView. In
 * onViewCreated, the saved rating is restored into both views, and only afterwards is the change
 * listener attached. Every progress change then converts back to a rating, updates the label and
 * saves it through SearchRepository at once.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.repository.SearchRepository

class FilterStoreRatingFragment : Fragment() {

    companion object {
        fun newInstance() = FilterStoreRatingFragment()
    }

    private lateinit var viewModel: FilterStoreRatingViewModel
    /**
     * Nullable views assigned in onCreateView and force-unwrapped afterwards.
     */
    private var seekBar: SeekBar? = null
    private var tvRating: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.filter_store_rating_fragment, container, false)

        tvRating = root.findViewById(R.id.tvRating)
        seekBar = root.findViewById(R.id.seekBar)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterStoreRatingViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSavedRating()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) { // updated continuously as the user slides the thumb
                // fromUser is not checked, so any progress change, not only drags, updates the
                // label and saves.
                setProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { // called when the user first touches the SeekBar

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) { // called after the user finishes moving the SeekBar

            }
        })
    }

    fun initSavedRating() {
        SearchRepository.getInstance(context!!).getStoreRating {

            it?.let {
                // An empty saved value leaves the views as laid out.
                if (it.isNotEmpty()) {
                    tvRating!!.text = "$it Rating"

                    // Map the 1..5 rating back onto the 0..100 seek bar range
                    val rateValue = it.toInt()
                    // Rating 1 gives 0, 3 gives 50 and 5 gives 100; a value that is not an integer
                    // makes toInt throw.
                    val total = (rateValue - 1) * 100 / 4

                    seekBar!!.progress = total

                }

            }

        }
    }

    /**
     * Integer division means progress 0..24 gives 1, 25..49 gives 2 and 50..74 gives 3. Progress
     * 75..99 gives 4, and only 100 gives 5. Restoring 3 sets 50, which reads back as 3.
     */
    private fun setProgress(progress: Int) {

        // Map the 0..100 seek bar range onto a 1..5 rating
        val rating = ((progress * 4) / 100) + 1

        tvRating!!.text = "${rating} Rating"

        // Stored as a string, which initSavedRating parses back with toInt.
        SearchRepository.getInstance(context!!).saveStoreRating(rating.toString())

    }

}

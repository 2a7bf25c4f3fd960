/*
 * Maps a SeekBar position to a whole rating from 1 to 5, shows it in tvRating and stores it
 * through saveHaveAndHoldRating. When the view is created, the saved rating first positions the
 * bar, and only then is the listener attached. Every later progress change recomputes the rating,
 * updates the label and saves it.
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

class FilterHHReviewFragment : Fragment() {

    /**
     * Set in onCreateView and later used with !!, so they must not be touched before the view
     * exists.
     */
    private var tvRating: TextView? = null
    private var seekBar: SeekBar? = null

    companion object {
        fun newInstance() = FilterHHReviewFragment()
    }

    private lateinit var viewModel: FilterHHReviewViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val currentView = inflater.inflate(R.layout.filter_hh_review_fragment, container, false)
        tvRating = currentView.findViewById(R.id.tvRating)
        seekBar = currentView.findViewById(R.id.seekBar)

        return currentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterHHReviewViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved rating is applied before the listener exists. A progress set by a callback
        // that runs at once therefore does not reach setProgress and save the same rating again.
        initSavedRating()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for user drags and for programmatic changes alike, since fromUser is not
            // checked, and each change writes to the repository.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setProgress(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    fun initSavedRating() {
        val searchRepository = SearchRepository.getInstance(context!!)
        //get rating from repository
        searchRepository.getHaveAndHoldRating { savedRating ->
            if (savedRating != null && savedRating.isNotEmpty()) {
                tvRating!!.setText(savedRating + " Rating")
                // Maps ratings 1 to 5 onto 0, 25, 50, 75 and 100, e.g. rating 3 gives (2 * 100) /
                // 4 = 50. A non-numeric saved value makes toInt throw.
                val convertedToProgess = ((savedRating.toInt() - 1) * 100) / 4
                seekBar!!.progress = convertedToProgess
            }
        }
    }

    private fun setProgress(progress: Int) {
        // Integer division buckets progress: 0-24 gives 1, 60 gives 240 / 100 + 1 = 3, and 100
        // gives 5. Each position set by initSavedRating maps back to the same rating.
        val realValue = ((progress * 4) / 100) + 1
        tvRating!!.setText(realValue.toString() + " Rating")

        // save in repository
        val searchRepository = SearchRepository.getInstance(context!!)
        searchRepository.saveHaveAndHoldRating(realValue.toString())
    }

}

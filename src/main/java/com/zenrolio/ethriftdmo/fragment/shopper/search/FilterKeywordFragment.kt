/*
 * Lets the shopper edit up to five search keywords in a RecyclerView and saves every change
 * through SearchRepository into five numbered keyword slots. When the view is created, the list is
 * filled from the stored keywords, or with one blank entry if none are stored. The list and this
 * fragment, as the click callback, are then handed to KeywordsListAdapter. The adapter reports
 * plus and minus clicks with a row position as data, and text edits with the row index as sender.
 * Each change rewrites the storage from scratch: all keywords are cleared, then each list entry is
 * saved to the slot for its index.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.search

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.KeywordsListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.repository.SearchRepository
import com.google.gson.Gson
import kotlinx.android.synthetic.main.filter_keyword_fragment.*

class FilterKeywordFragment : BaseFragment(), RecyclerItemClickCallback {

    private lateinit var mKeywordsListAdapter: KeywordsListAdapter

    // The same list instance is passed to the adapter, and plus and minus changes are followed by
    // notifyDataSetChanged so the rows are redrawn.
    private var keywordList: ArrayList<String>? = null

    private lateinit var viewModel: FilterKeywordViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.filter_keyword_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(FilterKeywordViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initKeywordRecyclerView()

    }

    private fun initKeywordRecyclerView() {
        keywordList = ArrayList()
        val storedKeywords: List<String> = provideStoredKeywords()
        // With nothing stored, one blank entry is added so there is a row to type the first
        // keyword into.
        if (storedKeywords.isEmpty()) {
            keywordList!!.add("")
        } else {
            keywordList!!.addAll(storedKeywords)
        }
        mKeywordsListAdapter = KeywordsListAdapter(context, keywordList, this)

        val layoutManager = LinearLayoutManager(context)
        rvKeyWords.layoutManager = layoutManager
        rvKeyWords.isNestedScrollingEnabled = false
        rvKeyWords.setHasFixedSize(false)
        rvKeyWords.itemAnimator = DefaultItemAnimator()
        rvKeyWords.adapter = mKeywordsListAdapter
    }

    private fun provideStoredKeywords(): List<String> {
        val storedKeywordList: ArrayList<String> = ArrayList()
        // The returned list only holds the stored keywords if the repository calls this callback
        // before getStoredKeywordsAsList returns, because the list is returned straight after the
        // call; a null result makes the !! throw.
        SearchRepository.getInstance(context!!).getStoredKeywordsAsList { strings ->
            storedKeywordList.addAll(strings!!)
        }
        return storedKeywordList
    }


    // Two shapes of event arrive here: a String sender of "plus" or "minus" with the row position
    // as data, or an Int sender giving the edited row with its new text as data.
    override fun onItemClick(data: Any?, sender: Any?) {
        /**
         * Click listener callback
         */
        if (sender is String) {
            if (sender == "plus") {
                manageKeywordListPlusClick(data as Int)
            }

            if (sender == "minus") {
                manageKeywordListMinusClick(data as Int)
            }
        }
        if (sender is Int) {
            val keyword = data as String
            keywordList!![sender] = keyword
            updateKeywords()
        }
    }

    /**
     * Private fun to manage keyword plus click from rv
     */
    private fun manageKeywordListPlusClick(position: Int) {
        val maxKeywordsAllowed = 4
        // A plus on row index 4 or higher is ignored, and the size check caps the list at five;
        // for example, a plus on row 2 of a three-entry list appends a fourth blank entry.
        if (position >= maxKeywordsAllowed) return

        if (keywordList!!.size >= 5) return

        // The blank entry always goes at the end, whichever row's plus was pressed.
        keywordList!!.add("")
        Log.d(TAG, "manageKeywordListPlusClick -> keywords : " + Gson().toJson(keywordList))
        updateKeywords()
        mKeywordsListAdapter.notifyDataSetChanged()
    }

    /**
     * Private fun to manage keyword minus click from rv
     */
    private fun manageKeywordListMinusClick(position: Int) {
        // A minus is ignored while only one entry remains, so the list never becomes empty.
        if (keywordList!!.size > 1) {
            keywordList!!.removeAt(position)
            Log.d(TAG, "manageKeywordListMinusClick -> keywords : " + Gson().toJson(keywordList))
            updateKeywords()
            mKeywordsListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Private fun to update the saved keywords
     */
    private fun updateKeywords() {
        Log.d(TAG, "updateKeywords -> keywords : " + Gson().toJson(keywordList))
        // Clearing first keeps slots past the new list size from holding old values; after a
        // removal shrinks the list from three entries to two, slot 3 would otherwise keep its
        // previous keyword.
        SearchRepository.getInstance(context!!).clearKeywords()
        for (i in keywordList!!.indices) {
            updateKeywordChanges(keywordList!![i], i)
        }
    }

    /**
     * Private fun to save a keyword into the slot for its position
     */
    private fun updateKeywordChanges(keyword: String, position: Int) {
        // Index 0 to 4 maps to slots 1 to 5, and any higher index is not saved.
        if (position == 0) {
            SearchRepository.getInstance(context!!).saveKeyword1(keyword)
        } else if (position == 1) {
            SearchRepository.getInstance(context!!).saveKeyword2(keyword)
        } else if (position == 2) {
            SearchRepository.getInstance(context!!).saveKeyword3(keyword)
        } else if (position == 3) {
            SearchRepository.getInstance(context!!).saveKeyword4(keyword)
        } else if (position == 4) {
            SearchRepository.getInstance(context!!).saveKeyword5(keyword)
        }
    }


    companion object {
        var TAG = "FilterKeywordFragment"

        fun newInstance() = FilterKeywordFragment()
    }

}

/*
 * Lets a shopper build a product search from ten filter categories and sends it to the server. The
 * filter list, held in a RecyclerView, swaps a separate editor fragment into the filter container
 * for each category. Values are stored in SearchRepository rather than in this fragment. On Apply,
 * loadFilters copies the stored values into the string fields and converts days, condition and
 * size into request form. applyFilters then checks location and that at least one filter is set,
 * builds a SearchRequest and opens the results screen if matches come back. Reset blanks every
 * stored value and rebuilds the visible editor.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.arch.lifecycle.ViewModelProviders
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.SearchResultActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.SearchFilterListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.OnItemSelectedListener
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterCategoryFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterConditionFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterDaysFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterHHReviewFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterKeywordFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterOffersDiscountsFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterPriceFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterSellerFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterSizeFragment
import com.zenrolio.ethriftdmo.fragment.shopper.search.FilterStoreRatingFragment
import com.zenrolio.ethriftdmo.model.bean.SearchFilter
import com.zenrolio.ethriftdmo.model.request.SearchRequest
import com.zenrolio.ethriftdmo.model.response.SearchResponse
import com.zenrolio.ethriftdmo.repository.SearchRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.fragment.UserSearchViewModel
import com.google.gson.Gson
import java.io.Serializable
import java.net.UnknownHostException
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Both click interfaces end in setFilterContainer, so a tap on any filter row, from either
 * callback, swaps the editor shown below the list.
 */
class UserSearchFragment : BaseFragment(), RecyclerItemClickCallback, OnItemSelectedListener {

    private lateinit var mSearchFilterListAdapter: SearchFilterListAdapter
    /**
     * The same code is passed to showNextScreenForResult and compared in onActivityResult, so both
     * sides must use this field.
     */
    private val REQUEST_CODE = 1000

    private var mMainActivity : MainActivity? = null

    /**
     * This is the list handed to SearchFilterListAdapter; initializeSearchFilters clears and
     * refills it before the adapter is built.
     */
    private val filterList = mutableListOf<SearchFilter>()
    /**
     * Kept so resetFilters can rebuild the editor that is currently visible;
     * initFilterListRecyclerView sets it to the Keyword entry, so it is non-null once the view
     * exists.
     */
    private var lastSearchFilter : SearchFilter? = null

    private var viewModel: UserSearchViewModel? = null

    /**
     * Working copies of the stored filter values, filled by loadFilters on each Apply; an empty
     * string means the filter is unset, and validateSearchParameters relies on that.
     */
    private var storeId = ""
    private var keyword1 = ""
    private var keyword2 = ""
    private var keyword3 = ""
    private var keyword4 = ""
    private var keyword5 = ""
    private var categoryId = ""
    /**
     * Never changed here, so every request asks for offset "1".
     */
    private var limitOffset = "1"
    private var rating = ""
    private var haveHoldRating = ""
    private var priceRange = ""
    private var ageRange = ""
    private var discountRange = ""
    private var optionId = ""
    private var optionValue = ""
    /**
     * Flags set to "0" or "1" by loadFilters, one per age bucket; dayOld8 and dayOld16 are driven
     * by stored day codes "4" and "5".
     */
    private var dayOld1 = ""
    private var dayOld2 = ""
    private var dayOld3 = ""
    private var dayOld8 = ""
    private var dayOld16 = ""
    private var condition = ""
    private var size = ""

    private var mSearchRequest : SearchRequest? = null

    /**
     * Nullable copies of the stored coordinates, refreshed by getCurrentLocation; applyFilters
     * refuses to search only when both are null.
     */
    private var latitude : String? = null
    private var longitude : String? = null

    companion object {
        fun newInstance() = UserSearchFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_search_fragment, container, false).also {
            // The cast throws ClassCastException if this fragment is hosted by any activity other
            // than MainActivity.
            mMainActivity = (this.activity as MainActivity)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView because it calls requireView, which needs the
        // inflated view.
        initFilterListRecyclerView()
        // Coordinates are read when the view is created, and read again on every Apply.
        getCurrentLocation()

        // Reset and Apply are plain text views in the layout, wired directly rather than through
        // the adapter.
        requireView().findViewById<DosisTextView>(R.id.tvReset).setOnClickListener { resetFilters() }
        requireView().findViewById<DosisTextView>(R.id.tvApply).setOnClickListener { applyFilters() }
    }

    private fun initFilterListRecyclerView() {
        initializeSearchFilters()
        mSearchFilterListAdapter = SearchFilterListAdapter(context, filterList, this)
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rvFilters).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvFilters).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = mSearchFilterListAdapter

        // Opens the Keyword editor first, matching the only entry created with a true flag.
        setFilterContainer(filterList[0])
    }

    private fun initializeSearchFilters() {
        filterList.clear()
        // The ids 0 to 9 must match the branches in setFilterContainer; an id with no branch would
        // show nothing.
        filterList.add(SearchFilter(0, "Keyword", true))
        filterList.add(SearchFilter(1, "Category", false))
        filterList.add(SearchFilter(2, "Store/Seller", false))
        filterList.add(SearchFilter(3, "Condition", false))
        filterList.add(SearchFilter(4, "Days", false))
        filterList.add(SearchFilter(5, "Price", false))
        filterList.add(SearchFilter(6, "Size", false))
        filterList.add(SearchFilter(7, "Store Rating", false))
        filterList.add(SearchFilter(8, "Have & Hold Rating", false))
        filterList.add(SearchFilter(9, "Offers & Discounts", false))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(UserSearchViewModel::class.java)
    }

    /**
     * Adapter click callback; data that is not a SearchFilter is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if ( data is SearchFilter) {
            setFilterContainer(data)
        }
    }

    override fun onItemSelected(item: SearchFilter?) {
        // A null item throws a NullPointerException here.
        setFilterContainer(item!!)
    }

    /**
     * Each call puts a new editor instance into R.id.container_filter. An id outside 0 to 9 still
     * updates lastSearchFilter but leaves the old editor in place.
     */
    private fun setFilterContainer(mSearchFilter: SearchFilter) {
        lastSearchFilter = mSearchFilter
        when (mSearchFilter.id) {
            0 -> replaceContentFragment(activity, R.id.container_filter, FilterKeywordFragment.newInstance())
            1 -> replaceContentFragment(activity, R.id.container_filter, FilterCategoryFragment.newInstance())
            2 -> replaceContentFragment(activity, R.id.container_filter, FilterSellerFragment.newInstance())
            3 -> replaceContentFragment(activity, R.id.container_filter, FilterConditionFragment.newInstance())
            4 -> replaceContentFragment(activity, R.id.container_filter, FilterDaysFragment.newInstance())
            5 -> replaceContentFragment(activity, R.id.container_filter, FilterPriceFragment.newInstance())
            6 -> replaceContentFragment(activity, R.id.container_filter, FilterSizeFragment.newInstance())
            7 -> replaceContentFragment(activity, R.id.container_filter, FilterStoreRatingFragment.newInstance())
            8 -> replaceContentFragment(activity, R.id.container_filter, FilterHHReviewFragment.newInstance())
            9 -> replaceContentFragment(activity, R.id.container_filter, FilterOffersDiscountsFragment.newInstance())
        }
    }

    /**
     * Clears every stored value by saving empty strings, then calls clearFilters. The fields in
     * this fragment keep their old values until the next Apply reloads them from the repository.
     */
    private fun resetFilters() {
        SearchRepository.getInstance(context!!).saveKeyword1("")
        SearchRepository.getInstance(context!!).saveKeyword2("")
        SearchRepository.getInstance(context!!).saveKeyword3("")
        SearchRepository.getInstance(context!!).saveKeyword4("")
        SearchRepository.getInstance(context!!).saveKeyword5("")
        SearchRepository.getInstance(context!!).saveSeller("")
        SearchRepository.getInstance(context!!).saveCategoryId("")
        SearchRepository.getInstance(context!!).saveStoreRating("")
        SearchRepository.getInstance(context!!).saveHaveAndHoldRating("")
        SearchRepository.getInstance(context!!).savePriceRange("")
        SearchRepository.getInstance(context!!).saveDaysOld("")
        SearchRepository.getInstance(context!!).saveDiscountRange("")
        SearchRepository.getInstance(context!!).saveCondition("")
        SearchRepository.getInstance(context!!).saveSize("")

        SearchRepository.getInstance(context!!).clearFilters()

        // Replaces the visible editor with a new instance after the stored values are cleared.
        lastSearchFilter?.let {
            setFilterContainer(it)
        }
    }

    /**
     * Copies each stored value into its field through the repository getters. The !! in each
     * callback throws if a getter passes null. After the copies, the days value is split into
     * flags, and condition and size become option_id and option_value.
     */
    private fun loadFilters() {
        SearchRepository.getInstance(context!!).getSeller { storeId = it!! }
        SearchRepository.getInstance(context!!).getKeyword1 { keyword1 = it!! }
        SearchRepository.getInstance(context!!).getKeyword2 { keyword2 = it!! }
        SearchRepository.getInstance(context!!).getKeyword3 { keyword3 = it!! }
        SearchRepository.getInstance(context!!).getKeyword4 { keyword4 = it!! }
        SearchRepository.getInstance(context!!).getKeyword5 { keyword5 = it!! }
        SearchRepository.getInstance(context!!).getCategoryId { categoryId = it!! }
        SearchRepository.getInstance(context!!).getStoreRating { rating = it!! }
        SearchRepository.getInstance(context!!).getHaveAndHoldRating { haveHoldRating = it!! }
        SearchRepository.getInstance(context!!).getPriceRange { priceRange = it!! }
        SearchRepository.getInstance(context!!).getSize { size = it!! }
        SearchRepository.getInstance(context!!).getDiscountRange { discountRange = it!! }
        SearchRepository.getInstance(context!!).getCondition { condition = it!! }
        // All five flags start at "0" on every load, so buckets chosen on an earlier Apply do not
        // carry over.
        SearchRepository.getInstance(context!!).getDaysOld { this.dayOld1 = "0"
            this.dayOld2 = "0"
            this.dayOld3 = "0"
            this.dayOld8 = "0"
            this.dayOld16 = "0"
            if ( it != null) {
                if (it.trim() != "") {
                    val days = it.split(Pattern.compile(",").toRegex())
                    for (day in days) {
                        // Pieces are matched as exact strings with no trim. For example, "1,4"
                        // sets dayOld1 and dayOld8 to "1" and leaves the rest at "0", while " 2"
                        // or "6" changes nothing.
                        when (day) {
                            "1" -> this.dayOld1 = "1"
                            "2" -> this.dayOld2 = "1"
                            "3" -> this.dayOld3 = "1"
                            "4" -> this.dayOld8 = "1"
                            "5" -> this.dayOld16 = "1"
                        }
                    }
                }
            }
        }

        // Option ids: 214 for condition, 115 for size
        var option_id = ""
        // Ids are listed condition first, then size. When neither is set, the last branch still
        // picks "115".
        option_id = if (this.condition != "" && this.size != "") {
            "214,115"
        } else if (this.condition != "") {
            "214"
        } else {
            "115"
        }

        // One comma-separated string holds condition names followed by size names, in the same
        // order as option_id.
        var option_value = ""

        if (this.condition!!.trim() != "") {
            val conditions = this.condition.split(Pattern.compile(",").toRegex())
            for (name in conditions) {
                // Each piece must parse as an integer, or toInt throws NumberFormatException. An
                // unknown number maps to an empty name, but a comma is still added before it. For
                // example, "1,3" gives "New,Good".
                var value = when (name.toInt()) {
                    1 -> "New"
                    2 -> "Great"
                    3 -> "Good"
                    4 -> "Fair"
                    5 -> "Poor"
                    else -> ""
                }

                if (option_value.isEmpty()) {
                    option_value += value
                } else {
                    option_value += ",$value"
                }
            }
        }

        // Size names are appended after any condition names. For example, condition "2" with size
        // "4,6" gives option_value "Great,M,XL" and option_id "214,115".
        if (this.size!!.trim() != "") {
            val sizes = this.size.split(Pattern.compile(",").toRegex())
            for (name in sizes) {
                var value = when (name.toInt()) {
                    1 -> "XXS"
                    2 -> "XS"
                    3 -> "S"
                    4 -> "M"
                    5 -> "L"
                    6 -> "XL"
                    7 -> "XXL"
                    8 -> "XXXL"
                    else -> ""
                }

                if (option_value.isEmpty()) {
                    option_value += value
                } else {
                    option_value += ",$value"
                }
            }
        }

        this.optionId = option_id
        this.optionValue = option_value
    }

    /**
     * True when any text filter is non-empty or any day flag is "1". For example, only categoryId
     * "7" gives true. When everything is empty and all flags are "0", the result is false, and
     * applyFilters then does nothing and shows no message.
     */
    private fun validateSearchParameters(): Boolean {
        return (this.keyword1 != "" || this.keyword2 != ""
                || this.keyword3 != "" || this.keyword4 != ""
                || this.keyword5 != "" || this.categoryId != ""
                || this.rating != "" || this.haveHoldRating != ""
                || this.priceRange != "" || this.ageRange != ""
                || this.discountRange != "" || this.optionValue != ""
                || this.dayOld1 == "1" || this.dayOld2 == "1"
                || this.dayOld3 == "1" || this.dayOld8 == "1"
                || this.dayOld16 == "1" || this.condition != ""
                || this.storeId != "")
    }

    /**
     * loadFilters must run first so that validation and the request see the stored values, not
     * those from an earlier Apply.
     */
    private fun applyFilters() {
        loadFilters()
        getCurrentLocation()
        // Uses && on purpose, so a single missing coordinate still passes and is sent as null.
        if ( latitude == null && longitude == null ) {
            showToast("Location is unavailable. Please try again")
        } else if ( validateSearchParameters() ) {
            // A new request is built on each Apply, and every field is copied one to one from the
            // values just loaded.
            mSearchRequest = SearchRequest()
            mSearchRequest!!.keywordOne = this.keyword1
            mSearchRequest!!.keywordTwo = this.keyword2
            mSearchRequest!!.keywordThree = this.keyword3
            mSearchRequest!!.keywordFour = this.keyword4
            mSearchRequest!!.keywordFive = this.keyword5
            mSearchRequest!!.storeID = this.storeId
            mSearchRequest!!.categoryID = this.categoryId
            mSearchRequest!!.limitOffset = this.limitOffset
            mSearchRequest!!.rating = this.rating
            mSearchRequest!!.haveHoldRating = this.haveHoldRating
            mSearchRequest!!.priceRange = this.priceRange
            mSearchRequest!!.ageRange = this.ageRange
            mSearchRequest!!.discountRange = this.discountRange
            mSearchRequest!!.optionID = this.optionId
            mSearchRequest!!.optionValue = this.optionValue
            mSearchRequest!!.oneDay = this.dayOld1
            mSearchRequest!!.twoDay = this.dayOld2
            mSearchRequest!!.threeMore = this.dayOld3
            mSearchRequest!!.eightMore = this.dayOld8
            mSearchRequest!!.sixteenMore = this.dayOld16
            mSearchRequest!!.latitude = this.latitude
            mSearchRequest!!.longitude = this.longitude

            attemptLoadSearchResults(mSearchRequest!!)
        }
    }

    /**
     * The progress dialog opens before the call, and each callback branch dismisses it first.
     */
    private fun attemptLoadSearchResults(searchRequest: SearchRequest) {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        // The session token is read from preferences under "pref_key_authentication" and passed
        // with every search.
        val session_token = PreferenceServiceImpl.getInstance(context).getString("pref_key_authentication")
        NetworkServicesImpl.getInstance().attemptProductSearch(session_token, searchRequest, object: Callback<SearchResponse> {
            override fun onFailure(call: Call<SearchResponse>?, t: Throwable?) {
                ProgressUtils.dismissProgressDialog()
                // UnknownHostException is reported as no connection; every other failure is
                // reported as a server error.
                if (t is UnknownHostException) {
                    Log.d(TAG, "attemptLoadSearchResults -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "attemptLoadSearchResults -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }

            override fun onResponse(call: Call<SearchResponse>?, response: Response<SearchResponse>?) {
                ProgressUtils.dismissProgressDialog()

                // A missing body is treated the same as a server failure.
                if (response?.body() == null) {
                    showToast("Internal server error")
                    return
                }

                // Status 0 means the search ran but matched nothing, so the results screen is not
                // opened.
                if (response.body()!!.status == 0) {
                    showToast("No products available for particular filter")
                    return
                }

                // If data is null, the dialog is already closed and nothing further happens: no
                // toast and no navigation.
                response!!.body()!!.data?.let {
                    Log.d(TAG, "attemptLoadSearchResults -> onResponse -> response : ${Gson().toJson(response!!.body()!!.data)}")

                    val bundle = Bundle()
                    // The results screen receives the results under "DATA" and the request that
                    // produced them under "request". SearchRequest must be Serializable for this
                    // call.
                    bundle.putSerializable("DATA", response!!.body()!!.data as Serializable?)
                    bundle.putSerializable("request", searchRequest)
                    showNextScreenForResult(SearchResultActivity::class.java, bundle, REQUEST_CODE)
                }
            }

        })
    }

    /**
     * Reads both coordinates from persisted storage rather than a live location source, so they
     * are only as current as the last stored values.
     */
    private fun getCurrentLocation() {
        latitude = ServiceHolder.getInstance(context).getPersistenceServices().getString("pref_key_current_location_latitude")
        longitude = ServiceHolder.getInstance(context).getPersistenceServices().getString("pref_key_current_location_longitude")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only the results screen launched with REQUEST_CODE, finishing with RESULT_OK, is
            // handled.
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // A result of "1" switches MainActivity to its Have & Hold view. Null data throws
                // here, and the catch below logs it.
                if (data!!.getStringExtra("result") == "1") {
                    (activity as MainActivity).showHaveAndHold()
                }
            }
        } catch (e: Exception) {
            Log.d("UserSearchFragment", e.message)
        }
    }
}

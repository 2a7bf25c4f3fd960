/*
 * Builds the shopper home screen: a horizontal list of days-old filter choices above a tab strip
 * with four pager pages. When the view is created, it resets the five days-old preference flags to
 * "1", builds the filter list, shows or hides the guest sell prompt from the fetched user type,
 * and then attaches the pager. Selecting a filter rewrites all five flags from the adapter's
 * current selection and tells the pager adapter to update its fragments. savedPageNo holds the
 * last selected page index, which is reapplied in onResume and whenever the pager is rebuilt.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.UserRegistrationActivity
import com.zenrolio.ethriftdmo.adapter.recyclerview.SelectDaysOldListAdapter
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.SelectDaysItemSelectedListener
import com.zenrolio.ethriftdmo.adapter.viewpager.ObserverViewPagerAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperBoutiqueFragment
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperEventsFragment
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperSingleItemFragment
import com.zenrolio.ethriftdmo.fragment.shopper.home.ShopperStoreFragment
import com.zenrolio.ethriftdmo.model.bean.FilterDays
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterDays
import com.zenrolio.ethriftdmo.repository.LoginRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.view.navigation.NoSwipePager
import com.zenrolio.ethriftdmo.viewmodel.fragment.UserHomeViewModel

class UserHomeFragment : BaseFragment(), SelectDaysItemSelectedListener {

    /**
     * Set in onCreateView by an unchecked cast, so this fragment can only be hosted by
     * MainActivity; any other host throws ClassCastException.
     */
    private var mMainActivity: MainActivity? = null

    private val SAVED_PAGE: String = "saved_page"

    /**
     * Index of the last page the pager reported as selected. It is kept only in this field, and 0
     * is also the pager's default, so the restore steps skip it.
     */
    private var savedPageNo: Int = 0

    /**
     * Assigned in initDaysOld; onItemSelected reads the full selection from it, so selection
     * callbacks must not arrive before onViewCreated runs.
     */
    private lateinit var mSelectDaysOldListAdapter: SelectDaysOldListAdapter

    companion object {

        var TAG: String = "UserHomeFragment"

        fun newInstance(): UserHomeFragment {
            return UserHomeFragment()
        }
    }


    private lateinit var viewModel: UserHomeViewModel
    /**
     * Assigned in setHomeViewPagerAdapter; updateFragments depends on it, which holds once
     * onViewCreated has finished.
     */
    private lateinit var viewPagerAdapter: ObserverViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.user_home_fragment, container, false)
        mMainActivity = activity as MainActivity
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initDaysOld writes the five flags before setHomeViewPagerAdapter creates
        // the pages. Each step uses view!!, which is non-null here because onCreateView returned
        // the inflated layout.
        initDaysOld()
        setupSellOptionIfGuestUser()
        setHomeViewPagerAdapter()

        // Only logs whether a stored token is present, never the token value itself.
        val firebaseToken = ServiceHolder.getInstance(context!!).persistenceServices.getString(
            "pref_key_firebase_token"
        )
        Log.d(
            "firebaseKey",
            "firebaseKey set : " + !firebaseToken.isNullOrEmpty()
        )

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment through ViewModelProviders.of(this), so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProviders.of(this).get(UserHomeViewModel::class.java)

    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(R.menu.menu_shopper_home, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // Only the help item is handled here; the superclass result is returned for every
            // item, including help.
            R.id.action_help -> showHelp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the remembered page when the fragment comes back to the foreground; page 0
        // needs nothing because it is the default.
        if (savedPageNo != 0) {
            view!!.findViewById<NoSwipePager>(R.id.viewPagerHome).setCurrentItem(savedPageNo)
        }
    }

    private fun setupSellOptionIfGuestUser() {
        // Any user type other than exactly "shopper" shows the guest prompt. A null type throws at
        // it!!.
        LoginRepository.getInstance(context!!).fetchUserType {
            if (it!! == "shopper") {
                view!!.findViewById<DosisTextView>(R.id.tvSellOptionForGuest).visibility = View.GONE
            } else {
                view!!.findViewById<DosisTextView>(R.id.tvSellOptionForGuest).visibility = View.VISIBLE
                view!!.findViewById<DosisTextView>(R.id.tvSellOptionForGuest)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The "DATA" = "guest" extra goes to the registration screen.
                            // Finishing the host activity afterwards removes this screen from the
                            // back stack.
                            val bundle = Bundle()
                            bundle.putString("DATA", "guest")
                            showNextScreen(UserRegistrationActivity::class.java, bundle)
                            activity!!.finish()
                        }
                    })
            }
        }

    }

    private fun initDaysOld() {

        initSelectedDays()
        val daysOldList = getDays()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(false)
        // Horizontal and not reversed, so the filters are laid out left to right in the order
        // returned by getDays.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        mSelectDaysOldListAdapter =
            SelectDaysOldListAdapter(context, daysOldList, this@UserHomeFragment, true)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mSelectDaysOldListAdapter

    }

    /**
     * The argument is ignored; the flags are rebuilt from the adapter's whole current selection,
     * so deselection is handled the same way as selection.
     */
    override fun onItemSelected(selectableItem: SelectableFilterDays?) {
        val selectedItems = mSelectDaysOldListAdapter.selectedItems
        saveSelectedDays(selectedItems)
    }

    private fun initSelectedDays() {
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_1", "1")
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_2", "1")
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_3", "1")
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_4", "1")
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_5", "1")
    }

    // Stores a "1"/"0" flag per days-old bucket, then refreshes the pages
    private fun saveSelectedDays(filterDaysList: List<FilterDays>) {
        // Each flag starts as "0" and becomes "1" only if its id is present. For example, if "3-7"
        // and "16-30" are selected, ids 3 and 16 set keys _3 and _5 to "1" and the other keys to
        // "0". An empty list clears all five flags; unknown ids are ignored and duplicates have no
        // extra effect.
        var oneDay = "0"
        var twoDay = "0"
        var threeDay = "0"
        var eightDay = "0"
        var sixteenDay = "0"

        for (filterDays in filterDaysList) {
            when (filterDays.id) {
                1 -> {
                    oneDay = "1"
                }
                2 -> {
                    twoDay = "1"
                }

                3 -> {
                    threeDay = "1"
                }

                8 -> {
                    eightDay = "1"
                }

                16 -> {
                    sixteenDay = "1"
                }

            }

        }

        // The keys are numbered by position (1 to 5), not by day, so id 8 maps to key _4 and id 16
        // maps to key _5.
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_1", oneDay)
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_2", twoDay)
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_3", threeDay)
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_4", eightDay)
        PreferenceServiceImpl.getInstance(context).saveString("pref_key_days_old_5", sixteenDay)
        // Runs only after all five keys are written, so the pages update against a complete set of
        // flags.
        updateFragments()
    }

    private fun getDays(): ArrayList<FilterDays> {
        var filterDaysList = ArrayList<FilterDays>()

        // Each id is the lower bound of its range label, and these ids must stay equal to the
        // cases handled in saveSelectedDays, or a selection writes no flag.
        filterDaysList!!.add(FilterDays(1, " 1 "))
        filterDaysList!!.add(FilterDays(2, " 2 "))
        filterDaysList!!.add(FilterDays(3, "3-7"))
        filterDaysList!!.add(FilterDays(8, "8-15"))
        filterDaysList!!.add(FilterDays(16, "16-30"))

        return filterDaysList
    }

    private fun setHomeViewPagerAdapter() {

        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPagerAdapter = ObserverViewPagerAdapter(childFragmentManager)
        viewPagerAdapter.addFragment(getString(R.string.title_store), ShopperStoreFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_boutique), ShopperBoutiqueFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_events), ShopperEventsFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_single_items), ShopperSingleItemFragment.newInstance())

        // setupWithViewPager is called before the adapter is assigned; TabLayout then fills its
        // tabs when the adapter is set. changeTabsFont needs those tabs to exist, so it must come
        // after the assignment.
        view!!.findViewById<TabLayout>(R.id.tabLayoutHome).setupWithViewPager(view!!.findViewById<NoSwipePager>(R.id.viewPagerHome))
        view!!.findViewById<NoSwipePager>(R.id.viewPagerHome).adapter = viewPagerAdapter
        changeTabsFont()

        if (savedPageNo != 0) {
            // Covers a rebuilt view while this fragment instance, and therefore savedPageNo, is
            // kept.
            view!!.findViewById<NoSwipePager>(R.id.viewPagerHome).currentItem = savedPageNo
        }

        view!!.findViewById<NoSwipePager>(R.id.viewPagerHome)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // Only the selected position is tracked; scroll callbacks are left empty.
                    savedPageNo = position
                }

            })

    }

    private fun updateFragments() {
        // Logs the current page so its position can be checked after the pages are refreshed.
        viewPagerAdapter.updateFragments()
        Log.d(
            TAG,
            "viewPagerHome.currentItem = ${view!!.findViewById<NoSwipePager>(R.id.viewPagerHome).currentItem}"
        )
    }

    private fun changeTabsFont() {
        TypeFaceFactory.getTypeFaceInstance(context, "Dosis/Dosis-Regular.ttf")
        // Must match the order and count of the addFragment calls; more than four tabs would index
        // past the end of this array.
        val titleIds =
            intArrayOf(R.string.title_store, R.string.title_boutique, R.string.title_events, R.string.title_single_items)
        var tabsCount = view!!.findViewById<TabLayout>(R.id.tabLayoutHome).getTabCount()
        // The range is empty when there are no tabs, so nothing is inflated.
        for (i in 0..(tabsCount - 1)) {
            val tv: TextView =
                LayoutInflater.from(context).inflate(R.layout.custom_tab, null) as TextView
            tv.setText(getString(titleIds[i]))
            val tab = view!!.findViewById<TabLayout>(R.id.tabLayoutHome).getTabAt(i)
            // Replaces the default tab label with the inflated TextView, showing the same title
            // text the adapter supplied.
            tab!!.setCustomView(tv)
        }
    }


}

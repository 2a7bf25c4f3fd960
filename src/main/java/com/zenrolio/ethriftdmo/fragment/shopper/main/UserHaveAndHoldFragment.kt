/*
 * Shows the shopper's have-and-hold items in a swipeable three-page pager with tabs for requested,
 * confirmed and canceled entries. onCreateView inflates the layout and keeps the host activity,
 * onActivityCreated obtains a fragment-scoped view model, and onViewCreated builds the pager. That
 * step fills the adapter with one child fragment per tab, binds the TabLayout to the ViewPager,
 * and only then swaps each tab for a custom text view.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.adapter.viewpager.CustomViewPagerAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.fragment.shopper.haveandhold.ShopperHHCancelFragment
import com.zenrolio.ethriftdmo.fragment.shopper.haveandhold.ShopperHHConfirmFragment
import com.zenrolio.ethriftdmo.fragment.shopper.haveandhold.ShopperHHRequestFragment
import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory
import com.zenrolio.ethriftdmo.viewmodel.fragment.UserHaveAndHoldViewModel

class UserHaveAndHoldFragment : BaseFragment() {

    private lateinit var viewModel: UserHaveAndHoldViewModel
    private lateinit var viewPagerAdapter: CustomViewPagerAdapter
    private lateinit var mMainActivity: MainActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.user_have_and_hold_fragment, container, false)
        // The cast throws if any activity other than MainActivity hosts this fragment.
        mMainActivity = activity as MainActivity
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(UserHaveAndHoldViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHaveAndHoldViewPagerAdapter()
    }

    companion object {
        fun newInstance() =
            UserHaveAndHoldFragment()
    }


    // Replaces each tab's default view with the custom tab layout holding its title.
    private fun changeTabsFont() {

        // Titles are looked up by tab position, so their order must match the addFragment order;
        // with three entries, a tab count above three would index past the array.
        val tabTextMessages =
            intArrayOf(R.string.title_hh_requested, R.string.title_hh_confirmed, R.string.title_hh_canceled)

        TypeFaceFactory.getTypeFaceInstance(context, "Dosis/Dosis-Regular.ttf")

        val tabLayout = view!!.findViewById<TabLayout>(R.id.tabLayout)
        // Runs once per tab the TabLayout holds at this point, which is three once the adapter has
        // been attached.
        for (j in 0 until tabLayout.tabCount) {
            val tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null) as TextView
            tab.text = getString( tabTextMessages[j])
            view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(j)!!.customView = tab
        }

    }


    private fun setHaveAndHoldViewPagerAdapter() {
        // childFragmentManager ties the three pages to this fragment's lifecycle rather than the
        // activity's.
        viewPagerAdapter = CustomViewPagerAdapter(childFragmentManager)
        viewPagerAdapter.addFragment(getString(R.string.title_hh_requested), ShopperHHRequestFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_hh_confirmed), ShopperHHConfirmFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_hh_canceled), ShopperHHCancelFragment.newInstance())
        // Binding before the adapter is assigned still works, because setupWithViewPager listens
        // for adapter changes and rebuilds the tabs from the page titles.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter=viewPagerAdapter
        // Must follow the adapter assignment; before it the TabLayout has no tabs and the loop
        // would do nothing.
        changeTabsFont()
    }

}

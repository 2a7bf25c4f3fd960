/*
 * Shows a three-page tab screen for the seller's have-and-hold area, with pages for received,
 * confirmed and canceled items. onCreateView inflates the layout and makes the host's action bar
 * visible. onViewCreated then builds the pager adapter with three child fragments, links the
 * TabLayout to the ViewPager and replaces each tab label with an inflated custom view. The
 * ViewModel is fetched separately in onActivityCreated and is not read anywhere else in this
 * fragment. The titles in changeTabsFont must stay in the same order as the pages added to the
 * adapter.
 */
package com.zenrolio.ethriftdmo.fragment.seller.haveandhold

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
import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHaveAndHoldViewModel

class SellerHaveAndHoldFragment : BaseFragment() {

    private lateinit var viewModel: SellerHaveAndHoldViewModel

    /**
     * Set in onCreateView, where the cast throws ClassCastException if any other activity hosts
     * this fragment.
     */
    private lateinit var mMainActivity: MainActivity

    private lateinit var viewPagerAdapter: CustomViewPagerAdapter

    companion object {
        fun newInstance(): SellerHaveAndHoldFragment {
            return SellerHaveAndHoldFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.seller_have_and_hold_fragment, container, false)
        mMainActivity = activity as MainActivity
        mMainActivity.toggleActionBarVisibility(true)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment through ViewModelProviders.of(this), so the same instance
        // survives configuration changes while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(SellerHaveAndHoldViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because the helper reads the view property, which
        // is only non-null after onCreateView has returned.
        setHaveAndHoldViewPagerAdapter()
    }

    private fun changeTabsFont() {
        TypeFaceFactory.getTypeFaceInstance(context, "Dosis/Dosis-Regular.ttf")

        // assign custom views to tabs labels
        val tabsTitle = intArrayOf(R.string.title_hh_received, R.string.title_hh_confirmed, R.string.title_hh_canceled)

        val tabLayout = view!!.findViewById<TabLayout>(R.id.tabLayout)
        // tabsTitle holds three entries, so a tabCount above three would throw
        // ArrayIndexOutOfBoundsException; it relies on the three pages added in
        // setHaveAndHoldViewPagerAdapter.
        for (i in 0 until tabLayout.tabCount) {
            val tv = LayoutInflater.from(context).inflate(R.layout.custom_tab, null) as TextView
            tv.text = getString(tabsTitle[i])
            view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.customView = tv
        }
    }

    private fun setHaveAndHoldViewPagerAdapter() {
        // childFragmentManager keeps the three pages nested inside this fragment's lifecycle.
        viewPagerAdapter = CustomViewPagerAdapter(childFragmentManager)

        viewPagerAdapter.addFragment(getString(R.string.title_hh_received), SellerHHReceiveFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_hh_confirmed), SellerHHConfirmFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_hh_canceled), SellerHHCancelFragment.newInstance())

        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))

        val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = viewPagerAdapter

        // Must run after the pager setup above, since it walks the tabs the TabLayout holds at
        // this point.
        changeTabsFont()
    }
}

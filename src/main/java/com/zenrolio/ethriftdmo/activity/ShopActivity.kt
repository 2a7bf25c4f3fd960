/*
 * Shows one store in a tabbed pager. onCreate reads a serialized StoreDetails and a start-tab
 * index from the intent's bundle, sets the title, then builds the tabs from the store's vendorId.
 * setupViewPagerAdapter gives CustomViewPagerAdapter fragments that all share one bundle, links
 * the TabLayout, gives each tab a custom title view and opens the requested tab. The up button
 * goes back and the share item calls shareAppDetails.
 */
package com.zenrolio.ethriftdmo.activity

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.viewpager.CustomViewPagerAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.store.SHShopAboutFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopDetailsFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopHaveHoldReviewFragment
import com.zenrolio.ethriftdmo.fragment.store.SHShopReviewFragment
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory
import com.google.gson.Gson

class ShopActivity : BaseActivity() {


    //Constants
    private var mTAG = ShopActivity::class.java.simpleName

    //Data Model
    private var mStoreDetails: StoreDetails? = null

    private lateinit var mToolbar: Toolbar
    private lateinit var viewPagerAdapter: CustomViewPagerAdapter

    /**
     * Only 1 or 2 are honoured; any other value opens tab 0.
     */
    private var targetPageIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val dataBundle = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA")
        mStoreDetails = dataBundle as StoreDetails
        Log.d(mTAG, "mStoreDetails : ${Gson().toJson(mStoreDetails)}")

        // getInt returns 0 when "target" is absent, which opens the Details tab.
        targetPageIndex = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getInt("target")

        title = mStoreDetails!!.storeName

        //setup ViewPager Adapter
        val vendorID = mStoreDetails!!.vendorId
        // The !! throws if the store has no vendorId; its Int value picks the tab set below.
        setupViewPagerAdapter(vendorID!!.toInt())
    }

    private fun setupViewPagerAdapter(vendorID: Int) {
        val bundle = Bundle()
        // One bundle instance goes to every fragment, so all tabs read the same StoreDetails.
        bundle.putSerializable("DATA", mStoreDetails)

        viewPagerAdapter = CustomViewPagerAdapter(supportFragmentManager)

        // Vendor type 4 has no About tab; types 1-3 get all four tabs
        if (vendorID == 4) {
            // Both branches add Details, Reviews and Have and hold in the same order, so those
            // tabs keep indexes 0, 1 and 2 for targetPageIndex and the select methods. A vendorId
            // outside 1 to 4 matches neither branch and adds no pages.
            viewPagerAdapter.addFragment(
                getString(R.string.title_details),
                SHShopDetailsFragment.newInstance(bundle)
            )
            viewPagerAdapter.addFragment(
                getString(R.string.title_reviews),
                SHShopReviewFragment.newInstance(bundle)
            )
            viewPagerAdapter.addFragment(
                getString(R.string.title_have_and_hold_reviews),
                SHShopHaveHoldReviewFragment.newInstance(bundle)
            )
        } else if (vendorID == 1 || vendorID == 2 || vendorID == 3) {
            viewPagerAdapter.addFragment(
                getString(R.string.title_details),
                SHShopDetailsFragment.newInstance(bundle)
            )
            viewPagerAdapter.addFragment(
                getString(R.string.title_reviews),
                SHShopReviewFragment.newInstance(bundle)
            )
            viewPagerAdapter.addFragment(
                getString(R.string.title_have_and_hold_reviews),
                SHShopHaveHoldReviewFragment.newInstance(bundle)
            )
            viewPagerAdapter.addFragment(
                getString(R.string.title_about),
                SHShopAboutFragment.newInstance(bundle)
            )
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter

        // Reads tabCount, so it must run after the adapter and TabLayout are linked above.
        changeTabsFont() // change font

        // Example: target 2 opens Have and hold; target 3 or no target opens Details.
        findViewById<ViewPager>(R.id.viewPager).currentItem = when (targetPageIndex) {
            1 -> 1
            2 -> 2
            else -> {
                0
            }
        }
    }

    private fun changeTabsFont() {
        val mContext: Context = this

        TypeFaceFactory.getTypeFaceInstance(
            mContext,
            "Dosis/Dosis-Regular.ttf"
        )

        // Indexed by tab position, so its order must match the order fragments are added; with
        // vendorId 4 only the first three titles are used.
        val tabsTitleArray =
            intArrayOf(R.string.title_details, R.string.title_reviews, R.string.title_have_and_hold_reviews, R.string.title_about)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val tabsCount = tabLayout.tabCount
        for (i in 0 until tabsCount) {
            val vgTab = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_tab_shop, null) as TextView
            vgTab.text = getString(tabsTitleArray[i])
            val tabAt = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            // getTabAt is non-null here because i stays below tabCount.
            tabAt!!.customView = vgTab
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_share -> {
                shareAppDetails()
            }
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Index 1 is the Reviews tab in both tab sets.
     */
    fun selectShopReview() {
        findViewById<ViewPager>(R.id.viewPager).currentItem = 1
    }

    /**
     * Index 2 is the Have and hold tab in both tab sets.
     */
    fun selectHaveAndHoldReview() {
        findViewById<ViewPager>(R.id.viewPager).currentItem = 2
    }

}

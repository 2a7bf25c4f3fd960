/*
 * Shows four favourite lists (stores, boutiques, events and single items) as tabs over a view
 * pager. onCreate sets up the toolbar with an up arrow, then builds the pager adapter. It then
 * binds the tab layout to the pager and replaces each tab's header with a custom title view.
 */
package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.viewpager.CustomViewPagerAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteBoutiqueFragment
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteEventsFragment
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteSingleItemFragment
import com.zenrolio.ethriftdmo.fragment.shopper.favourite.FavouriteStoreFragment
import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory

import kotlinx.android.synthetic.main.activity_favourite_store.*

class FavouriteStoreActivity : BaseActivity() {

    private lateinit var mToolbar: Toolbar
    private lateinit var viewPagerAdapter: CustomViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favourite_store)
        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        setTitle(R.string.title_activity_favourite_store)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupViewPagerAdapter()

    }

    // The toolbar's home arrow acts like the back button, and every other item falls through to
    // the superclass.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupViewPagerAdapter() {
        // The order of the addFragment calls fixes the tab order, and the titles array in
        // changeTabsFont must follow the same order.
        viewPagerAdapter = CustomViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.addFragment(getString(R.string.title_store), FavouriteStoreFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_boutique), FavouriteBoutiqueFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_events), FavouriteEventsFragment.newInstance())
        viewPagerAdapter.addFragment(getString(R.string.title_single_items), FavouriteSingleItemFragment.newInstance())
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = viewPagerAdapter
        // This must run after the adapter is set, because the tabs it restyles exist only once the
        // tab layout has read the adapter.
        changeTabsFont()
    }

    private fun changeTabsFont() {
        TypeFaceFactory.getTypeFaceInstance(this, "Dosis/Dosis-Regular.ttf")

        // Index i of this array labels tab i, so it needs at least as many entries as tabCount.
        // With more than four tabs, titles[i] would throw.
        val titles = intArrayOf(
                R.string.title_store,
                R.string.title_boutique,
                R.string.title_events,
                R.string.title_single_items)

        // Each tab gets a custom view inflated from custom_tab with its title
        for (i in 0 until tabLayout.tabCount) {
            // The inflated root is cast to TextView, so custom_tab's root view must be a TextView.
            val title = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
            title.text= getString(titles[i])
            // getTabAt cannot return null here, because i stays below tabCount.
            tabLayout.getTabAt(i)!!.customView = title
        }
    }
}

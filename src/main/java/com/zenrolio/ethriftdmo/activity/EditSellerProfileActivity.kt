package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.seller.account.AddressAndHoursFragment
import com.zenrolio.ethriftdmo.fragment.seller.account.ContactInfoFragment
import com.zenrolio.ethriftdmo.fragment.seller.account.SalesAndOffersFragment
import com.zenrolio.ethriftdmo.fragment.seller.account.StoreDetailsFragment
import com.zenrolio.ethriftdmo.fragment.seller.account.StorePicturesFragment

/**
 * Edits one section of the seller's profile, chosen in the "You" edit menu: the Int extra "DATA"
 * is 0 contact info, 1 address & hours, 2 pictures, 3 sales & offers, 4 store (or single item)
 * details. The section works on the stored profile; once saved it sets the result "result" = "1"
 * and finishes this activity.
 */
class EditSellerProfileActivity : BaseActivity() {

    private lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_seller_profile_activity)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            replaceContainerWithFragment(R.id.container, sectionFragment(intent.getIntExtra("DATA", 0)))
        }
    }

    private fun sectionFragment(option: Int): Fragment = when (option) {
        1 -> AddressAndHoursFragment.newInstance()
        2 -> StorePicturesFragment.newInstance()
        3 -> SalesAndOffersFragment.newInstance()
        4 -> StoreDetailsFragment.newInstance()
        else -> ContactInfoFragment.newInstance()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.seller.account.ManageAccountFragment

/**
 * The seller's account settings, opened from the seller home. It hosts ManageAccountFragment in
 * R.id.container, where the sections it opens replace it on the back stack.
 */
class ManageAccountActivity : BaseActivity() {

    private lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_account_activity)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        title = "Manage Account"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            replaceContainerWithFragment(R.id.container, ManageAccountFragment.newInstance())
        }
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

/*
 * Hosts ManageEmployeeFragment under a toolbar with an Up button. It passes the fragment the
 * SellerProfile that the caller stored as a Serializable under DATA inside the
 * ACTIVITY_BUNDLE_EXTRA bundle.
 */
package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.seller.manageemployee.ManageEmployeeFragment
import com.zenrolio.ethriftdmo.model.bean.SellerProfile

class ManageEmployeeActivity : BaseActivity() {

    private lateinit var mToolbar: Toolbar
    private lateinit var sellerProfile : SellerProfile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_employee_activity)

        mToolbar = findViewById(info.androidhive.barcode.R.id.toolbar)
        setSupportActionBar(mToolbar)
        title = "Manage Employees"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
       // Precondition: starting this activity without that bundle, or with another type under
       // DATA, throws here.
       sellerProfile = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA") as SellerProfile

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            replaceContainerWithFragment(R.id.container, ManageEmployeeFragment.newInstance(sellerProfile))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Up behaves exactly like the Back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

/*
 * Runs the registration screen, where tabs backed by a view pager offer a Shopper signup page and
 * a Seller signup page. On creation it stores an empty SellerSignup through the persistence
 * service, so the seller flow starts from blank data. It also reads the user type from the
 * intent's bundle. A "guest" user opens on the Seller tab, and pressing back as a guest opens the
 * login screen and closes this one. The Skip menu action leaves for the main screen.
 */
package com.zenrolio.ethriftdmo.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.viewpager.CustomViewPagerAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.fragment.signup.SellerSignupFragment
import com.zenrolio.ethriftdmo.fragment.signup.ShopperSignupFragment
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import kotlinx.android.synthetic.main.activity_user_registration.*

class UserRegistrationActivity : BaseActivity() {

    /**
     * Variable Declaration
     */
    private var userType: String? = null
    // Assigned in onCreate before it is installed as the support action bar.
    private lateinit var mToolbar: Toolbar
    // Initialised by setRegistrationViewPagerAdapter, which onCreate calls before anything reads
    // the view pager.
    private lateinit var viewPagerAdapter:CustomViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_registration)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        showAppbarIcon()

        //this block shows and sets the appbar related things
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(true) }

        //this blocks setup view pager
        setRegistrationViewPagerAdapter()

        //save an empty Seller Signup object
        ServiceHolder.getInstance(this).persistenceServices.saveSellerSignup(SellerSignup())

        //this block gets the intent bundle data and match type of user. A guest starts on the
        // seller tab.
        userType = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getString("DATA")
        // Index 1 is the Seller tab because the fragments are added Shopper first, then Seller.
        if (userType == "guest") {
            view_pager.currentItem = 1
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_skip_registration, menu)
        return true
    }

    /**
     * this method set the view pager adapter
     */
    private fun setRegistrationViewPagerAdapter() {
        //adding viewPager section
        viewPagerAdapter = CustomViewPagerAdapter(supportFragmentManager)
        // The order of addFragment calls fixes the tab positions (Shopper 0, Seller 1), and the
        // guest check in onCreate depends on that order.
        viewPagerAdapter.addFragment("Shopper", ShopperSignupFragment.newInstance())
        viewPagerAdapter.addFragment("Seller", SellerSignupFragment.newInstance())
        tab_layout.setupWithViewPager(view_pager)

        view_pager.adapter = viewPagerAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The item is force-unwrapped, so a null item throws here.
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_skip -> {
                // Skip opens MainActivity with an empty bundle through showNextScreenByFinish.
                showNextScreenByFinish(MainActivity::class.java, Bundle())
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks home and skip as handled; any other item falls through to the
        // superclass result.
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The default back handling runs first for every user; only guests are additionally sent
        // to LoginActivity before this activity finishes.
        if (userType == "guest") {
            showNextScreen(LoginActivity::class.java, Bundle())
            finish()
        }
    }
}

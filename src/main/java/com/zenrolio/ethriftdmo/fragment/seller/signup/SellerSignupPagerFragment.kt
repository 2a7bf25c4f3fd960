/*
 * Runs the seller signup step as tabbed pages. It reads a BusinessType from the arguments and
 * picks a set of child page fragments by its vendorId, plus matching tab titles. These are loaded
 * into a CustomViewPagerAdapter and shown in a TabLayout with custom text tab views. The ViewModel
 * is created in onActivityCreated, and onResume, which comes later, asks it to refetch the saved
 * SellerSignup. The observer then keeps the latest non-null result. showNext and showPrevious move
 * one page at a time, and stepping back from the first page swaps in SellerBusinessFragment.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.viewpager.CustomViewPagerAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory
import com.zenrolio.ethriftdmo.viewmodel.factory.SellerSignupPagerViewModelFactory

import kotlinx.android.synthetic.main.seller_signup_pager_fragment.*

class SellerSignupPagerFragment : BaseFragment() {

    companion object {
        var TAG = SellerSignupPagerFragment::class.java.simpleName
        /**
         * Returns a fragment with no arguments, so the caller must still set a Bundle holding a
         * serializable BusinessType under "DATA", or onViewCreated throws.
         */
        fun newInstance(): SellerSignupPagerFragment {
            return SellerSignupPagerFragment()
        }
    }

    private lateinit var viewModel: SellerSignupPagerViewModel

    // Set in onViewCreated and read with !! by both list builders, so they must only run after it
    // is set.
    private var mBusinessType: BusinessType? = null
    // Only ever assigned by the observer, so reading it before the first non-null result arrives
    // throws UninitializedPropertyAccessException.
    private lateinit var sellerSignup: SellerSignup

    // Parallel to fragments: titles[i] labels fragments[i], and both are rebuilt from the same
    // vendorId.
    private val titles: ArrayList<String> = ArrayList<String>()
    private val fragments: ArrayList<BaseFragment> = ArrayList<BaseFragment>()
    private lateinit var viewPagerAdapter: CustomViewPagerAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.seller_signup_pager_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume so returning to this screen shows what was saved most
        // recently; viewModel already exists because onActivityCreated runs earlier.
        viewModel.fetchSellerSignup()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Get a reference to the ViewModel scoped to this Fragment
        val factory: SellerSignupPagerViewModelFactory = InjectorUtils.provideSellerSignupPagerViewModelFactory(context!!)
        // Scoped to this fragment, so the same ViewModel and its LiveData survive configuration
        // changes; the factory supplies its repository.
        viewModel = ViewModelProviders.of(this, factory)
            .get(SellerSignupPagerViewModel::class.java)
        initSavedSellerSignupResultObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBusinessType = arguments!!.getSerializable("DATA") as BusinessType

        setBusinessInfoViewPagerAdapter()
    }


    fun showNext() {
        viewPagerBusinessInfo.setCurrentItem(viewPagerBusinessInfo.currentItem + 1, true)
    }

    fun showPrevious() {
        // Back from the first page leaves the pager entirely and puts the business type step back
        // in container_seller_signup.
        if (viewPagerBusinessInfo.currentItem == 0) {
            val replaceFragment = SellerBusinessFragment.newInstance()
            replaceContentFragment(
                activity,
                R.id.container_seller_signup,
                replaceFragment
            )
        } else {
            viewPagerBusinessInfo.setCurrentItem(viewPagerBusinessInfo.currentItem - 1, true)
        }
    }


    private fun setBusinessInfoViewPagerAdapter() {
        // Uses childFragmentManager because the pages are nested inside this fragment.
        viewPagerAdapter = CustomViewPagerAdapter(childFragmentManager)

        loadFragmentList()

        loadFragmentTitles()

        // Loops over fragments but indexes titles, so both lists must be the same length for each
        // vendorId (5, 5, 5 or 2).
        for (i in 0 until fragments.size) {
            viewPagerAdapter.addFragment(titles[i], fragments[i])
        }

        tabLayoutBusinessInfo.setupWithViewPager(viewPagerBusinessInfo)
        viewPagerBusinessInfo.adapter = viewPagerAdapter

        // Runs after the adapter is attached, because it walks the tabs the TabLayout built from
        // the pages.
        changeTabsFont()
    }

    private fun loadFragmentList() {
        fragments.clear()

        // Vendor ids 1 to 3 get the same five pages, 4 gets only contact info and single item
        // details, and any other id leaves the pager empty.
        when(mBusinessType!!.vendorId) {
            1 -> {
                fragments.add(SignupContactInfoFragment.newInstance(mBusinessType!!))
                fragments.add(SignupAddresAndHoursFragment.newInstance(mBusinessType!!))
                fragments.add(SignupPicturesFragment.newInstance(mBusinessType!!))
                fragments.add(SignupSalesAndOffersFragment.newInstance(mBusinessType!!))
                fragments.add(SignupDetailsFragment.newInstance(mBusinessType!!))
            }
            2 -> {
                fragments.add(SignupContactInfoFragment.newInstance(mBusinessType!!))
                fragments.add(SignupAddresAndHoursFragment.newInstance(mBusinessType!!))
                fragments.add(SignupPicturesFragment.newInstance(mBusinessType!!))
                fragments.add(SignupSalesAndOffersFragment.newInstance(mBusinessType!!))
                fragments.add(SignupDetailsFragment.newInstance(mBusinessType!!))
            }
            3 -> {
                fragments.add(SignupContactInfoFragment.newInstance(mBusinessType!!))
                fragments.add(SignupAddresAndHoursFragment.newInstance(mBusinessType!!))
                fragments.add(SignupPicturesFragment.newInstance(mBusinessType!!))
                fragments.add(SignupSalesAndOffersFragment.newInstance(mBusinessType!!))
                fragments.add(SignupDetailsFragment.newInstance(mBusinessType!!))
            }
            4 -> {
                fragments.add(SignupContactInfoFragment.newInstance(mBusinessType!!))
                fragments.add(SignupSingleDetailsFragment.newInstance(mBusinessType!!))
            }
        }
    }

    private fun loadFragmentTitles() {
        titles.clear()

        // Must stay in step with loadFragmentList; types 1 to 3 differ only in the Pictures and
        // Details labels.
        when(mBusinessType!!.vendorId) {
            1 -> {
                titles.add("Contact Info")
                titles.add("Address & Hours")
                titles.add("Store Pictures")
                titles.add("Sales & Offers")
                titles.add("Store Details")
            }
            2 -> {
                titles.add("Contact Info")
                titles.add("Address & Hours")
                titles.add("Boutique Pictures")
                titles.add("Sales & Offers")
                titles.add("Boutique Details")
            }
            3 -> {
                titles.add("Contact Info")
                titles.add("Address & Hours")
                titles.add("Event Pictures")
                titles.add("Sales & Offers")
                titles.add("Event Details")
            }
            4 -> {
                titles.add("Contact Info")
                titles.add("Single Item Details")
            }
        }
    }

    private fun changeTabsFont() {
        TypeFaceFactory.getTypeFaceInstance(context, "Dosis/Dosis-Regular.ttf")
        // Replaces each tab with an inflated TextView showing titles[i], which relies on the tab
        // count matching the titles list.
        for (i in 0 until tabLayoutBusinessInfo.getTabCount()) {
            val tv = LayoutInflater.from(context)
                .inflate(R.layout.custom_tab_signup, null) as TextView
            tv.text = titles[i]
            tabLayoutBusinessInfo.getTabAt(i)!!.customView = tv
        }
    }

    private fun initSavedSellerSignupResultObserver() {
        // Null results are ignored, so sellerSignup keeps its previous value when the repository
        // returns nothing.
        viewModel.savedSellerSignupResult.observe(this, {
            if(it != null) {
                sellerSignup = it
            }
        })
    }
}

/*
 * Shows the sales-and-offers page of the seller signup pager and writes the entered text into the
 * shared SellerSignup draft. The draft is kept in ServiceHolder's persistence services.
 * onViewCreated reads it to prefill the field, and the Next click reads it again, sets
 * storeSalesAndOffers, saves it through the view model and asks the parent
 * SellerSignupPagerFragment to advance. The view model is built in onActivityCreated, and each
 * onResume asks it to refetch the draft, which the observer copies into sellerSignup.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView

class SignupSalesAndOffersFragment : BaseFragment() {

    private var mBusinessType: BusinessType? = null
    private lateinit var sellerSignup: SellerSignup
    private lateinit var viewModel: SignupSalesAndOffersViewModel

    companion object {
        /**
         * The business type travels as a Serializable argument, so it survives fragment
         * recreation.
         */
        fun newInstance(mBusinessType: BusinessType): SignupSalesAndOffersFragment {
            return SignupSalesAndOffersFragment().apply {
                arguments = bundleOf(BUSINESS_TYPE to mBusinessType)
            }
        }

        private const val BUSINESS_TYPE = "business_type"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.signup_sales_and_offers_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Relies on onActivityCreated having already assigned viewModel, which the fragment
        // lifecycle ensures before onResume.
        viewModel.fetchSellerSignup()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val factory = InjectorUtils.provideSignupSalesAndOffersViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
            .get(SignupSalesAndOffersViewModel::class.java)

        initSavedSellerSignupResultObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was not built through newInstance: a null arguments bundle fails
        // the !!, and a missing key fails the cast.
        mBusinessType = arguments!!.getSerializable(BUSINESS_TYPE) as BusinessType

        sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup

        if (sellerSignup != null)
            this.view!!.findViewById<DosisEditText>(R.id.etSalesAndOffer).setText(sellerSignup.storeSalesAndOffers)

        this.view!!.findViewById<DosisTextView>(R.id.tvPrevious).setOnClickListener {
            (parentFragment as SellerSignupPagerFragment).showPrevious()
        }

        this.view!!.findViewById<DosisTextView>(R.id.tvNext).setOnClickListener {

            // Read again at click time, so the edit starts from the draft the persistence services
            // hold now.
            sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup

            sellerSignup.storeSalesAndOffers = this.view!!.findViewById<DosisEditText>(R.id.etSalesAndOffer).text.toString()
            viewModel.saveSellerSignup(sellerSignup)
            (parentFragment as SellerSignupPagerFragment).showNext()
        }
    }

    private fun initSavedSellerSignupResultObserver() {
        // Bound to the fragment's lifecycle. Null values are ignored, so an absent stored draft
        // does not replace the current one.
        viewModel.savedSellerSignupResult.observe(this, Observer {
            if (it != null)
                sellerSignup = it
        })
    }
}

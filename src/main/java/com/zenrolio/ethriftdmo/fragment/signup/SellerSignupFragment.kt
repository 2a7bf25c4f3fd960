/*
 * Inflates the seller signup container and decides in onViewCreated whether to start the signup
 * over. It reads the persisted seller signup through ServiceHolder. If that record is missing or
 * has no vendor ID, it stores a default-constructed SellerSignup and loads the business step into
 * the container. The view model is obtained only after the activity is created.
 */
package com.zenrolio.ethriftdmo.fragment.signup

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.fragment.seller.signup.SellerBusinessFragment
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerSignupViewModel

/**
 * Opens the business step only for a signup whose stored vendor ID is empty or missing.
 */
class SellerSignupFragment : BaseFragment() {

    companion object {
        fun newInstance() = SellerSignupFragment()
    }

    private lateinit var viewModel: SellerSignupViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.seller_signup_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null getSellerSignup() counts as empty, because the safe call yields null and
        // isNullOrEmpty accepts null. A signup with a non-empty vendorID leaves the container as
        // inflated.
        if (ServiceHolder.getInstance(context).persistenceServices.getSellerSignup()?.vendorID.isNullOrEmpty()) {
            // Overwrites any stored partial signup with a default-constructed one before the
            // business step is shown.
            ServiceHolder.getInstance(context).persistenceServices.saveSellerSignup(SellerSignup())
            replaceContentFragment(activity, R.id.container_seller_signup, SellerBusinessFragment.newInstance() as Fragment)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(SellerSignupViewModel::class.java)
        // TODO: Use the ViewModel
    }

}

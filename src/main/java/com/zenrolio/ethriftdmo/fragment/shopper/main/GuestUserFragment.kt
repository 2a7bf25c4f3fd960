package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView

/**
 * Stands in for the tabs a guest cannot use (Have & Hold, local map, profile): it says that they
 * need an account and leads to the login screen.
 */
class GuestUserFragment : BaseFragment() {

    private lateinit var viewModel: GuestUserViewModel

    companion object {
        fun newInstance() = GuestUserFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.guest_user_fragment, container, false)
        // A guest has no session: starting the app afresh leads to the login screen, where the
        // shopper can log in or sign up.
        view.findViewById<DosisTextView>(R.id.btnLogin).setOnClickListener { logoutUser() }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(GuestUserViewModel::class.java)
    }
}

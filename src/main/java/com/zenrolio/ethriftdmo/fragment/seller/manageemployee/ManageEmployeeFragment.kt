/*
 * Screen that lists a seller's employees and navigates from the list to the add-employee and
 * employee-detail screens. The SellerProfile arrives through the "DATA" argument, and every
 * onResume rebuilds the RecyclerView setup and reloads the list from SellerRepository. The
 * callback picks the list to show from the response status. Taps reach onItemClick through
 * RecyclerItemClickCallback and open the detail fragment. The add button opens AddEmployeeFragment
 * with the same profile.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageEmployeeActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.ManageEmployeeListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.google.gson.Gson

class ManageEmployeeFragment : BaseFragment(), RecyclerItemClickCallback {

    private lateinit var viewModel: ManageEmployeeViewModel
    private lateinit var sellerProfile: SellerProfile
    private lateinit var mManageEmployeeListAdapter: ManageEmployeeListAdapter

    private var mManageEmployeeActivity: ManageEmployeeActivity? = null

    companion object {
        /**
         * This is the only shown way to create the fragment with the "DATA" argument that onCreate
         * requires.
         */
        fun newInstance(sellerProfile: SellerProfile): ManageEmployeeFragment {
            val bundle = Bundle()
            bundle.putSerializable("DATA", sellerProfile)
            val fragment = ManageEmployeeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.manage_employee_fragment, container, false)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is read before super.onCreate, so the profile is set before any base-class work. A
        // fragment created without newInstance fails here on the non-null assertion.
        sellerProfile = arguments!!.getSerializable("DATA") as SellerProfile
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideManageEmployeeViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(ManageEmployeeViewModel::class.java)
    }

    /**
     * Because initView runs on every resume, coming back from the add or detail screen fetches the
     * list again and reattaches the layout manager and click listener.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        activity?.run {
            (activity as ManageEmployeeActivity).title = "Manage Employees"
        }

        // The view!! calls assume onCreateView has already returned a view, which holds once
        // onResume is reached.
        view!!.findViewById<RecyclerView>(R.id.rvEmployeeList).setHasFixedSize(false)
        view!!.findViewById<RecyclerView>(R.id.rvEmployeeList).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<FloatingActionButton>(R.id.fabAdd).setOnClickListener {
            attemptAddEmployee()
        }
        getSellerEmployeeList()
    }

    private fun getSellerEmployeeList() {
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        // The list is loaded through the repository singleton rather than the view model, and the
        // progress dialog stays up until this callback dismisses it.
        SellerRepository.getInstance(context!!).getSellerEmployeeList load@{ result, error ->
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(result))
            // When result is null, only the error message is toasted, and the adapter from the
            // previous load stays in place.
            val response = result ?: run { showToast(error?.message); return@load }
            // A status of 1 marks success, and in that case employeeList must be non-null because
            // of the assertion below.
            if (response.status == 1) {
                setupRecyclerViewWithEmployeeList(response.employeeList!!)
            } else {
                // Only this exact server message clears the list to empty. Any other failure keeps
                // the previous adapter, and every failure toasts the server's error text.
                if (response.error == "No Employees Found") {
                    setupRecyclerViewWithEmployeeList(listOf())
                }
                showToast(response.error)
            }
        }
    }

    private fun setupRecyclerViewWithEmployeeList(employeeList: List<Employee>) {
        // A new adapter is built on each load instead of the old one being updated. This fragment
        // is passed as the click callback so that taps reach onItemClick.
        mManageEmployeeListAdapter =
            ManageEmployeeListAdapter(context, employeeList, this)
        view!!.findViewById<RecyclerView>(R.id.rvEmployeeList).adapter =
            mManageEmployeeListAdapter
    }

    private fun attemptAddEmployee() {
        val bundle = Bundle()
        bundle.putSerializable("DATA", sellerProfile)
        // The profile goes both into newInstance and into the bundle handed to
        // replaceAndAddContentFragment, under the "DATA" key.
        replaceAndAddContentFragment(
            activity,
            R.id.container,
            AddEmployeeFragment.newInstance(sellerProfile),
            bundle,
            "add_employee"
        )
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        // Click data of any other type is ignored.
        when (data) {
            is Employee -> showEmployeeDetails(data)
        }
    }

    private fun showEmployeeDetails(employee: Employee) {
        val bundle = Bundle()
        bundle.putSerializable("DATA", employee)
        // EmployeeDetailFragment gets no constructor data here; the employee travels only in the
        // bundle under "DATA".
        replaceAndAddContentFragment(
            activity,
            R.id.container,
            EmployeeDetailFragment.newInstance(),
            bundle,
            "employee_details"
        )
    }
}

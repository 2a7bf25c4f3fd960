/*
 * Shows a seller's confirmed have-and-hold orders in a list, and opens an order's detail screen
 * from either a tapped row or a scanned QR code. The list reloads on resume, when the page becomes
 * visible, and when a "notificationReceived" broadcast arrives. The view model delivers results
 * through two LiveData streams that initObserver watches. Both tapping and scanning end in
 * fetchSellerHHDetail, and the detail observer copies strBookingId and bScanQRCodeValue into the
 * next screen's bundle, so those fields must be set before the detail request goes out.
 */
package com.zenrolio.ethriftdmo.fragment.seller.haveandhold

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.BarcodeReaderActivity
import com.zenrolio.ethriftdmo.activity.ShopperHHProductActivity
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.SellerHHConfirmListAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.viewmodel.fragment.SellerHHConfirmViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.io.Serializable

class SellerHHConfirmFragment : BaseFragment(), RecyclerItemClickCallback {
    lateinit var viewModel: SellerHHConfirmViewModel

    private val TAG = "SellerHHConfirm"
    private lateinit var adapter:SellerHHConfirmListAdapter
    private lateinit var fabQRReadBtn:FloatingActionButton
    private val REQUESTCODE = 1000
    /**
     * Only onActivityResult sets this, and nothing clears it, so it keeps the booking id of the
     * most recent accepted scan.
     */
    private var strBookingId:String? = null
    /**
     * True when the pending detail request came from a scan and false when it came from a row tap;
     * the detail observer reads it when it opens the next screen.
     */
    private var bScanQRCodeValue:Boolean = false

    /**
     * Registered from onViewCreated until onDestroyView, so broadcasts reload the list only while
     * the fragment has a view.
     */
    private val notificationRefresh = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a "userInfo" RemoteMessage extra are ignored.
            val userInfo = intent.getParcelableExtra<RemoteMessage>("userInfo") ?: return
            // Reloads only for notifications that have a title, and skips the one whose title is
            // the featured-store subscription expiry message.
            if (userInfo.notification != null && userInfo.notification!!.title != null && userInfo.notification!!.title != "ethrift subscription for featured store has been expired"){
                fetchSellerConfirmList()
            }
        }

    }

    companion object {
        fun newInstance(): SellerHHConfirmFragment {
            return SellerHHConfirmFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.seller_hhconfirm_fragment, container, false)
        fabQRReadBtn = view.findViewById<FloatingActionButton>(R.id.fabScanQr)
        fabQRReadBtn.setOnClickListener {
            scanQRCode()
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context!! requires the fragment to be attached when onCreate runs.
        val factory = InjectorUtils.provideSellerHHConfirmViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory)
            .get(SellerHHConfirmViewModel::class.java)
        // The observers use the fragment, not its view, as lifecycle owner, so they are added once
        // per fragment instance and are not added again each time the view is recreated.
        initObserver()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            val intentFilter = IntentFilter("notificationReceived")
            activity!!.registerReceiver(notificationRefresh, intentFilter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            // Mirrors the registration in onViewCreated; both steps depend on activity being
            // non-null at that moment.
            activity!!.unregisterReceiver(notificationRefresh)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager can call this before onCreate, so fetching without this check would
        // hit an uninitialized viewModel.
        if (isVisibleToUser && this::viewModel.isInitialized){
            fetchSellerConfirmList()
        }
    }

    override fun onResume() {
        super.onResume()
        // This can run in the same pass as the visibility hint, giving two list requests in a row;
        // each result rebuilds the adapter.
        fetchSellerConfirmList()
    }

    /**
     * Builds a new adapter for every list result instead of updating the old one, so each load
     * replaces the whole list on screen.
     */
    private fun setupHaveAndHoldRecyclerView(requestList: MutableList<HaveNHoldData>) {
        adapter =  SellerHHConfirmListAdapter(this.context, requestList, this)
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).setHasFixedSize(false)
        view!!.findViewById<RecyclerView>(R.id.rvHaveAndHold).adapter = adapter
        adapter.notifyDataSetChanged()
    }


    /**
     * Rows report clicks with the sender "item" and the order id as a String; any other sender or
     * data type is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if (sender is String && sender == "item") {
            if (data != null && data is String){
                // Clearing the scan flag makes a tapped row open the detail screen in non-scan
                // mode.
                bScanQRCodeValue = false
                fetchSellerHHDetail(data)
            }
        }
    }

    private fun scanQRCode() {
        requestCameraAndStoragePermission()
    }

    /**
     * Requesting multiple permissions (storage and camera) at once
     * This uses multiple permission model from dexter
     * On permanent denial opens settings dialog
     */
    private fun requestCameraAndStoragePermission() {
        // onSameThread delivers the listener callbacks on the thread that called check().
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        // The reader's result comes back to onActivityResult under REQUESTCODE
                        // 1000.
                        val intent = Intent(context, BarcodeReaderActivity::class.java)
                        startActivityForResult(intent, REQUESTCODE)
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>, token: PermissionToken
                ) {
                    // Continues the request straight away without showing any rationale.
                    token.continuePermissionRequest()
                }
            }).withErrorListener(PermissionRequestErrorListener {
                Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ")
            }).onSameThread().check()
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need Permissions")
        builder.setMessage(
            "This app needs permission to use this feature. You can grant them in app settings."
        )
        builder.setPositiveButton("GOTO SETTINGS") { dialog, _ ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        // onActivityResult does not handle request code 101, so coming back from settings does
        // nothing here; the user has to tap the scan button again.
        startActivityForResult(intent, 101)
    }

    private fun fetchSellerHHDetail(orderId:String) {
        // The detail observer dismisses this dialog first, for both success and error results.
        ProgressUtils.showProgressDialog("","Loading",activity,false)
        viewModel.fetchUserHaveAndHoldDetail(orderId)
    }

    private fun fetchSellerConfirmList() {
        // The "confirmed" argument selects which requests to load; the result arrives in
        // sellerHHRequestResult.
        viewModel.fetchUserHaveAndHoldRequestList("confirmed")
    }

    private fun initObserver(){
        viewModel.sellerHHRequestResult.observe(this, android.arch.lifecycle.Observer
        { data ->
            Log.d("DATA",Gson().toJson(data))
            // Each result is a pair with the response in first and an error in second. A non-null
            // error shows a generic toast and leaves the current list as it is.
            if (data!!.second != null) {
                showToast("Oops! Something went wrong")
            } else {
                Log.d("UserHHRequestList","data: "+Gson().toJson(data.first!!))
                val result:HaveNHoldOrderResponse = data.first!!
                // A null data list becomes an empty list, which clears the screen.
                setupHaveAndHoldRecyclerView(result.data.orEmpty().toMutableList())
            }
        })

        viewModel.sellerHHDetailResult.observe(this, android.arch.lifecycle.Observer
        { data ->
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA",Gson().toJson(data))
            if (data!!.second != null) {
                showToast("Oops! Something went wrong")
            } else {
                Log.d("UserHHRequestDetail","data: "+Gson().toJson(data.first!!))
                val result:HaveNHoldOrderDetailResponse = data.first!!
                // A status of 0 means the server refused the request, so its error text is shown
                // instead of opening the detail screen.
                if (result.status == 0){
                    showToast(result.error)
                }else{
                    // Only a HaveNHoldData payload is forwarded; any other payload does nothing.
                    if (result.data is HaveNHoldData){
                        var bundle = Bundle()
                        bundle.putSerializable("DATA", result.data as Serializable)
                        bundle.putString("SelectedTab","Confirmed")
                        bundle.putString("BookingID",strBookingId)
                        bundle.putBoolean("ScanQRCode",bScanQRCodeValue)
                        // The bundle carries the order under "DATA", the tab name, the booking id
                        // (null until a scan has been accepted) and the scan flag.
                        showNextScreen(ShopperHHProductActivity::class.java,bundle)
                    }
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes, such as 101 from the settings screen, are
        // ignored.
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // scanned value is "bookingId,orderId"
            val dataValue:List<String> =  data!!.getStringExtra("result").split(",")
            // For example, the value "B12,O34" sets the booking id to B12 and loads the detail for
            // O34. A value without a comma gives one element and is dropped, and any parts after
            // the second are ignored.
            if(dataValue.size > 1){
                strBookingId = dataValue[0]
                bScanQRCodeValue = true
                fetchSellerHHDetail(dataValue[1])
            }
        }

    }

}

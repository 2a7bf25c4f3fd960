/*
 * Lets a shopper report a have-and-hold product as spam. onCreate takes a HaveNHoldData from the
 * intent bundle, builds a ShopperHHProductReportViewModel through InjectorUtils and wires the
 * report button. reportSpam checks the message and the ids, shows a progress dialog and asks the
 * view model to send the report. The outcome arrives later on reoprtToAdminResult, where
 * initObserver closes the progress dialog and shows either a success dialog or a toast. Confirming
 * the success dialog finishes the activity.
 */
package com.zenrolio.ethriftdmo.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.activity.ShopperHHProductReportViewModel
import com.google.gson.Gson

class ShopperHHProductReportActivity : BaseActivity(), PopupButtonCallback {

    //Variables
    private lateinit var etMessage: EditText

    //HaveNHold Data
    private lateinit var mHaveNHoldData: HaveNHoldData

    //ViewModel
    private lateinit var viewModel: ShopperHHProductReportViewModel

    private var successDialog: SuccessAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopper_hh_report_spam)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.title_report_spam)

        etMessage = findViewById(R.id.et_report_message)

        val dataBundle = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA")
        // The cast throws if "DATA" is missing or not a HaveNHoldData, so reportSpam reads it
        // without a null check.
        mHaveNHoldData = dataBundle as HaveNHoldData

        val factory = InjectorUtils.provideShopperHHProductReportViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(ShopperHHProductReportViewModel::class.java)

        findViewById<DosisTextView>(R.id.btn_report).setOnClickListener {
            reportSpam()
        }

        // Observing starts before the button can send any report.
        initObserver()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // No items are inflated, so only the up button reaches onOptionsItemSelected.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun reportSpam() {

        val message = etMessage.text.toString()

        val orderID = mHaveNHoldData.orderID
        val storeID = mHaveNHoldData.storeID
        val productID = mHaveNHoldData.productID
        val productOptionID : String? = mHaveNHoldData.productOptionID

        // Only an empty message is rejected; text made only of spaces passes.
        if (message == "") {
            showToast("please enter the message")
            return
        }

        // A missing id stops here, before the progress dialog opens, so no dialog is left showing.
        if (orderID == null || storeID == null || productOptionID == null || productID == null) {
            showToast("data error")
            return
        }
        // Closed only in the observer, so it stays up until reoprtToAdminResult emits.
        ProgressUtils.showProgressDialog("", "Loading",this, false)

        viewModel.reportToAdmin(orderID, storeID, productID, productOptionID, "Report Spam", message)

    }

    private fun showSuccessAlertDialog(message: String) {
        // Dismisses any earlier dialog first, so at most one success dialog is held.
        hideSuccessAlertDialog()

        // Passes this activity as the PopupButtonCallback; the tag 200 is ignored by both
        // callbacks below.
        successDialog = SuccessAlertDialog.newInstance(this, "Success", message, "OK",this, 200)
        successDialog!!.show(supportFragmentManager, "success_dialog")
    }

    private fun hideSuccessAlertDialog() {
        if (successDialog != null) successDialog!!.dismiss()
    }


    override fun onPositiveButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
        finish()
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
    }

    private fun initObserver() {
        viewModel.reoprtToAdminResult.observe(this, Observer {
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", "${Gson().toJson(it)}")
            // When second is null, first is taken as a StringResponse; any non-null second shows a
            // generic error toast.
            if (it!!.second == null) {
                val data = it.first!!
                Log.d("Report To Admin", "data: ${Gson().toJson(data)}")
                data as StringResponse

                // A nonzero status counts as success; status 0 shows the response's error text.
                if (data.status != 0) {
                    showSuccessAlertDialog("Issue reported to the Admin! He will contact you soon.")
                } else {
                    showToast(data.error)
                }
            } else showToast("Oops! Something went wrong")
        })
    }
}

/*
 * Sends a shopper's report on an ordered product to ShopperHHProductReportRepository. The
 * repository's response and error are published together as one Pair in reoprtToAdminResult for
 * the screen to observe.
 */
package com.zenrolio.ethriftdmo.viewmodel.activity

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.Log

import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.repository.ShopperHHProductReportRepository

import javax.inject.Inject

class ShopperHHProductReportViewModel @Inject constructor(
    private val shopperHHProductReportRepository: ShopperHHProductReportRepository
) : ViewModel() {

    val reoprtToAdminResult = MutableLiveData<Pair<StringResponse?, Error?>>()

    fun reportToAdmin(
        orderID: String,
        storeID: String,
        productID: String,
        productionOptionID: String,
        title: String,
        message: String
    ) {
        // A debug log entry is written on every call before the request goes out, whatever the
        // outcome.
        Log.d("Report To Amnin", "Report To Amnin Called")
        shopperHHProductReportRepository.reportToAdmin(
            orderID,
            storeID,
            productID,
            productionOptionID,
            title,
            message
        ) { response, error ->
            reoprtToAdminResult.value = (response to error)

        }
    }
}

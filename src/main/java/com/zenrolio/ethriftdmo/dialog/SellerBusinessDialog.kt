package com.zenrolio.ethriftdmo.dialog

import android.content.Context

import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback

/**
 * Explains one business type of the seller sign-up: its info title and message, shown as
 * FeatureShopDialog shows its own. Its OK button reports onPositiveButtonClicked(tag); the host
 * dismisses it.
 */
class SellerBusinessDialog : FeatureShopDialog() {

    companion object {

        fun newInstance(mContext: Context?,
                        title: String?,
                        message: String?,
                        popupButtonCallback: PopupButtonCallback,
                        popupItemClickCallback: PopupItemClickCallback,
                        tag: Int): SellerBusinessDialog {
            val dialog = SellerBusinessDialog()
            return with(dialog) { setUp(mContext, title, message, popupButtonCallback, popupItemClickCallback, tag) }
        }
    }
}

package com.zenrolio.ethriftdmo.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback

open class
/**
 * Explains featuring the store locally: a title with the price and a message. Its OK button reports
 * onPositiveButtonClicked(tag); the host dismisses it.
 */
FeatureShopDialog : DialogFragment() {

    private var mContext: Context? = null
    private var title: String? = null
    private var message: String? = null

    lateinit var popupButtonCallback: PopupButtonCallback
    lateinit var popupItemClickCallback: PopupItemClickCallback

    private var tag: Int = 0

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A copy that the system rebuilds (after a rotation, say) has lost what newInstance gave
        // it, and no host holds it any more, so it closes before it shows.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        val view = inflater.inflate(R.layout.dialog_feature_shop, container, false)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message
        view.findViewById<TextView>(R.id.tvButton).setOnClickListener { popupButtonCallback.onPositiveButtonClicked(tag) }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    /** Gives the dialog what it shows and whom it tells; newInstance of this dialog and its subclasses. */
    internal fun <T : FeatureShopDialog> T.setUp(mContext: Context?,
                                                 title: String?,
                                                 message: String?,
                                                 popupButtonCallback: PopupButtonCallback,
                                                 popupItemClickCallback: PopupItemClickCallback,
                                                 tag: Int): T {
        this.mContext = mContext
        this.title = title
        this.message = message
        this.popupButtonCallback = popupButtonCallback
        this.popupItemClickCallback = popupItemClickCallback
        this.tag = tag
        return this
    }

    companion object {

        fun newInstance(mContext: Context?,
                        title: String?,
                        message: String?,
                        popupButtonCallback: PopupButtonCallback,
                        popupItemClickCallback: PopupItemClickCallback,
                        tag: Int): FeatureShopDialog {
            val dialog = FeatureShopDialog()
            return with(dialog) { setUp(mContext, title, message, popupButtonCallback, popupItemClickCallback, tag) }
        }
    }
}

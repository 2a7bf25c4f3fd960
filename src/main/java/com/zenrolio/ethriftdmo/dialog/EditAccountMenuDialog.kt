/*
 * Shows a full-width menu of account-editing options whose labels depend on the vendor ID given to
 * newInstance, and passes the user's choice on to the host's item callback. The dialog hands
 * itself to the list adapter as its click callback, so taps come back through onItemClick, which
 * forwards an index tagged "edit_dialog", while the close icon sends its own pair. Setup lives in
 * plain fields set by newInstance rather than in arguments, so the dialog must be made through
 * newInstance.
 */
package com.zenrolio.ethriftdmo.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.recyclerview.EditAccountOptionsListAdapter

class
EditAccountMenuDialog : DialogFragment(), RecyclerItemClickCallback {

    // The caller's Context from newInstance, not the fragment's own; the layout manager and list
    // adapter are built with it.
    private var mContext: Context? = null

    private var ivClose: ImageView? = null
    private var rvOptions: RecyclerView? = null

    lateinit var popupButtonCallback: PopupButtonCallback
    // Receives both the forwarded option index and the close icon's ("schedule", "proceed") pair;
    // being lateinit, it throws if read on an instance not made by newInstance.
    lateinit var popupItemClickCallback: PopupItemClickCallback

    private var tag:Int = 0
    // Selects the option labels in onCreateView and the index mapping in onItemClick; only "1" to
    // "4" are handled.
    private var vendorID:String? = null

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Widens the window to match its parent and fits its height to the content, on each
            // onStart.
            dialog.window!!.setLayout(width, height)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A copy that the system rebuilds (after a rotation, say) has lost what newInstance gave
        // it, and no host holds it any more, so it closes before it shows.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        val view = inflater.inflate(R.layout.dialog_edit_account_menu, container, false)

        ivClose = view.findViewById(R.id.ivClose) as ImageView
        rvOptions = view.findViewById(R.id.rvOptions) as RecyclerView
        rvOptions!!.setHasFixedSize(false)
        val llm = LinearLayoutManager(mContext)
        rvOptions!!.layoutManager = llm
        rvOptions!!.setHasFixedSize(true)

        val list = ArrayList<String>()

        // Vendors 1 to 3 get five labels in the same slots, differing only in the pictures and
        // details wording; vendor 4 gets two; any other ID, null included, leaves the list empty.
        when (vendorID) {
            "1" -> {
                list.add("Contact Info")
                list.add("Address & Hours")
                list.add("Store Pictures")
                list.add("Sales & Offers")
                list.add("Store Details")
            }
            "2" -> {
                list.add("Contact Info")
                list.add("Address & Hours")
                list.add("Boutique Pictures")
                list.add("Sales & Offers")
                list.add("Boutique Details")
            }
            "3" -> {
                list.add("Contact Info")
                list.add("Address & Hours")
                list.add("Event Pictures")
                list.add("Sales & Offers")
                list.add("Event Details")
            }
            "4" -> {
                list.add("Contact Info")
                list.add("Single Item Info")
            }
        }

        val adapter = EditAccountOptionsListAdapter(mContext, list, this)
        rvOptions!!.adapter = adapter

        // This listener does not dismiss the dialog itself.
        ivClose!!.setOnClickListener { popupItemClickCallback.onItemClick("schedule", "proceed") }

        return view
    }

    override fun onItemClick(data: Any?, sender: Any?) {

        // Non-Int data is ignored.
        if (data is Int) {
            // For vendors 1 to 3 the value passes through unchanged, so 3 goes out as 3, the slot
            // of "Sales & Offers"; for any other ID nothing is forwarded.
            when (vendorID) {
                "1","2","3" -> popupItemClickCallback.onItemClick(data, "edit_dialog")
                // vendor 4 has only two options; its first one maps to index 0, its second to index 4
                "4" -> if (data == 1) {
                    popupItemClickCallback.onItemClick(4, "edit_dialog")
                } else if (data == 0) {
                    popupItemClickCallback.onItemClick(0, "edit_dialog")
                }
            }
        }
    }

    companion object {

        fun newInstance(mContext: Context,
                        popupButtonCallback: PopupButtonCallback,
                        popupItemClickCallback: PopupItemClickCallback,
                        tag: Int,
                        vendorID:String): EditAccountMenuDialog {
            val dialog = EditAccountMenuDialog()
            dialog.mContext = mContext
            dialog.popupButtonCallback = popupButtonCallback
            dialog.popupItemClickCallback = popupItemClickCallback
            dialog.tag = tag
            dialog.vendorID = vendorID
            return dialog
        }
    }
}

/*
 * Shows a full-width dialog listing a business's opening hours for each day, Monday through
 * Sunday, in 12-hour form. The BusinessHour passed to newInstance becomes seven Schedule rows in
 * onCreateView, which are handed to the list adapter, and the close icon reports ("schedule",
 * "proceed") to the host's item callback. Inputs are kept in plain fields rather than arguments,
 * so the dialog must be made through newInstance before it is shown.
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
import com.zenrolio.ethriftdmo.adapter.recyclerview.ScheduleListAdapter
import com.zenrolio.ethriftdmo.model.bean.BusinessHour
import com.zenrolio.ethriftdmo.model.bean.Schedule
import com.zenrolio.ethriftdmo.util.validator.formatted12Hour

class
WorkingHoursDialog : DialogFragment() {

    private var mContext: Context? = null
    // Must be non-null, with all seven day fields set, by the time onCreateView runs, since each
    // is read with !!; a null day throws NullPointerException and the view is never built.
    private var mBusinessHour: BusinessHour? = null

    private var ivClose: ImageView? = null
    private var rvSchedule: RecyclerView? = null

    lateinit var popupButtonCallback: PopupButtonCallback
    lateinit var popupItemClickCallback: PopupItemClickCallback

    private var tag:Int = 0

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Width matches the parent and height fits the content, set again on each onStart.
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
        val view = inflater.inflate(R.layout.dialog_working_hours, container, false)

        ivClose = view.findViewById(R.id.ivClose) as ImageView
        rvSchedule = view.findViewById(R.id.rvSchedule) as RecyclerView
        rvSchedule!!.setHasFixedSize(false)
        val llm = LinearLayoutManager(mContext)
        rvSchedule!!.layoutManager = llm

        // Rows are added in week order starting Monday, which fixes the display order; each day's
        // hours go through formatted12Hour before display.
        val list = ArrayList<Schedule>()
        list.add(Schedule("Monday", mBusinessHour!!.monday!!.formatted12Hour()))
        list.add(Schedule("Tuesday", mBusinessHour!!.tuesday!!.formatted12Hour()))
        list.add(Schedule("Wednesday", mBusinessHour!!.wednesday!!.formatted12Hour()))
        list.add(Schedule("Thursday", mBusinessHour!!.thursday!!.formatted12Hour()))
        list.add(Schedule("Friday", mBusinessHour!!.friday!!.formatted12Hour()))
        list.add(Schedule("Saturday", mBusinessHour!!.saturday!!.formatted12Hour()))
        list.add(Schedule("Sunday", mBusinessHour!!.sunday!!.formatted12Hour()))

        val adapter = ScheduleListAdapter(mContext, list)
        rvSchedule!!.adapter = adapter

        // This listener does not dismiss the dialog itself.
        ivClose!!.setOnClickListener { popupItemClickCallback.onItemClick("schedule", "proceed") }

        return view
    }

    companion object {

        /**
         * The caller must then show the returned dialog; nothing here checks the hours, so a
         * missing day only surfaces in onCreateView.
         */
        fun newInstance(mContext: Context,
                        mBusinessHour: BusinessHour,
                        popupButtonCallback:PopupButtonCallback,
                        popupItemClickCallback:PopupItemClickCallback,
                        tag:Int): WorkingHoursDialog {
            val dialog = WorkingHoursDialog()
            dialog.mContext = mContext
            dialog.mBusinessHour = mBusinessHour
            dialog.popupButtonCallback = popupButtonCallback
            dialog.popupItemClickCallback = popupItemClickCallback
            dialog.tag = tag
            return dialog
        }

    }
}

/*
 * Shows an array of ages in a spinner, using one layout for both the closed field and the
 * drop-down rows, each drawn as a single TextView holding the number.
 */
package com.zenrolio.ethriftdmo.adapter.spinner

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class AgeSpinnerAdapter(context: Context,
                        @LayoutRes private val layoutResource: Int,
                        private val age: Array<Int>) : ArrayAdapter<Int>(context, layoutResource, age) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return createViewFromResource(position, convertView, parent)
    }

    /**
     * Reuses the recycled view when given one, else inflates the layout without attaching it;
     * either way the layout's root must be a TextView or the cast throws.
     */
    private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {

        val textView: TextView
        if (convertView == null) {
            textView = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
        }else {
            textView  = convertView as TextView
        }

        textView.text = ""+age[position];

        return textView
    }
}

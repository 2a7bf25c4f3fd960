/*
 * Holds a day-range filter row. A tap on its container unchecks a selected item in the
 * MULTI_SELECTION view type and selects it in every other case. Each tap is then reported to
 * OnItemSelectedListener.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterDays;

public class FilterDaysViewHolder extends RecyclerView.ViewHolder {
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;
    public TextView tvTitle;
    public RelativeLayout llContainer;
    public SelectableFilterDays mItem;
    OnItemSelectedListener itemSelectedListener;

    public FilterDaysViewHolder(View v, OnItemSelectedListener listener) {
        super(v);
        this.itemSelectedListener = listener;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        llContainer = itemView.findViewById(R.id.llContainer);
        llContainer.setOnClickListener(view -> {
            // mItem must be set before a tap; the view type comes from the adapter and decides
            // whether a second tap can deselect.
            if (mItem.isSelected() && FilterDaysViewHolder.this.getItemViewType() == FilterDaysViewHolder.MULTI_SELECTION) {
                setChecked(false);
            } else {
                setChecked(true);
            }
            itemSelectedListener.onItemSelected(mItem);
        });
    }

    /**
     * Changes only the item's selected flag; nothing in this holder redraws the row.
     */
    public void setChecked(boolean b) {
        mItem.setSelected(b);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableFilterDays item);
    }

}

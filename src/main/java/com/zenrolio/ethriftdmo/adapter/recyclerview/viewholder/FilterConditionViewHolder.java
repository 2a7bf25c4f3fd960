/*
 * Holds a filter-condition row and turns taps on its container into selection changes. In the
 * MULTI_SELECTION view type a tap on a selected row clears it; any other tap selects the row.
 * Every tap is reported to OnItemSelectedListener.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterCondition;

public class FilterConditionViewHolder extends RecyclerView.ViewHolder {
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;
    public TextView tvTitle;
    public LinearLayout llContainer;
    public ImageView ivImage;
    public SelectableFilterCondition mItem;
    OnItemSelectedListener itemSelectedListener;

    public FilterConditionViewHolder(View v, OnItemSelectedListener listener) {
        super(v);
        this.itemSelectedListener = listener;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        llContainer = itemView.findViewById(R.id.llContainer);
        ivImage = itemView.findViewById(R.id.ivImage);
        llContainer.setOnClickListener(view -> {
            // mItem must be set before a tap. For example, a selected item in SINGLE_SELECTION
            // stays selected, and the listener is still called.
            if (mItem.isSelected() && FilterConditionViewHolder.this.getItemViewType() == FilterConditionViewHolder.MULTI_SELECTION) {
                setChecked(false);
            } else {
                setChecked(true);
            }
            itemSelectedListener.onItemSelected(mItem);
        });
    }

    /**
     * Writes only to the model; no view in this holder changes, so the row's look updates only
     * when it is bound again.
     */
    public void setChecked(boolean isChecked) {
        mItem.setSelected(isChecked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableFilterCondition item);
    }
}

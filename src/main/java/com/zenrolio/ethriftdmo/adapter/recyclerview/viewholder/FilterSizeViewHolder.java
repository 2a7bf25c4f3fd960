/*
 * Holds a size filter row. A tap on its container clears a selected item in the MULTI_SELECTION
 * view type and selects it otherwise. Each tap is then reported to OnItemSelectedListener.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterSize;

public class FilterSizeViewHolder extends RecyclerView.ViewHolder {
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;
    public TextView tvTitle;
    public RelativeLayout llContainer;
    public SelectableFilterSize mItem;
    OnItemSelectedListener itemSelectedListener;

    public FilterSizeViewHolder(View v, OnItemSelectedListener listener) {
        super(v);
        this.itemSelectedListener = listener;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        llContainer = itemView.findViewById(R.id.llContainer);
        llContainer.setOnClickListener(view -> {
            // The comparison uses the adapter's view type, so single or multi behaviour is chosen
            // by the adapter; mItem must be set before a tap.
            if (mItem.isSelected() && FilterSizeViewHolder.this.getItemViewType() == FilterSizeViewHolder.MULTI_SELECTION) {
                setChecked(false);
            } else {
                setChecked(true);
            }
            itemSelectedListener.onItemSelected(mItem);
        });
    }

    /**
     * Updates only the model flag; this holder changes no view.
     */
    public void setChecked(boolean b) {
        mItem.setSelected(b);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableFilterSize item);
    }

}

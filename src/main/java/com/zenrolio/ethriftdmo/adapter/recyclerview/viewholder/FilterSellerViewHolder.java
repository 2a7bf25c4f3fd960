/*
 * Holds a seller filter row with an image and a selection tick. A tap on the container updates the
 * tick and the item's selected flag, then reports the item to OnItemSelectedListener. In the
 * MULTI_SELECTION view type a tap on a selected seller unchecks it; otherwise the tap checks it.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterSeller;

public class FilterSellerViewHolder extends RecyclerView.ViewHolder {
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;
    public TextView tvTitle;
    public LinearLayout llContainer;
    public ImageView ivImage, ivSelection;
    public SelectableFilterSeller mItem;
    OnItemSelectedListener itemSelectedListener;

    public FilterSellerViewHolder(View v, OnItemSelectedListener listener) {
        super(v);
        this.itemSelectedListener = listener;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        llContainer = itemView.findViewById(R.id.llContainer);
        ivImage = itemView.findViewById(R.id.ivCategory);
        ivSelection = itemView.findViewById(R.id.ivSelection);
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a selected seller in SINGLE_SELECTION stays checked, and an
                // unselected one becomes checked in either mode; mItem must already be set.
                if (mItem.isSelected() && FilterSellerViewHolder.this.getItemViewType() == FilterSellerViewHolder.MULTI_SELECTION) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
                itemSelectedListener.onItemSelected(mItem);
            }
        });
    }

    /**
     * Keeps the tick and the model in step; INVISIBLE hides the tick without shifting the row's
     * layout, and only this row changes.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            ivSelection.setVisibility(View.VISIBLE);
        } else
            ivSelection.setVisibility(View.INVISIBLE);

        mItem.setSelected(isChecked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableFilterSeller item);
    }
}

/*
 * Holds one selectable category row in a filter list and handles taps on it. A tap on a category
 * whose child flag is "Y" goes to the RecyclerItemClickCallback tagged "category", and the
 * selection does not change. Any other tap checks or unchecks the row and reports the item to
 * OnItemSelectedListener. Only the MULTI_SELECTION view type lets a selected row be unchecked.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.SelectableCategory;

public class FilterCategoryProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * These ids are compared with getItemViewType(), so the adapter must return them as view
     * types.
     */
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;
    public TextView tvTitle;
    public LinearLayout llContainer;
    public ImageView ivImage, ivSelection;
    /**
     * The adapter must set this before any tap, because the click handler reads it directly.
     */
    public SelectableCategory mItem;
    OnItemSelectedListener itemSelectedListener;
    RecyclerItemClickCallback recyclerItemClickCallback;

    public FilterCategoryProductViewHolder(View v,
                                           OnItemSelectedListener listener,
                                           RecyclerItemClickCallback finalRecyclerItemClickCallback) {
        super(v);
        this.itemSelectedListener = listener;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        llContainer = itemView.findViewById(R.id.llContainer);
        ivImage = itemView.findViewById(R.id.ivCategory);
        ivSelection = itemView.findViewById(R.id.ivSelection);
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null child flag is handled like any value other than "Y".
                if (mItem.isChild() == null) {
                    // A selected row in MULTI_SELECTION becomes unchecked, a selected row in
                    // SINGLE_SELECTION stays checked, and an unselected row becomes checked in
                    // both. The listener is called in every case.
                    if (mItem.isSelected() && FilterCategoryProductViewHolder.this.getItemViewType() == FilterCategoryProductViewHolder.MULTI_SELECTION) {
                        setChecked(false);
                    } else {
                        setChecked(true);
                    }
                    itemSelectedListener.onItemSelected(mItem);
                } else {
                    if (!mItem.isChild().equals("Y")) {
                        if (mItem.isSelected() && FilterCategoryProductViewHolder.this.getItemViewType() == FilterCategoryProductViewHolder.MULTI_SELECTION) {
                            setChecked(false);
                        } else {
                            setChecked(true);
                        }
                        itemSelectedListener.onItemSelected(mItem);
                    }else {
                        if(mItem.isChild().equals("Y")){
                            finalRecyclerItemClickCallback.onItemClick(mItem,"category");
                        }
                    }
                }
            }
        });


    }

    /**
     * INVISIBLE hides the tick but keeps its layout space. Only this row's tick and item change;
     * other rows are left alone.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            ivSelection.setVisibility(View.VISIBLE);
        } else
            ivSelection.setVisibility(View.INVISIBLE);

        mItem.setSelected(isChecked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableCategory item);
    }
}

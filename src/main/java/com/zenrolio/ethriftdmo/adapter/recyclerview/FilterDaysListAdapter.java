/*
 * Shows FilterDays options as selectable rows, each wrapped in a SelectableFilterDays whose flag
 * marks it as chosen; options whose id is in selectedIdList start selected. Styling is looked up
 * by row position in parallel tables for positions 0 to 4. A selected row gets white text over a
 * filled circle, and an unselected row gets the position's color over an outlined circle. Row
 * holders report selections back to the adapter, which in single-selection mode clears the other
 * rows, refreshes and then notifies the outer listener, and getSelectedItems hands the flagged
 * options to the caller.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterDaysViewHolder;
import com.zenrolio.ethriftdmo.model.bean.FilterDays;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterDays;

import java.util.ArrayList;
import java.util.List;

public class FilterDaysListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterDaysViewHolder.OnItemSelectedListener {

    private Context mContext;
    /**
     * One wrapper per option, in the order given; the position tables below style rows by this
     * order.
     */
    private List<SelectableFilterDays> selectableList;
    private List<Integer> selectedIdList;
    private boolean isMultiSelectionEnabled = false;
    FilterDaysViewHolder.OnItemSelectedListener listener;

    public FilterDaysListAdapter(Context mContext, List<FilterDays> itemList, List<Integer> selectedIdList,
                                 FilterDaysViewHolder.OnItemSelectedListener listener, boolean isMultiSelectionEnabled) {
        this.mContext = mContext;
        this.listener = listener;
        this.selectedIdList = selectedIdList;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;

        selectableList = new ArrayList<>();
        for (FilterDays item : itemList) {
            Boolean isItemFound = false;
            for (Integer id : selectedIdList) {
                // The flag turns true once any selected id matches and is never reset for that
                // item. Example: options with ids 1 to 5 and selectedIdList [1] preselect only the
                // first row.
                isItemFound = (item.getId() == id) ? true : isItemFound; //finding in array
            }
            selectableList.add(new SelectableFilterDays(item, isItemFound));
        }
    }

    @NonNull
    @Override
    public FilterDaysViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_days_list, parent, false);
        // The adapter acts as the holder's listener, so selections pass through onItemSelected
        // first.
        return new FilterDaysViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FilterDaysViewHolder mholder = (FilterDaysViewHolder) holder;
        SelectableFilterDays selectableProduct = selectableList.get(position);
        mholder.tvTitle.setText(selectableProduct.getTitle());

        // Selected rows swap to white text over the filled circle for their position; unselected
        // rows use the position's color over the outline circle.
        if (selectableProduct.isSelected()){

            mholder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            mholder.llContainer.setBackgroundDrawable(
                    getDrawableSelected(position));

        } else {

            mholder.tvTitle.setTextColor(getTintColor(position));
            mholder.llContainer.setBackgroundDrawable(
                    getDrawable(position));
        }

        // The holder keeps its wrapper for later selection events, and setChecked copies the flag
        // onto the recycled view.
        mholder.mItem = selectableProduct;
        mholder.setChecked(mholder.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        return selectableList != null ? selectableList.size() : 0;
    }

    public List<FilterDays> getSelectedItems() {
        List<FilterDays> selectedItems = new ArrayList<>();
        // Collects the selected wrappers as FilterDays in list order; the list is empty when none
        // is selected.
        for (SelectableFilterDays selectableProduct : selectableList) {
            if (selectableProduct.isSelected()) selectedItems.add(selectableProduct);
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks multi-selection rows and type 1 single-selection rows.
        if (isMultiSelectionEnabled) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onItemSelected(SelectableFilterDays selectableProduct) {
        // Single-selection pass: every other selected row is cleared, and the tapped row keeps its
        // selection only if its own flag is already set. Example: row 0 is selected and row 2 is
        // tapped with its flag set, so only row 2 stays selected.
        if (!isMultiSelectionEnabled) {
            for (SelectableFilterDays itemSelectable : selectableList) {
                if (!itemSelectable.equals(selectableProduct) && itemSelectable.isSelected()) {
                    itemSelectable.setSelected(false);
                } else if (itemSelectable.equals(selectableProduct)) {
                    if (selectableProduct.isSelected()) {
                        itemSelectable.setSelected(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
        // This refresh also runs in multi-selection mode, so a toggled row is redrawn in its new
        // colors.
        notifyDataSetChanged();

        // The outer listener is notified last, after the flags and rows are updated.
        listener.onItemSelected(selectableProduct);
    }

    /**
     * Resolved text colors for positions 0 to 4; any other position gives 0, a fully transparent
     * color.
     */
    private int getTintColor(int position) {
        int colorId = 0;
        switch (position) {
            case 0:
                colorId = mContext.getResources().getColor(R.color.color_dayGreen);
                break;
            case 1:
                colorId = mContext.getResources().getColor(R.color.color_dayBlue);
                break;
            case 2:
                colorId = mContext.getResources().getColor(R.color.color_dayOrange);
                break;
            case 3:
                colorId = mContext.getResources().getColor(R.color.color_dayRed);
                break;
            case 4:
                colorId = mContext.getResources().getColor(R.color.color_Select);
                break;

        }
        return colorId;
    }


    /**
     * Outlined circle backgrounds for unselected rows; null for positions outside 0 to 4.
     */
    private Drawable getDrawable(int position) {
        Drawable drawable = null;
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_green);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_blue);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_orange);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_red);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_grey);
                break;

        }
        return drawable;
    }

    /**
     * Filled counterparts of getDrawable, in the same position order, used for selected rows.
     */
    private Drawable getDrawableSelected(int position) {
        Drawable drawable = null;
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_green_fill);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_blue_fill);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_orange_fill);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_red_fill);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_circle_grey_fill);
                break;

        }
        return drawable;
    }


    /**
     * Resource ids matching getTintColor's order, position for position; 0 for any position
     * outside 0 to 4.
     */
    private int getTintColorResourceId(int position) {
        int colorId = 0;
        switch (position) {
            case 0:
                colorId = R.color.color_dayGreen;
                break;
            case 1:
                colorId = R.color.color_dayBlue;
                break;
            case 2:
                colorId = R.color.color_dayOrange;
                break;
            case 3:
                colorId = R.color.color_dayRed;
                break;
            case 4:
                colorId = R.color.color_Select;
                break;

        }
        return colorId;
    }


}

/*
 * Shows a fixed set of item conditions as selectable rows, each wrapped in a
 * SelectableFilterCondition whose flag marks it as chosen; conditions whose id appears in
 * selectedIdList start selected. Each row's icon, color and background are looked up by row
 * position in parallel tables for positions 0 to 4. A selected row gets a filled background with a
 * white icon and white text, and an unselected row gets the position's own color. Row holders
 * report selections back to the adapter, which in single-selection mode clears the other rows,
 * refreshes the list and then notifies the outer listener, and getSelectedItems collects the
 * flagged conditions for the caller.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterConditionViewHolder;
import com.zenrolio.ethriftdmo.model.bean.FilterCondition;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterCondition;

import java.util.ArrayList;
import java.util.List;

public class FilterConditionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FilterConditionViewHolder.OnItemSelectedListener {

    private Context mContext;
    /**
     * One wrapper per condition, in the order given; row styling expects this order to line up
     * with the five position tables below.
     */
    private List<SelectableFilterCondition> selectableList;
    private List<Integer> selectedConditionIdList;
    private boolean isMultiSelectionEnabled = false;
    FilterConditionViewHolder.OnItemSelectedListener listener;

    public FilterConditionListAdapter(Context mContext, List<FilterCondition> itemList, List<Integer> selectedIdList,
                                      FilterConditionViewHolder.OnItemSelectedListener listener, boolean isMultiSelectionEnabled) {
        this.mContext = mContext;
        this.listener = listener;
        this.selectedConditionIdList = selectedIdList;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;

        selectableList = new ArrayList<>();
        for (FilterCondition item : itemList) {
            Boolean isItemFound = false;
            // The flag turns true once any id in selectedIdList matches the item's id and is never
            // reset for that item, so order and duplicates in the list make no difference.
            // Example: conditions with ids 1 to 5 and selectedIdList [2, 4] preselect the second
            // and fourth rows.
            for (Integer id : selectedIdList) {
                isItemFound = (item.getId() == id) ? true : isItemFound; //finding in array
            }
            selectableList.add(new SelectableFilterCondition(item, isItemFound));
        }
    }

    @NonNull
    @Override
    public FilterConditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_condition_list, parent, false);
        // The adapter is the holder's selection listener, so row events pass through
        // onItemSelected before they reach the outer listener.
        return new FilterConditionViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FilterConditionViewHolder mholder = (FilterConditionViewHolder) holder;
        SelectableFilterCondition selectableProduct = selectableList.get(position);
        mholder.tvTitle.setText(selectableProduct.getTitle());
        // The icon comes from the row's position, not from the condition's id, so position 0
        // always gets condition_new whatever data is at that position.
        mholder.ivImage.setImageDrawable(
                getIcon(position));

        // A selected row gets a white icon and white text over the filled version of the
        // position's background; an unselected row uses the position's color for both over the
        // outline version.
        if (selectableProduct.isSelected()) {
            mholder.ivImage.setColorFilter(ContextCompat.getColor(mContext, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            mholder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            mholder.llContainer.setBackgroundDrawable(
                    getDrawableSelected(position));

        } else {

            // ContextCompat needs a resource id for the icon tint, while the text takes the
            // resolved color from getTintColor, so both tables must list their colors in the same
            // order.
            mholder.ivImage.setColorFilter(ContextCompat.getColor(mContext, getTintColorResourceId(position)), android.graphics.PorterDuff.Mode.SRC_IN);
            mholder.tvTitle.setTextColor(getTintColor(position));
            mholder.llContainer.setBackgroundDrawable(
                    getDrawable(position));
        }

        // setChecked copies the wrapper's flag onto the recycled holder after styling.
        mholder.mItem = selectableProduct;
        mholder.setChecked(mholder.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        return selectableList != null ? selectableList.size() : 0;
    }

    public List<FilterCondition> getSelectedItems() {
        List<FilterCondition> selectedItems = new ArrayList<>();
        // Returns the selected wrappers themselves, typed as FilterCondition, in list order; the
        // list is empty when nothing is selected.
        for (SelectableFilterCondition selectableProduct : selectableList) {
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
    public void onItemSelected(SelectableFilterCondition selectableProduct) {
        // Single-selection pass: other selected rows are cleared, and the tapped row stays
        // selected only if its flag is already set. Example: row 2 is selected and row 3 is tapped
        // with its flag set, so only row 3 remains selected.
        if (!isMultiSelectionEnabled) {
            for (SelectableFilterCondition itemSelectable : selectableList) {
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
        // This refresh runs in both modes, so a multi-selection toggle also redraws the tapped row
        // in its new colors.
        notifyDataSetChanged();

        // The listener is told only after the flags and the view are updated.
        listener.onItemSelected(selectableProduct);
    }

    /**
     * Returns resolved color ints for positions 0 to 4; any other position falls through to 0,
     * which as a color int is fully transparent.
     */
    private int getTintColor(int position) {
        int colorId = 0;
        switch (position) {
            case 0:
                colorId = mContext.getResources().getColor(R.color.color_newColor);
                break;
            case 1:
                colorId = mContext.getResources().getColor(R.color.color_greatColor);
                break;
            case 2:
                colorId = mContext.getResources().getColor(R.color.color_goodColor);
                break;
            case 3:
                colorId = mContext.getResources().getColor(R.color.color_fairColor);
                break;
            case 4:
                colorId = mContext.getResources().getColor(R.color.color_poorColor);
                break;

        }
        return colorId;
    }

    /**
     * Returns one icon for each position from 0 to 4; any other position returns null, which
     * leaves the image view empty.
     */
    private Drawable getIcon(int position) {
        Drawable drawable = null;
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.condition_new);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_great);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.condition_good);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.condition_fair);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.condition_poor);
                break;

        }
        return drawable;
    }

    /**
     * Outline background for unselected rows at positions 0 to 4; null for any other position.
     */
    private Drawable getDrawable(int position) {
        Drawable drawable = null;
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_blue);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_purple);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_green);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_yellow);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_orange);
                break;

        }
        return drawable;
    }

    /**
     * Filled version of getDrawable's table, in the same order, used for selected rows.
     */
    private Drawable getDrawableSelected(int position) {
        Drawable drawable = null;
        switch (position) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_blue_fill);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_purple_fill);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_green_fill);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_yellow_fill);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_orange_fill);
                break;

        }
        return drawable;
    }


    /**
     * Resource-id form of getTintColor's table, needed by ContextCompat.getColor; for positions
     * outside 0 to 4 it returns 0.
     */
    private int getTintColorResourceId(int position) {
        int colorId = 0;
        switch (position) {
            case 0:
                colorId = R.color.color_newColor;
                break;
            case 1:
                colorId = R.color.color_greatColor;
                break;
            case 2:
                colorId = R.color.color_goodColor;
                break;
            case 3:
                colorId = R.color.color_fairColor;
                break;
            case 4:
                colorId = R.color.color_poorColor;
                break;

        }
        return colorId;
    }
}

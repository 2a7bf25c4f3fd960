/*
 * Shows day filters as colored rows and tracks which are selected, in either single- or
 * multi-selection mode. The constructor wraps every FilterDays in a SelectableFilterDays that
 * starts selected. A tap is handled in the holder, which uses the current selection count and the
 * mode to decide whether to flip the item, then calls this adapter's onItemSelected. That method
 * clears the other items in single mode, then redraws all rows and forwards the item to the outer
 * listener. Each row's colors come from its position.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.SelectDaysItemSelectedListener;
import com.zenrolio.ethriftdmo.model.bean.FilterDays;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterDays;

import java.util.ArrayList;
import java.util.List;

public class SelectDaysOldListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SelectDaysItemSelectedListener {

    /**
     * Fixed at construction. getItemViewType reports it to holders so the click handler can tell
     * the modes apart.
     */
    private boolean isMultiSelectionEnabled = false;
    private Context mContext;
    /**
     * Built from the caller's list in the constructor, so later changes to that list are not seen
     * here.
     */
    private List<SelectableFilterDays> selectableList;


    SelectDaysItemSelectedListener listener;

    public SelectDaysOldListAdapter(Context mContext, List<FilterDays> list, SelectDaysItemSelectedListener listener, boolean isMultiSelectionEnabled) {
        this.mContext = mContext;
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        selectableList = new ArrayList<>();
        for (FilterDays days : list) {
            // Every item starts selected, so with two or more items the first tap takes the
            // holder's branch for two or more selected.
            selectableList.add(new SelectableFilterDays(days, true));
        }
    }

    @Override

    public SelectDaysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_days_old_list, parent, false);
        return new SelectDaysViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectDaysViewHolder selectDaysViewHolder = (SelectDaysViewHolder) holder;
        SelectableFilterDays filterDays = selectableList.get(position);
        selectDaysViewHolder.tvTitle.setText(filterDays.getTitle());

        // Selected rows get white text on the position's filled drawable. Unselected rows get the
        // position's tint as text color, on the drawable from getDrawableSelected.
        if (filterDays.isSelected()) {
            selectDaysViewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            selectDaysViewHolder.llContainer.setBackgroundDrawable(getDrawable(position));

        } else {
            selectDaysViewHolder.tvTitle.setTextColor(getTintColor(position));
            selectDaysViewHolder.llContainer.setBackgroundDrawable(getDrawableSelected(position));
        }
        selectDaysViewHolder.mItem = filterDays;
        // Writing the flag back to itself leaves the model unchanged; mItem must be assigned first
        // because setChecked writes into it.
        selectDaysViewHolder.setChecked(selectDaysViewHolder.mItem.isSelected());


    }


    @Override
    public int getItemCount() {
        if (selectableList == null) return 0;
        return selectableList.size();
    }

    /**
     * Returns a new list of the selected wrappers in display order, typed as FilterDays since each
     * wrapper is one.
     */
    public List<FilterDays> getSelectedItems() {
        List<FilterDays> items = new ArrayList<>();
        for (SelectableFilterDays days : selectableList) {
            if (days.isSelected()) {
                items.add(days);
            }
        }
        return items;
    }

    /**
     * Every position gets the same type, so the type acts only as a mode flag that the holder
     * reads back.
     */
    @Override
    public int getItemViewType(int position) {
        if (isMultiSelectionEnabled) {
            return SelectDaysViewHolder.MULTI_SELECTION;
        } else {
            return SelectDaysViewHolder.SINGLE_SELECTION;
        }
    }

    /**
     * In single mode, every item not equal to the tapped one is deselected. Worked case: five
     * items all selected in single mode; tapping the third leaves it selected and clears the other
     * four. Multi mode skips the loop and only redraws and notifies.
     */
    @Override
    public void onItemSelected(SelectableFilterDays item) {

        if (!isMultiSelectionEnabled) {

            for (SelectableFilterDays sItem : selectableList) {
                if (!sItem.equals(item)) {
                    if (sItem.isSelected()) {
                        sItem.setSelected(false);

                    }
                } else {
                    if (item.isSelected()) sItem.setSelected(true);
                }
            }

            notifyDataSetChanged();
        }

        notifyDataSetChanged();
        listener.onItemSelected(item);


    }


    /**
     * Positions 0 to 4 map to five color resources. Any other position falls through and yields 0.
     */
    private int getTintColor(int pos) {

        int color = 0;
        switch ((pos)) {
            case 0:
                color = mContext.getResources().getColor(R.color.color_dayGreen);
                break;
            case 1:
                color = mContext.getResources().getColor(R.color.color_dayBlue);
                break;
            case 2:
                color = mContext.getResources().getColor(R.color.color_dayOrange);
                break;
            case 3:
                color = mContext.getResources().getColor(R.color.color_dayRed);
                break;
            case 4:
                color = mContext.getResources().getColor(R.color.color_Select);
                break;


        }
        return color;
    }

    private int getTintColorResourceId(int pos) {

        int color = 0;
        switch ((pos)) {
            case 0:
                color = R.color.color_dayGreen;
                break;
            case 1:
                color = R.color.color_dayBlue;
                break;
            case 2:
                color = R.color.color_dayOrange;
                break;
            case 3:
                color = R.color.color_dayRed;
                break;
            case 4:
                color = R.color.color_Select;
                break;
        }
        return color;
    }

    /**
     * Background for unselected rows, chosen by position 0 to 4. Other positions give null,
     * leaving the row without a background.
     */
    private Drawable getDrawableSelected(int pos) {

        Drawable drawable = null;
        switch ((pos)) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_green);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_blue);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_orange);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_red);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_grey);
                break;

        }
        return drawable;
    }

    /**
     * Background for selected rows, using the drawables whose names end in _fill. The position
     * mapping matches getDrawableSelected, with null beyond 4.
     */
    private Drawable getDrawable(int pos) {

        Drawable drawable = null;
        switch ((pos)) {
            case 0:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_green_fill);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_blue_fill);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_orange_fill);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_red_fill);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_days_grey_fill);
                break;


        }
        return drawable;
    }

    /**
     * Holds a row's views and item and owns the tap rule. As an inner class it calls the adapter's
     * getSelectedItems and onItemSelected directly.
     */
    public class SelectDaysViewHolder extends RecyclerView.ViewHolder {


        public TextView tvTitle;
        public RelativeLayout llContainer;

        public SelectableFilterDays mItem;
        SelectDaysItemSelectedListener itemSelectedListener;
        public static final int SINGLE_SELECTION = 1;
        public static final int MULTI_SELECTION = 2;


        public SelectDaysViewHolder(View view, SelectDaysItemSelectedListener itemSelectedListener) {
            super(view);
            this.itemSelectedListener = itemSelectedListener;

            tvTitle = itemView.findViewById(R.id.tvTitle);
            llContainer = itemView.findViewById(R.id.llContainer);

            llContainer.setOnClickListener(v -> {

                // With fewer than two selected, a tap can only select. Tapping the lone selected
                // item does nothing, so the last selection is never cleared. Tapping an unselected
                // item selects it, and in single mode onItemSelected then clears the previous one.
                if (getSelectedItems().size() < 2) {
                    if (!mItem.isSelected()) {
                        setChecked(true);
                        onItemSelected(mItem);
                    }
                } else {
                    // With two or more selected, a tap on a selected item deselects it in multi
                    // mode; otherwise the item is selected. Worked case in multi mode: tapping
                    // selected items goes from five down to one, where the branch above stops
                    // further clearing.
                    if (mItem.isSelected() && getItemViewType() == MULTI_SELECTION) {
                        setChecked(false);
                    } else {
                        setChecked(true);

                    }
                    onItemSelected(mItem);
                }


            });
        }


        /**
         * Only writes the model flag. The colors change on the redraw that onItemSelected
         * triggers.
         */
        public void setChecked(boolean isChecked) {

            mItem.setSelected(isChecked);
        }


    }


}

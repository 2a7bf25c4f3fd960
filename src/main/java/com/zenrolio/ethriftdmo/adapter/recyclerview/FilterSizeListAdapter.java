/*
 * Shows filter sizes as round chips whose look follows a selection flag. The constructor wraps
 * each FilterSize in a SelectableFilterSize, selected when its numeric id equals one of the given
 * ids. Taps come back from each view holder to onItemSelected, which keeps at most one selection
 * when multi-selection is off, redraws, and then hands the item to the outer listener.
 * getSelectedItems reads the flags back out.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterSizeViewHolder;
import com.zenrolio.ethriftdmo.model.bean.FilterSize;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterSize;

import java.util.ArrayList;
import java.util.List;

public class FilterSizeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FilterSizeViewHolder.OnItemSelectedListener {
    private List<SelectableFilterSize> selectableList;
    private List<Integer> selectedIdList;
    private Context mContext;
    FilterSizeViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled = false;


    public FilterSizeListAdapter(Context context, List<FilterSize> filterAttributeList,
                                 List<Integer> selectedIds, FilterSizeViewHolder.OnItemSelectedListener listener, boolean isMultiSelectionEnabled) {
        this.mContext = context;
        this.listener = listener;
        this.selectedIdList = selectedIds;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.selectableList = new ArrayList<>();
        for (FilterSize size : filterAttributeList) {
            Boolean isSelected = false;
            for (Integer sizeId : selectedIds) {
                // Ids are compared by int value, so a size with id 3 is selected when the list
                // holds 3.
                if (size.getId() == sizeId.intValue()) {
                    isSelected = true;
                }
            }
            selectableList.add(new SelectableFilterSize(size, isSelected));
        }

    }

    @Override
    public FilterSizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, whatever the view type.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_size_list, parent, false);
        return new FilterSizeViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawholder, final int position) {
        FilterSizeViewHolder holder = (FilterSizeViewHolder) rawholder;
        SelectableFilterSize size = selectableList.get(position);
        holder.tvTitle.setText(size.getTitle());

        // Selected chips get white text on a filled blue circle, and others get blue text on an
        // outlined circle. Both branches set both text color and background, so a recycled view
        // never keeps the other state's look.
        if (size.isSelected()) {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.llContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_circle_blue_fill));
        } else {
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_dayBlue));
            holder.llContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_circle_blue));
        }

        // The holder keeps the wrapper so that a tap can report this exact item back.
        holder.mItem = size;
        holder.setChecked(holder.mItem.isSelected());
    }


    @Override
    public int getItemCount() {
        if (selectableList == null) {
            return 0;
        } else {
            return selectableList.size();
        }
    }


    /**
     * Returns each selected wrapper as a FilterSize in list order, or an empty list when nothing
     * is selected.
     */
    public List<FilterSize> getSelectedItems() {
        List<FilterSize> selectedItems = new ArrayList<>();
        for (SelectableFilterSize attributeSizeValue : selectableList) {
            if (attributeSizeValue.isSelected()) {
                selectedItems.add(attributeSizeValue);
            }
        }
        return selectedItems;
    }

    //to make single selection or multi-selection
    @Override
    public int getItemViewType(int position) {
        // Returns 2 for multi-selection and 1 for single selection, the same for every row. The
        // view type does not change the layout.
        if (isMultiSelectionEnabled) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void onItemSelected(SelectableFilterSize selectableFilterSize) {
        if (!isMultiSelectionEnabled) {
            // Any other selected item is cleared. For example, tapping size 2 while size 1 is
            // selected leaves only size 2 selected.
            for (SelectableFilterSize size : selectableList) {
                if (!size.equals(selectableFilterSize) && size.isSelected()) {
                    size.setSelected(false);
                } else if (size.equals(selectableFilterSize)) {
                    // The tapped item is set true only when it already reports selected, so a tap
                    // that deselected it leaves nothing selected.
                    if (selectableFilterSize.isSelected()) {
                        size.setSelected(true);
                    }
                }
            }
            notifyDataSetChanged();
        }

        notifyDataSetChanged();

        // The outer listener is called after the redraw, so the chips already show the new state.
        listener.onItemSelected(selectableFilterSize);
    }
}

/*
 * Backs a searchable seller list where each row shows a store name, an image and a check state.
 * The constructor wraps each FeaturedStore in a SelectableFilterSeller, marked selected when its
 * store id matches one of the given ids. A full list and a visible list share those same wrapper
 * objects, so selection flags survive any search. Taps come back from the view holders to
 * onItemSelected, which in single-selection mode clears other selections and then forwards the
 * seller to the outer listener. getFilter replaces the visible list with the results of a name
 * search.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterSellerViewHolder;
import com.zenrolio.ethriftdmo.model.bean.FeaturedStore;
import com.zenrolio.ethriftdmo.model.bean.SelectableFilterSeller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FilterSellerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FilterSellerViewHolder.OnItemSelectedListener,
        Filterable {
    /**
     * selectableSellerList holds every seller, and rows are bound from
     * selectableSellerListFiltered. After a filter runs, the visible list is either the full list
     * itself or a new list holding the same wrappers.
     */
    private List<SelectableFilterSeller> selectableSellerList, selectableSellerListFiltered;
    private List<Integer> selectedIdList;
    private Context mContext;
    /**
     * Outer listener that gets every tap after this adapter has updated its own selection state.
     */
    FilterSellerViewHolder.OnItemSelectedListener listener;
    private boolean isMultiSelectionEnabled = false;


    public FilterSellerListAdapter(Context context, List<FeaturedStore> list,
                                   List<Integer> selectedIds, FilterSellerViewHolder.OnItemSelectedListener listener, boolean isMultiSelectionEnabled) {
        this.mContext = context;
        this.listener = listener;
        this.selectedIdList = selectedIds;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.selectableSellerList = new ArrayList<>();
        for (FeaturedStore seller : list) {
            // Matching compares the store id string with each selected id's decimal text, so a
            // selected id 42 marks a store whose id is "42". A repeated id just sets the flag
            // again.
            Boolean isSelected = false;
            for (Integer sellerId : selectedIds) {
                if (seller.getStoreid().equals(sellerId.toString())) {
                    isSelected = true;
                }
            }
            selectableSellerList.add(new SelectableFilterSeller(seller, isSelected));
        }
        // The visible list starts with the same wrapper objects as the full list, in the same order.
        // Selections made before any filter runs are therefore kept on the full list's items.
        this.selectableSellerListFiltered = new ArrayList<>();
        for (FeaturedStore seller : list) {
            Boolean isSelected = false;
            for (Integer sellerId : selectedIds) {
                if (seller.getStoreid().equals(sellerId.toString())) {
                    isSelected = true;
                }
            }
            // The index is the visible list's current size, so pass n adds the n-th wrapper from
            // the full list rather than a new object.
            selectableSellerListFiltered.add(selectableSellerList.get(selectableSellerListFiltered.size()));
        }
    }


    @Override
    public FilterSellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so single-selection and multi-selection rows use the same layout.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category_product_list, parent, false);
        // Passing this adapter makes the holder report taps to onItemSelected below.
        return new FilterSellerViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawholder, final int position) {
        FilterSellerViewHolder holder = (FilterSellerViewHolder) rawholder;
        // Position indexes the visible list, so a row matches what the filter last published.
        SelectableFilterSeller seller = selectableSellerListFiltered.get(position);
        holder.tvTitle.setText(seller.getStorename());
        // The placeholder shows while the image loads, and the same image is shown when the load
        // fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);
        Glide.with(mContext)
                .load(seller.getStoreimage())
                .apply(options)
                .into(holder.ivImage);

        holder.mItem = seller;
        // The check state is read from the shared wrapper, so a rebound row shows whatever
        // selection the wrapper carries at that moment.
        holder.setChecked(holder.mItem.isSelected());
    }


    @Override
    public int getItemCount() {
        if (selectableSellerListFiltered == null) {
            return 0;
        } else {
            return selectableSellerListFiltered.size();
        }
    }



    /**
     * Collects selected sellers from the visible list only, and each wrapper is returned as a
     * FeaturedStore. While a search is active, a selected seller hidden by the search is left out.
     */
    public List<FeaturedStore> getSelectedItems() {
        List<FeaturedStore> selectedItems = new ArrayList<>();
        for (SelectableFilterSeller seller : selectableSellerListFiltered) {
            if (seller.isSelected()) {
                selectedItems.add(seller);
            }
        }
        return selectedItems;
    }


    //to make single selection or multi-selection
    @Override
    public int getItemViewType(int position) {
        // Returns 2 for multi-selection and 1 for single selection, the same value for every
        // position.
        if (isMultiSelectionEnabled) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void onItemSelected(SelectableFilterSeller seller) {
        // Walks the full list, not the visible one, so a selection hidden by the current search is
        // also cleared.
        if (!isMultiSelectionEnabled) {
            for (SelectableFilterSeller sellerActual : selectableSellerList) {
                if (!sellerActual.equals(seller) && sellerActual.isSelected()) {
                    sellerActual.setSelected(false);
                } else if (sellerActual.equals(seller)) {
                    if (seller.isSelected()) {
                        sellerActual.setSelected(true);
                    }
                }
            }
            // Redraws every row so that cleared check marks disappear.
            notifyDataSetChanged();
        }
        // Forwarded in both modes, after the local update.
        listener.onItemSelected(seller);
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on each call. Under android.widget.Filter, performFiltering runs on
        // a worker thread and publishResults runs on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchString = charSequence.toString();
                List<SelectableFilterSeller> resultList;
                // An empty query restores the full list object itself rather than a copy, so both
                // fields then point to one list.
                if (searchString.isEmpty()) {
                    resultList = selectableSellerList;
                } else {
                    List<SelectableFilterSeller> tempFilteredList = new ArrayList<>();

                    for (SelectableFilterSeller seller : selectableSellerList) {

                        // store name match condition
                        if (seller.getStorename().toLowerCase().contains(searchString.toLowerCase())) {
                            tempFilteredList.add(seller);
                        }
                    }

                    resultList = tempFilteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both possible results are ArrayLists.
                selectableSellerListFiltered = (ArrayList<SelectableFilterSeller>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}

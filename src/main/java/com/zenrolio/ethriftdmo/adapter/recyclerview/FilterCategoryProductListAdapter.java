/*
 * Shows categories as selectable rows by wrapping each one in a SelectableCategory whose flag
 * marks it as chosen; the category whose id equals selectedCategoryId starts selected. The adapter
 * sits between each row holder and the outer code: the holder reports taps and selections to it,
 * and it passes them on to the supplied click callback and selection listener. In single-selection
 * mode it first clears every other selected wrapper, so at most one stays selected. Text filtering
 * builds a new displayed list from the wrapper list, and because both lists hold the same wrapper
 * objects, a selection survives filtering.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.FilterCategoryProductViewHolder;
import com.zenrolio.ethriftdmo.model.bean.Category;
import com.zenrolio.ethriftdmo.model.bean.SelectableCategory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        FilterCategoryProductViewHolder.OnItemSelectedListener, RecyclerItemClickCallback, Filterable {

    private Context mContext;
    /**
     * Master list of wrappers in source order; filtering searches it and single-selection clearing
     * walks it.
     */
    private List<SelectableCategory> selectableProductList;
    /**
     * Wrappers currently displayed; binding, counting and getSelectedItems all read this list.
     */
    private List<SelectableCategory> selectableProductListFiltered;
    String selectedCategoryId;
    private boolean isMultiSelectionEnabled = false;
    RecyclerItemClickCallback recyclerItemClickCallback;
    FilterCategoryProductViewHolder.OnItemSelectedListener listener;

    public FilterCategoryProductListAdapter(Context mContext, List<Category> itemList, String selectedCategoryId,
                                            RecyclerItemClickCallback recyclerItemClickCallback,
                                            FilterCategoryProductViewHolder.OnItemSelectedListener listener, boolean isMultiSelectionEnabled) {
        this.mContext = mContext;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
        this.listener = listener;
        this.selectedCategoryId = selectedCategoryId;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;

        selectableProductList = new ArrayList<>();
        for (Category item : itemList) {
            Boolean isItemFound = false;
            // Preselection needs an exact id match: with selectedCategoryId "7", only the category
            // whose id equals "7" starts selected, and a null selectedCategoryId selects none.
            isItemFound = item.getCategoryId().equals(selectedCategoryId) ? true : false;
            selectableProductList.add(new SelectableCategory(item, isItemFound));
        }

        // This loop reuses the wrappers of selectableProductList. A selection made while either
        // list is shown is held by both lists.
        selectableProductListFiltered = new ArrayList<>();
        for (Category item : itemList) {
            Boolean isItemFound = false;
            isItemFound = item.getCategoryId().equals(selectedCategoryId) ? true : false;
            // Indexing by the filtered list's current size copies positions 0, 1, 2 and so on in
            // turn, so both lists end with the same wrappers in the same order.
            selectableProductListFiltered.add(selectableProductList.get(selectableProductListFiltered.size()));
        }
    }

    @NonNull
    @Override
    public FilterCategoryProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category_product_list, parent, false);
        // This adapter is passed twice, as the holder's selection listener and as its click
        // callback, so every holder event comes back here first.
        return new FilterCategoryProductViewHolder(itemView, this, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FilterCategoryProductViewHolder mholder = (FilterCategoryProductViewHolder) holder;
        SelectableCategory selectableProduct = selectableProductListFiltered.get(position);
        mholder.tvTitle.setText(selectableProduct.getCategoryName());

        Glide.with(mContext)
                .load(selectableProduct.getCategoryImage())
                .apply(RequestOptions.placeholderOf(R.drawable.no_image)
                        .error(R.drawable.no_image))
                .into(mholder.ivImage);

        // The holder keeps the wrapper it shows so its selection events can name it; setChecked
        // then copies the wrapper's flag onto the recycled row.
        mholder.mItem = selectableProduct;
        mholder.setChecked(mholder.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        return selectableProductListFiltered != null ? selectableProductListFiltered.size() : 0;
    }

    public List<Category> getSelectedItems() {
        List<Category> selectedItems = new ArrayList<>();
        // Only the displayed list is walked, so while a query is active, selected wrappers that
        // the query hides are left out of the result.
        for (SelectableCategory selectableCategory : selectableProductListFiltered) {
            if (selectableCategory.isSelected()) selectedItems.add(selectableCategory);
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
    public void onItemClick(Object item, Object object) {
        // Only SelectableCategory items are passed on, tagged "category" for the outer callback;
        // any other item is ignored.
        if (item instanceof SelectableCategory) {
            SelectableCategory selectableProduct = (SelectableCategory) item;
            recyclerItemClickCallback.onItemClick(selectableProduct, "category");
        }
    }


    @Override
    public void onItemSelected(SelectableCategory selectableProduct) {
        // Single-selection pass: every other selected wrapper is cleared, and the tapped one is
        // set selected only if its own flag already says so. Example: A is selected and B is
        // tapped with its flag set, so A is cleared and B stays selected; tapping to deselect
        // leaves nothing selected.
        if (!isMultiSelectionEnabled){
            for (SelectableCategory itemSelectable : selectableProductList) {
                if (!itemSelectable.equals(selectableProduct) && itemSelectable.isSelected()) {
                    itemSelectable.setSelected(false);
                } else if (itemSelectable.equals(selectableProduct)) {
                    if (selectableProduct.isSelected()) {
                        itemSelectable.setSelected(true);
                    }
                }
            }
            // A full refresh redraws the rows whose flags were cleared; in multi-selection mode no
            // refresh happens here.
            notifyDataSetChanged();
        }

        // The outer listener hears of every selection change in both modes, after any clearing.
        listener.onItemSelected(selectableProduct);
    }




    // Filterable ................
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<SelectableCategory> resultList;
                if (charString.isEmpty()) {
                    // An empty query brings back the full wrapper list object itself.
                    resultList = selectableProductList;
                } else {
                    List<SelectableCategory> filteredList = new ArrayList<>();
                    for (SelectableCategory row : selectableProductList) {

                        // case-insensitive name match
                        if (row.getCategoryName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Because these are the same wrapper objects as in the master list, selection
                // flags carry over into the new displayed list.
                selectableProductListFiltered = (ArrayList<SelectableCategory>) results.values;
                notifyDataSetChanged();
            }
        };
    }


}

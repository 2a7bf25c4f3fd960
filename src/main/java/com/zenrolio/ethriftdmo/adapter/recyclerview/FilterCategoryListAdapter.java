/*
 * Shows categories as rows with a name and a Glide-loaded image, and narrows them by a typed query
 * through the Filter it returns. The list passed in stays the search source, and a second
 * reference holds the rows currently shown. Binding and counting read only the shown list, and
 * each filter run replaces that reference before refreshing the view. A tap on a row hands its
 * category to the supplied callback, with null as the second argument.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.Category;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Source list that every filter run searches; nothing here changes it.
     */
    private List<Category> categoryList;
    /**
     * Rows currently displayed. It starts as the same list object as categoryList, so every
     * category shows before any filtering.
     */
    private List<Category> filteredCategoryList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public FilterCategoryListAdapter(Context mContext, List<Category> categoryList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.categoryList = categoryList;
        this.filteredCategoryList = categoryList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category_list, parent, false);
        return new CellViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        // Position indexes the filtered list, so after a query position 0 is the first match, not
        // the first category.
        final Category category = filteredCategoryList.get(position);
        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        cellViewHolder.tvTitle.setText(category.getCategoryName());
        // The loading placeholder and the error fallback are the same drawable, so a missing or
        // failed image still shows the no-image picture.
        Glide.with(mContext)
                .load(category.getCategoryImage())
                .apply(RequestOptions.placeholderOf(R.drawable.no_image)
                        .error(R.drawable.no_image))
                .into(cellViewHolder.ivImage);

        // The listener captures this row's category and is replaced on every rebind, so a recycled
        // view reports the category it currently shows.
        cellViewHolder.itemView.setOnClickListener(v -> recyclerItemClickCallback.onItemClick(category, null));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return filteredCategoryList != null ? filteredCategoryList.size() : 0;
    }

    // Viewholder ...
    private class CellViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private LinearLayout llContainer;
        private ImageView ivImage;


        public CellViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            llContainer = itemView.findViewById(R.id.llContainer);
            ivImage = itemView.findViewById(R.id.ivCategory);


            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    // FILTERING..................
    @Override
    public Filter getFilter() {
        // Filter runs performFiltering off the main thread and publishResults on it, so the search
        // only reads categoryList and the view changes happen in publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Category> result;
                // An empty query returns the source list object itself, which brings back every
                // row.
                if (charString.isEmpty()) {
                    result = categoryList;
                } else {
                    List<Category> filteredList = new ArrayList<>();
                    // The match is a substring test on lowercased names: the query "Sho" keeps
                    // "Shoes" and "Workshop" but drops "Bags".
                    for (Category row : categoryList) {
                        // case-insensitive name match
                        if (row.getCategoryName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // getItemCount and binding both read this field, so the new result shows only once
                // this reference is swapped and the list is refreshed.
                filteredCategoryList = (ArrayList<Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }


}

/*
 * Shows a list of categories as rows with a title and an image fetched by Glide, and reports row
 * taps to the callback given at construction. The adapter also implements that same callback
 * interface, so it can itself be handed out as a callback. Used that way, it relays only
 * SelectableCategory items onward, tagged "category".
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.ProductCategoryViewHolder;
import com.zenrolio.ethriftdmo.model.bean.Category;
import com.zenrolio.ethriftdmo.model.bean.SelectableCategory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerItemClickCallback {


    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it show only after the adapter is
     * notified. A null list counts as empty.
     */
    private List<Category> categoryList;

    RecyclerItemClickCallback recyclerItemClickCallback;

    public ProductCategoryListAdapter(Context mContext, List<Category> categoryList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
        this.categoryList = categoryList;

    }

    @Override
    public ProductCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_category_list, parent, false);
        return new ProductCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductCategoryViewHolder cellHolder = (ProductCategoryViewHolder) holder;


        final Category category = categoryList.get(position);

        cellHolder.tvTitle.setText(category.getCategoryName());
        // The listener is reset on every bind because recycled holders are reused for other
        // positions. The closure captures this position's category and passes null as the second
        // argument.
        cellHolder.itemView.setOnClickListener(view -> {
            recyclerItemClickCallback.onItemClick(category, null);
        });

        // The same drawable serves as the placeholder while loading and as the fallback when the
        // load fails.
        Glide.with(mContext)
                .load(category.getCategoryImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                )
                .into(cellHolder.ivImage);
    }

    @Override
    public int getItemCount() {
        if (categoryList == null) return 0;
        return categoryList.size();
    }

    @Override
    public void onItemClick(Object item, Object view) {
        // Items of any other type are dropped without reaching the callback.
        if (item instanceof SelectableCategory) {
            SelectableCategory selectableDistance = (SelectableCategory) item;
            recyclerItemClickCallback.onItemClick(selectableDistance, "category");

        }
    }
}

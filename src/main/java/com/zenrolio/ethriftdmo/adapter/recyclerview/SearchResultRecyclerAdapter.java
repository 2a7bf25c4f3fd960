/*
 * Renders search results from a list that mixes Product objects with other entries. Each Product
 * becomes a row with its image, a price label and a colored price background; every other entry
 * becomes an ad row with no bound data. getItemViewType picks the type from the object's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills product rows and
 * wires their taps to the callback. updateList swaps in a new list and redraws everything.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.Product;
import com.zenrolio.ethriftdmo.util.PriceAndRatingUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Typed as Object so ads and products can share one list. List order is the display order.
     */
    private List<Object> mList;

    private RecyclerItemClickCallback recyclerItemClickCallback;

    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on, so they
     * must stay distinct.
     */
    public static final int VIEW_TYPE_AD = 0;
    public static final int VIEW_TYPE_PRODUCT = 1;

    public SearchResultRecyclerAdapter(Context mContext, List<Object> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    public void updateList(List<Object> mList) {
        this.mList = mList;
        // Redraws every row, since nothing tracks which positions changed between the old and new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_PRODUCT:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_search_result_list, parent, false);
                return new CellViewHolder(view);

            case VIEW_TYPE_AD:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_list_item_ad_view, parent, false);
                return new AdViewHolder(view);
            // An unknown view type falls back to a product row, though getItemViewType only yields
            // the two defined types.
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_search_result_list, parent, false);
                return new CellViewHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's own type, which RecyclerView set from getItemViewType for
        // this position. That is why each cast below matches the holder class created for it.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_AD:
                AdViewHolder adViewHolder = (AdViewHolder) holder;


                break;

            default:
                CellViewHolder cellHolder = (CellViewHolder) holder;

                // Every non-Product entry gets the ad type, so reaching the default branch means
                // this cast succeeds.
                final Product product = (Product) mList.get(position);

                // The shown text is whatever the utility derives from the list and discount
                // prices, prefixed with "$ ".
                String productPrice = PriceAndRatingUtils.getProductPrice(product.getProductPrice(), product.getDiscountPrice());
                cellHolder.tvPrice.setText("$ " + productPrice);


                Glide.with(mContext)
                        .load(product.getProductImage())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.no_image)
                                .error(R.drawable.no_image)
                        )
                        .into(cellHolder.ivItemImage);

                cellHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerItemClickCallback.onItemClick(product, null);
                    }
                });

                // A color other than the five names handled gives a null drawable, which leaves
                // the label without a background.
                cellHolder.tvPrice.setBackground(getPriceBackground(product.getColor()));


                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of Product, ad object, Product yields types 1, 0, 1.
        if (mList.get(position) instanceof Product) {
            return VIEW_TYPE_PRODUCT;
        }

        return VIEW_TYPE_AD;
    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {


        public AdViewHolder(View view) {
            super(view);


        }

    }

    private class CellViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivItemImage;
        private TextView tvPrice;


        public CellViewHolder(View view) {
            super(view);


            ivItemImage = view.findViewById(R.id.ivItemImage);
            tvPrice = view.findViewById(R.id.tvPrice);
        }


    }

    /**
     * Maps a product's color name to one of five rectangle drawables. Matching is exact and case
     * sensitive.
     */
    private Drawable getPriceBackground(String color) {

        Drawable drawable = null;
        switch (color) {
            case "green":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_green);
                break;
            case "blue":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_blue);
                break;
            case "orange":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_orange);
                break;
            case "red":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_red);
                break;
            case "gray":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_grey);
                break;
        }

        return drawable;
    }

}

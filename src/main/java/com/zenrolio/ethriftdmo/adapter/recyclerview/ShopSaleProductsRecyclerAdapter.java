/*
 * Shows a sale list that mixes products and ad slots in one RecyclerView. getItemViewType picks
 * each row's kind by checking whether its entry is a Product, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in only the product rows, leaving ad rows as
 * inflated. The list and click callback are given at construction; updateList later swaps only the
 * list and redraws every row.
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

public class ShopSaleProductsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are untyped: any entry that is not a Product is shown as an ad row. A null list
     * reads as empty in getItemCount.
     */
    private List<Object> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;
    private Context mContext;

    /**
     * These values flow from getItemViewType into both onCreateViewHolder and onBindViewHolder, so
     * all three must agree on them.
     */
    public static final int VIEW_TYPE_AD = 0;  //广告
    public static final int VIEW_TYPE_PRODUCT = 1;    // product

    public ShopSaleProductsRecyclerAdapter(Context context, List<Object> mList,RecyclerItemClickCallback recyclerItemClickCallback){
        this.mContext = context;
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * The click callback set in the constructor stays in use; only the data changes.
     */
    public void updateList(List<Object> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type falls back to the product row layout, just like VIEW_TYPE_PRODUCT.
        switch (viewType){
            case VIEW_TYPE_AD:
                return new ShopSaleProductsRecyclerAdapter.AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_ad_view, parent, false));
            case VIEW_TYPE_PRODUCT:
                return new ShopSaleProductsRecyclerAdapter.CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_sale_product_list, parent, false));
            default:
                return new ShopSaleProductsRecyclerAdapter.CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_sale_product_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        switch (type){
            case VIEW_TYPE_AD:
                // Ad rows receive no data; their layout is shown exactly as inflated.
                ShopSaleProductsRecyclerAdapter.AdViewHolder adViewHolder = (ShopSaleProductsRecyclerAdapter.AdViewHolder) holder;
                break;
            default:
                // Every type other than VIEW_TYPE_AD is bound as a product, so this cast to
                // Product holds only because getItemViewType returns VIEW_TYPE_PRODUCT for Product
                // entries alone.
                ShopSaleProductsRecyclerAdapter.CellViewHolder viewHolder = (ShopSaleProductsRecyclerAdapter.CellViewHolder) holder;
                final Product product = (Product) mList.get(position);

                // The helper receives both prices and returns the number to show, which is
                // prefixed with "$ ".
                String productPrice = PriceAndRatingUtils.getProductPrice(product.getProductPrice(),product.getDiscountPrice());
                viewHolder.tvPrice.setText("$ "+productPrice);

                // Glide loads asynchronously and shows no_image while loading and on failure; a
                // new load into a recycled ImageView replaces its earlier request.
                Glide.with(mContext)
                        .load(product.getProductImage())
                        .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                        .into(viewHolder.ivItemImage);

                // The listener is reset on each bind, so a recycled row reports the product it
                // currently shows, with null as the second argument.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerItemClickCallback.onItemClick(product,null);
                    }
                });

                // An unmatched color name gives a null drawable, which clears the background; a
                // null name throws from the switch.
                viewHolder.tvPrice.setBackground(getPriceBackground(product.getColor()));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for a list of a Product, then some other object, then a Product, positions 0
        // and 2 report 1 and position 1 reports 0; a null entry also reports VIEW_TYPE_AD because
        // instanceof is false for null.
        return mList.get(position) instanceof Product ? VIEW_TYPE_PRODUCT : VIEW_TYPE_AD;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps no view references because ad rows are never filled in.
     */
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
            ivItemImage = (ImageView) view.findViewById(R.id.ivItemImage);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        }
    }

    /**
     * Exact lowercase names select one of five price drawables; any other name returns null, and a
     * null name throws NullPointerException.
     */
    private Drawable getPriceBackground(String typeColor) {
        switch (typeColor) {
            case "red":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_red);
            case "blue":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_blue);
            case "green":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_green);
            case "orange":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_orange);
            case "gray":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_grey);
        }
        return null;
    }
}

/*
 * Shows products in a RecyclerView where each cell has an image and a price label, and the label's
 * background is picked from the product's color name. The list and the click callback arrive
 * together through updateList, which replaces both and redraws everything; until then the item
 * count is zero. Binding builds the price text, starts an asynchronous image load into the cell,
 * and wires the whole row to report its product back through the callback.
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

public class ShopProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; it is null until the first updateList, and getItemCount
     * treats that as an empty list.
     */
    private List<Product> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;
    /**
     * Supplied by the constructor and used for every Glide load and every color or drawable lookup
     * during binding.
     */
    private Context mContext;

    public ShopProductListAdapter(Context context){
        this.mContext = context;
    }

    /**
     * The callback must be non-null, because every row click calls it without a check;
     * notifyDataSetChanged rebinds all visible rows since no finer change events are sent.
     */
    public void updateList(List<Product> list,RecyclerItemClickCallback recyclerItemClickCallback){
        this.mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_product_list, parent, false);
        return new ShopProductListAdapter.CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();

        // The cast holds because onCreateViewHolder builds only CellViewHolder.
        ShopProductListAdapter.CellViewHolder viewHolder = (ShopProductListAdapter.CellViewHolder) holder;
        final Product product = mList.get(position);

        // Both the regular and the discount price go to the helper, which decides the number
        // shown; the label then reads "$ " followed by that text.
        String productPrice = PriceAndRatingUtils.getProductPrice(product.getProductPrice(),product.getDiscountPrice());
        viewHolder.tvPrice.setText("$ "+productPrice);

        // Glide loads asynchronously, showing no_image both while loading and if the load fails;
        // loading into a recycled ImageView replaces its earlier request.
        Glide.with(mContext)
                .load(product.getProductImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(viewHolder.ivItemImage);

        // A fresh listener is set on each bind, so a recycled row always reports the product it
        // was last bound to, with null as the second callback argument.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerItemClickCallback.onItemClick(product,null);
            }
        });

        // An unmatched color name yields a null drawable, which clears the label's background; a
        // null name makes the switch throw NullPointerException.
        viewHolder.tvPrice.setBackground(getPriceBackground(product.getColor()));
    }



    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class CellViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemImage;
        private TextView tvPrice;


        public CellViewHolder(View view) {
            super(view);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            ivItemImage = (ImageView) view.findViewById(R.id.ivItemImage);

        }
    }


    /**
     * Maps the same color names to color ints, returning 0 for any other name; a null name throws
     * from the switch.
     */
    private int getTintColor(String typeColor) {
        switch (typeColor) {
            case "red":
                return mContext.getResources().getColor(R.color.color_dayRed);
            case "blue":
                return mContext.getResources().getColor(R.color.color_dayBlue);
            case "green":
                return mContext.getResources().getColor(R.color.color_dayGreen);
            case "orange":
                return mContext.getResources().getColor(R.color.color_dayOrange);
            case "gray":
                return mContext.getResources().getColor(R.color.color_Select);
        }
        return 0;
    }

    /**
     * Names are matched exactly and case-sensitively, so "Red" falls through to the null result.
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

    // 定义点击item的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}

/*
 * Fills a horizontal strip of one store's products, each cell showing an image and a price on a
 * color-coded tag. Nothing shows until updateList supplies the store, the products and the click
 * callback together, then redraws. getItemCount caps the strip at fifteen positions, and
 * getItemViewType turns the last of them into a "more" cell. onCreateViewHolder and
 * onBindViewHolder build that cell and wire it to report the store instead of a product.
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
import com.zenrolio.ethriftdmo.model.bean.HomeNormalStore;
import com.zenrolio.ethriftdmo.model.bean.Product;
import com.zenrolio.ethriftdmo.util.PriceAndRatingUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HorizontalShopRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerItemClickCallback recyclerItemClickCallback;
    private List<Product> mList;
    private HomeNormalStore mStore;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public HorizontalShopRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * All three values are set before notifying, so any bound cell has a callback, and the "more"
     * cell has a store. The product list is kept by reference.
     */
    public void updateList(HomeNormalStore store, List<Product> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        mStore = store;
        mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
        notifyDataSetChanged();
    }


    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // default is placed before the product case, so any unknown view type also gets a product
        // cell.
        switch (viewType) {
            default:
            case ITEM_TYPE_PRODUCT:
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_item_type_title, parent, false);
                return new CellViewHolder(view);
            case ITEM_TYPE_MORE:
                final View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_item_type_more, parent, false);
                return new MoreItemViewHolder(view1);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Branches on the holder's own view type rather than on position, so each cast matches the
        // holder that onCreateViewHolder built.
        int itemType = rawHolder.getItemViewType();
        switch (itemType) {
            case ITEM_TYPE_MORE:
                MoreItemViewHolder moreItemViewHolder = (MoreItemViewHolder) rawHolder;
                moreItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "more" cell passes the store, not a product, with the tag "more".
                        recyclerItemClickCallback.onItemClick(mStore, "more");
                    }
                });
                break;
            default:
            case ITEM_TYPE_PRODUCT:
                final CellViewHolder holder = (CellViewHolder) rawHolder;
                final Product product = mList.get(position);
                // PriceAndRatingUtils chooses the shown figure from the regular and discount
                // prices, and the text gets a "$ " prefix.
                String price = PriceAndRatingUtils.getProductPrice(product.getProductPrice(), product.getDiscountPrice());
                holder.tvPrice.setText("$ " + price);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image);
                Glide.with(mContext)
                        .load(product.getProductImage())
                        .apply(options
                        )
                        .into(holder.ivItemImage);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // product is a final local, so the click sends the product bound to this
                        // cell at bind time.
                        recyclerItemClickCallback.onItemClick(product, "item");
                    }
                });
                // The tag background comes from the product's color name. A name outside the five
                // known ones yields null, which removes the background.
                Drawable drawable = getPriceBackground(product.getColor());
                holder.tvPrice.setBackground(drawable);
                break;

        }
    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            // For example, 20 products give 15 positions: 0 to 13 are products and 14 is the
            // "more" cell. 8 products give 8 product cells and no "more" cell.
            if (mList.size() > 15) {
                return 15;
            } else {
                return mList.size();
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 13 are products and later positions are "more". Since the count never
        // exceeds 15, at most one "more" cell exists, and only when the list holds at least 15
        // products.
        if (position <= 13) {
            return ITEM_TYPE_PRODUCT;
        } else {
            return ITEM_TYPE_MORE;
        }

    }

    /**
     * Maps a color name to a color resource value, giving 0 for any other name.
     */
    private int getTintColor(String color) {
        int color1 = 0;
        switch (color) {
            case "green":
                color1 = mContext.getResources().getColor(R.color.color_dayGreen);
                break;
            case "blue":
                color1 = mContext.getResources().getColor(R.color.color_dayBlue);
                break;
            case "orange":
                color1 = mContext.getResources().getColor(R.color.color_dayOrange);
                break;
            case "red":
                color1 = mContext.getResources().getColor(R.color.color_dayRed);
                break;
            case "gray":
                color1 = mContext.getResources().getColor(R.color.color_Select);
                break;
        }
        return color1;
    }

    /**
     * Uses the same five color names as getTintColor, each mapped to a price-tag drawable.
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


    //View Holder Class

    private class CellViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemImage;
        private TextView tvPrice;

        public CellViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            ivItemImage = (ImageView) itemView.findViewById(R.id.ivItemImage);
        }
    }


    /**
     * Holds no child views, because the whole cell is the click target.
     */
    private class MoreItemViewHolder extends RecyclerView.ViewHolder {

        public MoreItemViewHolder(View itemView) {
            super(itemView);
        }

    }


    // View Types

    private final int
            ITEM_TYPE_PRODUCT = 0,
            ITEM_TYPE_MORE = 1;

}

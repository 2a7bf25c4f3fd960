/*
 * Binds FavoriteProduct entries to grid cells that show the name, the price on a coloured tag and
 * the variant image. Taps go to a RecyclerItemClickCallback, and the receiver tells a remove tap
 * from an open tap by the sender: the ivDelete ImageView or the cell's itemView. removeFromList
 * edits the very list the adapter was given, so the owner's list loses the entry too.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.FavoriteProduct;
import com.zenrolio.ethriftdmo.util.PriceAndRatingUtils;

import java.util.List;

/**
 * The grid of the shopper's favourite products. A tap on the remove icon reports the product with
 * that ImageView; a tap elsewhere on the cell reports it with the cell's view.
 */
public class FavouriteProductsListAdapter extends RecyclerView.Adapter<FavouriteProductsListAdapter.CellViewHolder> {

    private final Context mContext;
    /**
     * Held by reference and changed in place by removeFromList.
     */
    private final List<FavoriteProduct> mList;
    private final RecyclerItemClickCallback recyclerItemClickCallback;

    public FavouriteProductsListAdapter(Context context, List<FavoriteProduct> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = context;
        this.mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Drops the product from the grid (after the server removed it from the favourites).
     */
    public void removeFromList(FavoriteProduct product) {
        // indexOf compares with equals, so the argument must equal an entry, such as the product a
        // tap reported. A product not in the list is ignored and nothing is notified.
        int position = mList.indexOf(product);
        if (position >= 0) {
            mList.remove(position);
            // Only this cell animates out; every later cell moves up one position. This is why the
            // click handlers hold the product itself rather than its index.
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favourite_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        final FavoriteProduct product = mList.get(position);
        holder.tvProductName.setText(product.getProductName());
        // The shown text is "$ " followed by what PriceAndRatingUtils derives from the regular and
        // discount prices.
        holder.tvPrice.setText("$ " + PriceAndRatingUtils.getProductPrice(product.getProductPrice(), product.getDiscountPrice()));
        holder.tvPrice.setBackground(getPriceBackground(product.getColor()));
        // The no_image drawable shows while the picture loads and also when the load fails.
        Glide.with(mContext)
                .load(product.getVariantImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.ivItemImage);
        // Both listeners hold the product bound here, so a tap still reports the right product
        // after other cells have shifted.
        holder.ivDelete.setOnClickListener(view -> recyclerItemClickCallback.onItemClick(product, view));
        holder.itemView.setOnClickListener(view -> recyclerItemClickCallback.onItemClick(product, view));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Turns the product's colour word into a price tag background. The match is exact and
     * case-sensitive, so null, "Red" or any word other than red, blue, green or orange all give
     * grey.
     */
    private Drawable getPriceBackground(String typeColor) {
        if (typeColor == null) {
            return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_grey);
        }
        switch (typeColor) {
            case "red":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_red);
            case "blue":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_blue);
            case "green":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_green);
            case "orange":
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_orange);
            default:
                return mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_grey);
        }
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivItemImage;
        final ImageView ivDelete;
        final TextView tvPrice;
        final TextView tvProductName;

        CellViewHolder(View view) {
            super(view);
            ivItemImage = view.findViewById(R.id.ivItemImage);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvProductName = view.findViewById(R.id.tvProductName);
        }
    }
}

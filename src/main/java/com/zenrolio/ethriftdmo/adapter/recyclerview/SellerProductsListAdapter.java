/*
 * Binds Product records into rows of row_seller_product_list with name, price text, image and a
 * price background chosen by the product's colour name. The price string comes from
 * PriceAndRatingUtils using both the product and discount prices. A row tap sends the product with
 * a null tag to the RecyclerItemClickCallback. The list reference is held as given and swapped by
 * updateList.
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

import java.util.ArrayList;
import java.util.List;

public class SellerProductsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Backing rows read by index at bind and at tap time; null shows as zero rows.
     */
    private List<Product> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public SellerProductsListAdapter(Context mContext, List<Product> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Accepts only an ArrayList, unlike the constructor, and rebinds every visible row after the
     * swap.
     */
    public void updateList(ArrayList<Product> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_seller_product_list, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        CellViewHolder cellHolder = (CellViewHolder) holder;
        cellHolder.tvTitle.setText(mList.get(position).getProductName());

        // PriceAndRatingUtils decides how the regular and discount prices combine into the shown
        // text.
        String strPrice = PriceAndRatingUtils.getProductPrice(mList.get(position).getProductPrice(), mList.get(position).getDiscountPrice());

        // A dollar sign and a space are put before the text returned by the utility.
        cellHolder.tvPrice.setText("$ " + strPrice);

        // Setting this listener replaces the holder registered as click listener in its
        // constructor, so after binding a tap goes only to the RecyclerItemClickCallback, with the
        // product read at tap time.
        cellHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerItemClickCallback.onItemClick(mList.get(position), null);
            }
        });

        // no_image is shown both while loading and when the load fails, with no size override.
        Glide.with(mContext)
                .load(mList.get(position).getProductImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(cellHolder.ivItemImage);
        // The background follows the product's colour name; an unmatched name gives null, which
        // removes the background.
        cellHolder.tvPrice.setBackground(getPriceBackground(mList.get(position).getColor()));
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    private class CellViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivItemImage;
        private TextView tvTitle, tvPrice;

        public CellViewHolder(View view) {
            super(view);
            // Registers the holder for taps and long presses; a tap is later overridden by the
            // listener set in onBindViewHolder.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            ivItemImage = (ImageView) view.findViewById(R.id.ivItemImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Consumes the long press only when a position listener is set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(view, getLayoutPosition());
                return true;
            }
            return false;
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Null until SetOnItemClickListener is called; while null, long presses are not consumed.
     */
    private OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private int getTintColor(String color) {
        int color1 = 0;
        switch (color) {
            case "red":
                color1 = mContext.getResources().getColor(R.color.color_dayRed);
                break;
            case "blue":
                color1 = mContext.getResources().getColor(R.color.color_dayBlue);
                break;
            case "orange":
                color1 = mContext.getResources().getColor(R.color.color_dayOrange);
                break;
            case "green":
                color1 = mContext.getResources().getColor(R.color.color_dayGreen);
                break;
            case "gray":
                color1 = mContext.getResources().getColor(R.color.color_Select);
                break;
        }
        return color1;
    }

    /**
     * Maps a lower-case colour name to a price background drawable. Matching is exact, so "Red" or
     * any unknown name returns null. The name must not be null, because switching on a null String
     * throws NullPointerException.
     */
    private Drawable getPriceBackground(String color) {
        Drawable drawable = null;
        switch (color) {
            case "red":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_red);
                break;
            case "blue":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_blue);
                break;
            case "orange":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_orange);
                break;
            case "green":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_green);
                break;
            case "gray":
                drawable = mContext.getResources().getDrawable(R.drawable.bg_rectangle_price_grey);
                break;
        }
        return drawable;
    }
}

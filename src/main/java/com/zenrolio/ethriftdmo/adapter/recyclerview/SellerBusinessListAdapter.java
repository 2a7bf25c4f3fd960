/*
 * Lists business types as rows with a title and an image. Taps on the row and on its info icon go
 * to one callback, told apart by the tag "item" or "info". updateList replaces both the list and
 * the callback and redraws every row.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.BusinessType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SellerBusinessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * The list is kept by reference. A null list counts as empty in getItemCount.
     */
    private List<BusinessType> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public SellerBusinessListAdapter(Context mContext, List<BusinessType> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * The click listeners read the callback field at tap time, so rows already bound use the new
     * callback even before they are redrawn.
     */
    public void updateList(List<BusinessType> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_seller_business_list, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getItemViewType();

        CellViewHolder cellHolder = (CellViewHolder) holder;
        final BusinessType item = mList.get(position);
        cellHolder.tvTitle.setText(item.getTitle());

        // getResourceId is passed to Glide as the load source, with the no_image drawable used
        // both as the placeholder and on failure.
        Glide.with(mContext)
                .load(item.getResourceId())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                )
                .into(cellHolder.ivItemImage);

        // Both listeners are set on every bind, so a recycled row reports the item now at its
        // position, not the one it showed before.
        cellHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerItemClickCallback.onItemClick(item, "item");
            }
        });

        cellHolder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerItemClickCallback.onItemClick(item, "info");
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }


    /**
     * Looks up the three views once, when the row is inflated.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {


        private TextView tvTitle;
        private ImageView ivItemImage;
        private ImageView ivInfo;


        public CellViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            ivItemImage = view.findViewById(R.id.ivItemImage);
            ivInfo = view.findViewById(R.id.ivInfo);
        }

    }

}

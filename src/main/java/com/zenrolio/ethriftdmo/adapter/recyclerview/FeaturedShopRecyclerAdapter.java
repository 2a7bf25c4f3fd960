/*
 * Binds HomeFeaturedStore entries to rows that show an image, a capitalised name and an optional
 * distance. A tap on a row reports that row's store and view to a RecyclerItemClickCallback. The
 * adapter only reads the list it is given and has no method that changes it.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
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
import com.zenrolio.ethriftdmo.model.bean.HomeFeaturedStore;
import com.zenrolio.ethriftdmo.util.StringUtils;

import java.util.List;

/**
 * The horizontal strip of featured shops on the home tabs: image, name and distance. A tap
 * reports the HomeFeaturedStore with the tapped row's view.
 */
public class FeaturedShopRecyclerAdapter extends RecyclerView.Adapter<FeaturedShopRecyclerAdapter.CellViewHolder> {

    private final Context mContext;
    private final List<HomeFeaturedStore> mList;
    private final RecyclerItemClickCallback recyclerItemClickCallback;

    public FeaturedShopRecyclerAdapter(Context context, List<HomeFeaturedStore> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = context;
        this.mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_featured_shop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        final HomeFeaturedStore store = mList.get(position);
        holder.tvStoreName.setText(StringUtils.capitalize(store.getStoreName()));
        // The distance shows only when it is neither null nor empty, and it is filled into the
        // distance_miles string resource. For example, "2.5" appears as that resource's text with
        // 2.5 in its place.
        if (store.getDistance() != null && !store.getDistance().isEmpty()) {
            // Visibility must be set again each time, because a recycled holder may have been
            // hidden earlier for a store that had no distance.
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(mContext.getString(R.string.distance_miles, store.getDistance()));
        } else {
            // Hiding the view also removes any distance text left over from the store this holder
            // showed before.
            holder.tvDistance.setVisibility(View.GONE);
        }
        // The no_image drawable shows while the picture loads and also when the load fails.
        Glide.with(mContext)
                .load(store.getStoreImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.ivStoreImage);
        // The listener holds the store bound here, so the store reported always matches the row
        // that was tapped.
        holder.itemView.setOnClickListener(view -> recyclerItemClickCallback.onItemClick(store, view));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivStoreImage;
        final TextView tvStoreName;
        final TextView tvDistance;

        CellViewHolder(View view) {
            super(view);
            ivStoreImage = view.findViewById(R.id.ivStoreImage);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvDistance = view.findViewById(R.id.tvDistance);
        }
    }
}

/*
 * Binds FavouriteStore entries to grid cells showing the image, the capitalised name and the city.
 * Taps go to a RecyclerItemClickCallback with the tapped view as sender, so the receiver can tell
 * the remove icon from the cell. The boutique, event and single-item favourite adapters extend
 * this class without adding anything, so a change here changes all four grids.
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
import com.zenrolio.ethriftdmo.model.bean.FavouriteStore;
import com.zenrolio.ethriftdmo.util.StringUtils;

import java.util.List;

/**
 * The grid of the shopper's favourite stores: image, name and city. A tap on the remove icon
 * reports the store with that ImageView; a tap elsewhere on the cell reports it with the cell's
 * view.
 */
public class FavouriteStoreListAdapter extends RecyclerView.Adapter<FavouriteStoreListAdapter.CellViewHolder> {

    private final Context mContext;
    /**
     * Held by reference; removeFromList changes it in place, so the caller's list loses the entry
     * as well.
     */
    private final List<FavouriteStore> mList;
    private final RecyclerItemClickCallback recyclerItemClickCallback;

    public FavouriteStoreListAdapter(Context context, List<FavouriteStore> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = context;
        this.mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Drops the store from the grid (after the server removed it from the favourites).
     */
    public void removeFromList(FavouriteStore store) {
        // indexOf uses the store's equals. A store that is not in the list is ignored and nothing
        // is notified.
        int position = mList.indexOf(store);
        if (position >= 0) {
            mList.remove(position);
            // Animates only this cell; every later cell shifts up one position.
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favourite_store_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        final FavouriteStore store = mList.get(position);
        holder.tvStoreName.setText(StringUtils.capitalize(store.getStorename()));
        // A null city becomes an empty string, so a recycled cell never keeps the city of an
        // earlier store.
        holder.tvAddress.setText(store.getCity() == null ? "" : store.getCity());
        // The no_image drawable shows while the picture loads and also when the load fails.
        Glide.with(mContext)
                .load(store.getStoreimage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.ivStore);
        // Both listeners hold this store object rather than its position, so a tap still reports
        // the right store after removals shift the cells.
        holder.ivDelete.setOnClickListener(view -> recyclerItemClickCallback.onItemClick(store, view));
        holder.itemView.setOnClickListener(view -> recyclerItemClickCallback.onItemClick(store, view));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return mList == null ? 0 : mList.size();
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivStore;
        final ImageView ivDelete;
        final TextView tvStoreName;
        final TextView tvAddress;

        CellViewHolder(View view) {
            super(view);
            ivStore = view.findViewById(R.id.ivStore);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvAddress = view.findViewById(R.id.tvAddress);
        }
    }
}

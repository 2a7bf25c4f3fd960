/*
 * Binds AddProductImage slots to rows, loads each slot's image file with Glide, and forwards every
 * tap to a RecyclerItemClickCallback. The list is kept by reference, not copied, so changes its
 * owner makes to it appear after a notify call on this adapter.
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
import com.zenrolio.ethriftdmo.model.bean.AddProductImage;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The image slots of the product form. A filled slot shows its image file, an empty one an "Add"
 * word. A tap reports the slot's index (0 for the first) as an Integer, tagged "image".
 */
public class AddItemImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * An entry whose image file is null counts as an empty slot.
     */
    private List<AddProductImage> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public AddItemImageRecyclerAdapter(Context mContext, List<AddProductImage> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_item_image, parent, false);
        return new ImageSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageSlotViewHolder slotHolder = (ImageSlotViewHolder) holder;
        AddProductImage item = mList.get(position);
        if (item.getImageFile() != null) {
            slotHolder.tvAddImage.setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImageFile()).into(slotHolder.ivProductImage);
        } else {
            Glide.with(mContext).clear(slotHolder.ivProductImage);
            slotHolder.ivProductImage.setImageDrawable(null);
            slotHolder.tvAddImage.setVisibility(View.VISIBLE);
        }
        // The position is read at tap time, not at bind time, so it stays right after inserts or
        // removals. It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        slotHolder.itemView.setOnClickListener(view ->
                recyclerItemClickCallback.onItemClick(slotHolder.getAdapterPosition(), "image"));
    }

    @Override
    public int getItemCount() {
        // A null list shows no slots instead of throwing.
        if (mList == null) return 0;
        return mList.size();
    }

    private class ImageSlotViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProductImage;
        private TextView tvAddImage;

        ImageSlotViewHolder(View view) {
            super(view);
            ivProductImage = view.findViewById(R.id.ivProductImage);
            tvAddImage = view.findViewById(R.id.tvAddImage);
        }
    }
}

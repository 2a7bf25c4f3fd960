/*
 * Finds and exposes the title, container and image views of a product-category row so an adapter
 * can fill them in. It keeps no data of its own and sets no click handling.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;

public class ProductCategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public LinearLayout llContainer;
    public ImageView ivImage;

    public ProductCategoryViewHolder(View v) {
        super(v);
        tvTitle=  itemView.findViewById(R.id.tvTitle);
        llContainer=  itemView.findViewById(R.id.llContainer);
        ivImage=  itemView.findViewById(R.id.ivCategory);

    }
}

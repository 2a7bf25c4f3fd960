/*
 * Shows each string of the list as a crumb followed by a separator, except the last crumb. When
 * clickable, a tap on a crumb's text sends that crumb's index to a RecyclerItemClickCallback.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;

import java.util.ArrayList;

/**
 * A breadcrumb trail, e.g. "Category > Clothes > Shirts". When clickable, a tap on a crumb
 * reports its position as a string ("0" for the root) with the sender "breadcrumb".
 */
public class BreadCrumbsListAdapter extends RecyclerView.Adapter<BreadCrumbsListAdapter.CellViewHolder> {

    private final Context context;
    private final ArrayList<String> mList;
    private final RecyclerItemClickCallback recyclerItemClickCallback;
    private final boolean clickable;

    public BreadCrumbsListAdapter(Context context, ArrayList<String> list,
                                  RecyclerItemClickCallback recyclerItemClickCallback, boolean clickable) {
        this.context = context;
        this.mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
        this.clickable = clickable;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, not the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.row_bread_crumbs_list, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position));
        // Only the last crumb hides its separator. With three crumbs, positions 0 and 1 show one
        // and position 2 does not.
        holder.tvSeparator.setVisibility(position < mList.size() - 1 ? View.VISIBLE : View.GONE);
        if (clickable) {
            // The listener sits on the title only, so the separator cannot be tapped. The index is
            // read at tap time and sent as a String, so the receiver has to parse it.
            holder.tvTitle.setOnClickListener(v ->
                    recyclerItemClickCallback.onItemClick(String.valueOf(holder.getAdapterPosition()), "breadcrumb"));
        } else {
            // No callback is ever called here, so the callback may be null when clickable is
            // false.
            holder.tvTitle.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check here, so the list must not be null.
        return mList.size();
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvSeparator;

        CellViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSeparator = itemView.findViewById(R.id.tvSeparator);
        }
    }
}

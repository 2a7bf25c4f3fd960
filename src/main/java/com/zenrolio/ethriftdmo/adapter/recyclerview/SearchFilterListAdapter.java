/*
 * Shows search filters as tappable rows whose checked state lives on each SearchFilter. A tap
 * toggles the row's item through its holder, which recolors the row and writes the flag into the
 * model. The holder then calls back into this adapter, which unchecks every other item not equal
 * to the tapped one, redraws all rows and finally hands the tapped item to the outer listener. The
 * adapter thus sits between each row and the listener given at construction.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder.OnItemSelectedListener;
import com.zenrolio.ethriftdmo.model.bean.SearchFilter;

import java.util.List;

public class SearchFilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnItemSelectedListener {


    private Context mContext;
    private List<SearchFilter> mList;
    private OnItemSelectedListener listener;

    public SearchFilterListAdapter(Context mContext, List<SearchFilter> mList, OnItemSelectedListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search_filter_list, parent, false);
        return new CellViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getItemViewType();
        SearchFilter searchFilter = mList.get(position);
        CellViewHolder cellHolder = (CellViewHolder) holder;
        cellHolder.tvTitle.setText(searchFilter.getTitle());
        // mItem must be set before setChecked, since setChecked writes the flag into mItem.
        // Binding from the model's own flag restores the right colors on a recycled row.
        cellHolder.mItem = searchFilter;
        cellHolder.setChecked(cellHolder.mItem.isChecked());

    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * Worked case: filters A, B, C with A checked. Tapping B checks B in its holder; this loop
     * then unchecks A, leaves C unchecked and keeps B checked, so B is the only checked item when
     * the outer listener is told. Tapping B again unchecks it, and all three end up unchecked.
     */
    @Override
    public void onItemSelected(SearchFilter item) {

        for (SearchFilter sItem : mList) {
            if (!sItem.equals(item)) {
                if (sItem.isChecked()) {
                    sItem.setChecked(false);
                }
            } else {
                if (item.isChecked()) sItem.setChecked(true);
            }
        }
        // A full redraw is needed because the loop may have changed flags on rows other than the
        // tapped one.
        notifyDataSetChanged();
        listener.onItemSelected(item);


    }


    private class CellViewHolder extends RecyclerView.ViewHolder {


        private TextView tvTitle;
        private LinearLayout llContainer;
        private View line;

        SearchFilter mItem;
        OnItemSelectedListener itemSelectedListener;

        public CellViewHolder(View view, OnItemSelectedListener itemSelectedListener) {
            super(view);
            this.itemSelectedListener = itemSelectedListener;

            tvTitle = view.findViewById(R.id.tvTitle);
            llContainer = view.findViewById(R.id.llContainer);
            line = view.findViewById(R.id.line);

            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toggle runs before the adapter callback, so the adapter sees the item's
                    // new state.
                    if (mItem.isChecked()) {
                        setChecked(false);
                    } else {
                        setChecked(true);
                    }

                    itemSelectedListener.onItemSelected(mItem);

                }
            });


        }

        /**
         * Updates both the row's colors and the model flag, so callers need not set the flag
         * separately. Colors come from the adapter's context, which this inner class can reach.
         */
        public void setChecked(boolean isChecked) {
            if (isChecked) {

                llContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_ButtonVioletColor));
                line.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                llContainer.setBackgroundColor(mContext.getResources().getColor(R.color.color_filter));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_text));
                line.setBackgroundColor(mContext.getResources().getColor(R.color.color_line_divider));
            }


            mItem.setChecked(isChecked);
        }


    }

}

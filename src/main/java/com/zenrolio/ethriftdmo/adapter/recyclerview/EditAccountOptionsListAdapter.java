/*
 * Binds option labels to rows and passes each row tap to a RecyclerItemClickCallback. Rows are
 * numbered from 0 in list order, so the position a tap reports depends on the order of the labels.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;

import java.util.List;

/**
 * The labels of the seller's edit-profile menu, one row each. A tap reports the row's position
 * as an Integer, tagged "option".
 */
public class EditAccountOptionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference; changing it needs a notify call to redraw the rows.
     */
    private List<String> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public EditAccountOptionsListAdapter(Context mContext, List<String> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = mContext;
        this.mList = mList;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit_account_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder optionHolder = (OptionViewHolder) holder;
        optionHolder.tvOption.setText(mList.get(position));
        // The position is read when the row is tapped and is -1 for a row that is being removed.
        optionHolder.itemView.setOnClickListener(view ->
                recyclerItemClickCallback.onItemClick(optionHolder.getAdapterPosition(), "option"));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (mList == null) return 0;
        return mList.size();
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOption;

        OptionViewHolder(View view) {
            super(view);
            tvOption = view.findViewById(R.id.tvOption);
        }
    }
}

/*
 * Looks up the title, container and divider views of a search-filter row. It also declares a
 * listener type for reporting the SearchFilter chosen in such a list.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.model.bean.SearchFilter;

public class FilterViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private LinearLayout llContainer;
    private View line;

    public FilterViewHolder(View v) {
        super(v);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        llContainer = itemView.findViewById(R.id.llContainer);
        line = itemView.findViewById(R.id.line);
    }


    public void setChecked(boolean b) {
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SearchFilter item);
    }
}

/*
 * Shows a list of Schedule entries as rows of day and working hours, with no click handling;
 * updateList swaps the list reference and redraws every row.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.model.bean.Schedule;

import java.util.ArrayList;
import java.util.List;

public class SellerProfileBusinessHourListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held as given; null counts as zero rows.
     */
    private List<Schedule> mList;

    public SellerProfileBusinessHourListAdapter(Context mContext, List<Schedule> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Accepts only an ArrayList and rebinds all visible rows after the swap.
     */
    public void updateList(ArrayList<Schedule> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_seller_profile_business_hour_list, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScheduleViewHolder cellHolder = (ScheduleViewHolder) holder;
        // Day and hours text come straight from the Schedule fields.
        cellHolder.tvDay.setText(mList.get(position).getDay());
        cellHolder.tvWorkingHours.setText(mList.get(position).getWorkingHours());
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Public so the covariant onCreateViewHolder return type is visible outside the adapter.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDay, tvWorkingHours;

        public ScheduleViewHolder(View view) {
            super(view);
            tvDay = (TextView) itemView.findViewById(R.id.tvDay);
            tvWorkingHours = (TextView) itemView.findViewById(R.id.tvWorkingHours);
        }
    }
}

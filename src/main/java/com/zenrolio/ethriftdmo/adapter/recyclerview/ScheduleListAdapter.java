/*
 * Binds a list of schedules to rows showing each entry's day and working hours, with no click
 * handling.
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

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * The list is kept by reference. A null list is treated as empty by getItemCount.
     */
    private List<Schedule> mList;

    public ScheduleListAdapter(Context mContext, List<Schedule> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_schedule_list, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ScheduleViewHolder.
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
        // Both texts are read from the same list entry on each bind, overwriting whatever a
        // recycled row showed before.
        viewHolder.tvDay.setText(mList.get(position).getDay());
        viewHolder.tvWorkingHours.setText(mList.get(position).getWorkingHours());
    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only has to set text.
     */
    public class ScheduleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDay, tvWorkingHours;

        public ScheduleViewHolder(View view) {
            super(view);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvWorkingHours = itemView.findViewById(R.id.tvWorkingHours);

        }

    }
}

/*
 * Lists accepted have-and-hold bookings with product details and a live countdown to each
 * booking's purchase stop time. Rows come from the list given to the constructor or to updateList,
 * and tapping one sends its order id to the callback with the tag "item". The countdown end is
 * computed at bind time from the parsed stop time, the shared EThriftTimer.value and the device
 * clock, then handed to a TimerTextView that counts down by itself. A separate position-based
 * listener can be set for the view holder's click and long-click methods.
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
import com.zenrolio.ethriftdmo.model.bean.HaveNHoldData;
import com.zenrolio.ethriftdmo.service.EThriftTimer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.kitek.timertextview.TimerTextView;

public class ShopperHHConfirmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; null reads as an empty list in getItemCount.
     */
    private List<HaveNHoldData> mList;
    /**
     * Null until SetOnItemClickListener is called; the holder checks it before each call.
     */
    private ShopperHHConfirmListAdapter.OnItemClickListener mItemClickListener;
    private Context context;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public ShopperHHConfirmListAdapter(Context context, List<HaveNHoldData> list, RecyclerItemClickCallback recyclerItemClickCallback){
        this.mList = list;
        this.context = context;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    public void updateList(List<HaveNHoldData> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopper_hh_confirm_list, parent, false);
        return new ShopperHHConfirmListAdapter.CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        CellViewHolder viewHolder = (CellViewHolder) holder;
        viewHolder.tvProductName.setText(mList.get(position).getProductName());
        viewHolder.tvHaveAndHoldId.setText(mList.get(position).getBookingID());
        // Every row gets the same fixed status text rather than a value read from the entry.
        viewHolder.tvStatus.setText("Accepted");
        // The position is captured at bind time, and the order id is read from the current mList
        // when the row is tapped.
        viewHolder.itemView.setOnClickListener(view -> {
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(),"item");
        });
        // override(100,100) makes Glide decode the image at 100 by 100 pixels; no_image shows
        // while it loads.
        Glide.with(context).load(mList.get(position).getVariantImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).override(100,100))
                .into(viewHolder.ivProduct);

        // SimpleDateFormat reads the stop time in the device's default time zone, and a new
        // formatter is built on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Example: if the stop time parses to T milliseconds and EThriftTimer.value is T minus
            // 90000, the countdown ends 90 seconds after the current device time; a value above T
            // gives an end time already in the past.
            date = sdf.parse(mList.get(position).getCountdownPurchaseStopTime());
            long time = date.getTime();
            long value = EThriftTimer.value;
            // remaining time relative to the shared timer value, shifted to the local clock
            long endTime = System.currentTimeMillis() + (time - value);
            viewHolder.tvTimeLeft.setEndTime(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private ImageView ivProduct;
        private TextView tvProductName;
        private TextView tvHaveAndHoldIdTitle;
        private TextView tvHaveAndHoldId;
        /**
         * TimerTextView counts down on its own to the end time passed through setEndTime, so
         * binding only needs to set it once.
         */
        private TimerTextView tvTimeLeft;
        private TextView tvStatus;
        private ImageView ivArrow;


        /**
         * Finds each child view once at creation; the title and arrow views are looked up but not
         * changed while binding.
         */
        public CellViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvHaveAndHoldIdTitle = (TextView) view.findViewById(R.id.tvHaveAndHoldIdTitle);
            tvHaveAndHoldId = (TextView) view.findViewById(R.id.tvHaveAndHoldId);
            tvTimeLeft = (TimerTextView) view.findViewById(R.id.tvTimeLeft);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(view, getLayoutPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the forwarding off.
     */
    public void SetOnItemClickListener(ShopperHHConfirmListAdapter.OnItemClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;

    }

    // 定义点击item的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}

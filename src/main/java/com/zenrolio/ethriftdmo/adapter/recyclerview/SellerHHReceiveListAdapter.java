/*
 * Binds HaveNHoldData records into rows of row_seller_hh_received_list with product name, image, a
 * countdown to the confirm stop time, and accept and reject buttons. A row tap sends the order ID
 * tagged "item" to the RecyclerItemClickCallback and then reaches the position listener, while
 * accept and reject send the whole record tagged "accept" or "reject". The receiver of the
 * callback therefore gets different argument kinds and must tell them apart by the tag. Countdown
 * end times are derived from EThriftTimer.value and the device clock on each bind.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SellerHHReceiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing rows read by index at bind and at tap time; null means no rows.
     */
    private List<HaveNHoldData> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public SellerHHReceiveListAdapter(Context context, List<HaveNHoldData> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mList = mList;
        this.context = context;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Replaces the list and rebinds everything, restarting each row's countdown from its own
     * confirm stop time.
     */
    public void updateList(List<HaveNHoldData> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_seller_hh_received_list, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        CellViewHolder cellHolder = (CellViewHolder) holder;
        cellHolder.tvProductName.setText(mList.get(position).getProductName());
        // The row tap notifies the callback first, then runs the holder's onClick so the position
        // listener also fires when it is set.
        cellHolder.itemView.setOnClickListener((view)->{
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(),"item");
            cellHolder.onClick(view);
        });

        // Accept and reject pass the record itself rather than its order ID, looked up from mList
        // when the button is pressed.
        cellHolder.llAccept.setOnClickListener((view)->{
            recyclerItemClickCallback.onItemClick(mList.get(position),"accept");
        });

        cellHolder.llReject.setOnClickListener((view)->{
            recyclerItemClickCallback.onItemClick(mList.get(position),"reject");
        });
        Glide.with(context).load(mList.get(position).getVariantImage()).apply(new RequestOptions().placeholder(R.drawable.no_image).override(100,100)).into(cellHolder.ivProduct);

        // Parsing uses the device's default time zone; the pattern needs all six fields down to
        // the seconds.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date stopDate = format.parse(mList.get(position).getCountdownConfirmStopTime());
            long timeStopMillis = stopDate.getTime();
            // Example: a confirm stop time 120000 ms after EThriftTimer.value yields an end time
            // two minutes past the current device clock.
            long differentTime = timeStopMillis - EThriftTimer.value;

            long endTime = System.currentTimeMillis() + differentTime * 1L;
            cellHolder.tvTimeLeft.setEndTime(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Finds the row's views once per inflated layout, including the accept and reject containers
     * whose listeners are set per bind.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivProduct;
        private TextView tvProductName;
        private TimerTextView tvTimeLeft;
        private LinearLayout llAccept, llReject;
        private ImageView ivArrow;

        public CellViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            llAccept = (LinearLayout) view.findViewById(R.id.llAccept);
            llReject = (LinearLayout) view.findViewById(R.id.llReject);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
            tvTimeLeft = (TimerTextView) view.findViewById(R.id.tvTimeLeft);
            // Long presses are routed to this holder, while taps reach onClick through the bound
            // lambda.
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Consumes the long press only if a listener is registered; otherwise returns false so
            // the event continues.
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(view, getLayoutPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Position-based listener that the cancel and confirm adapters also use as their listener
     * type.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mItemClickListener;

    /**
     * The field is read at event time, so setting or clearing it takes effect for rows already
     * bound.
     */
    public void SetOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}

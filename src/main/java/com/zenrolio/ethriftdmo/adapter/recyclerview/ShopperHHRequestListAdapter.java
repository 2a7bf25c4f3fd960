/*
 * Shows a list of HaveNHoldData requests, one row each with the product image, name, booking ID,
 * order status and a countdown timer. Row taps and close-icon taps both go to the
 * RecyclerItemClickCallback given at construction, with the row's order ID and the tag "item" or
 * "cancelBtn". A row tap also reaches the optional OnItemClickListener, and so does a long press.
 * updateList swaps the whole backing list and redraws every row. Each countdown end is worked out
 * from the item's stop-time string and the shared EThriftTimer.value.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.kitek.timertextview.TimerTextView;

public class ShopperHHRequestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HaveNHoldData> mList;
    private Context context;
    /**
     * Optional listener, null until SetOnItemClickListener is called; the holder's click and
     * long-press handlers skip it while it is null.
     */
    private OnItemClickListener mItemClickListener;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public ShopperHHRequestListAdapter(Context context,
                                       List<HaveNHoldData> mList,
                                       RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mList = mList;
        this.context = context;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Keeps the caller's list reference instead of copying it, and the full notify rebinds every
     * visible row.
     */
    public void updateList(List<HaveNHoldData> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params here; RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopper_hh_request_list, parent, false);
        return new CellViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.getItemViewType();

        CellViewHolder cellViewHolder = (CellViewHolder) holder;
        cellViewHolder.tvProductName.setText(mList.get(position).getProductName());
        cellViewHolder.tvHaveAndHoldId.setText(mList.get(position).getBookingID());
        cellViewHolder.tvStatus.setText(mList.get(position).getOrderStatus());
        // Both click listeners are set again on every bind, so a recycled holder drops the
        // handlers of its previous row; they use the position captured at this bind.
        cellViewHolder.itemView.setOnClickListener(v -> {
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(), "item");
            // After the callback, the holder's own onClick passes the view and its layout position
            // to the optional listener.
            cellViewHolder.onClick(v);
        });

        cellViewHolder.ivClose.setOnClickListener(v -> {
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(), "cancelBtn");
        });

        // Glide shows no_image while loading and scales the variant image down to 100 by 100
        // pixels before putting it in the row.
        Glide.with(context)
                .load(mList.get(position).getVariantImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .override(100, 100))
                .into(cellViewHolder.ivProduct);


        try {
            @SuppressLint("SimpleDateFormat")
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(mList.get(position).getCountdownConfirmStopTime());
            // The stop time in milliseconds minus EThriftTimer.value gives the span that is added
            // to the current clock. For example, a difference of 90,000 ms makes the timer end 90
            // seconds from now.
            long startMillis = date.getTime() - EThriftTimer.value;
            cellViewHolder.tvTimeLeft.setEndTime(System.currentTimeMillis() + startMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * It is an inner class so its handlers read the adapter's current mItemClickListener. Long
     * press is wired once here, while row clicks reach onClick through the listener set in
     * onBindViewHolder.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        private TextView tvProductName, tvHaveAndHoldId, tvStatus, tvHaveAndHoldIdTitle;
        private ImageView ivProduct, ivArrow, ivClose;
        private TimerTextView tvTimeLeft;

        public CellViewHolder(View v) {
            super(v);
            ivProduct = v.findViewById(R.id.ivProduct);
            tvProductName = v.findViewById(R.id.tvProductName);
            tvHaveAndHoldIdTitle = v.findViewById(R.id.tvHaveAndHoldIdTitle);
            tvHaveAndHoldId = v.findViewById(R.id.tvHaveAndHoldId);
            tvStatus = v.findViewById(R.id.tvStatus);
            ivArrow = v.findViewById(R.id.ivArrow);
            ivClose = v.findViewById(R.id.ivClose);
            tvTimeLeft = v.findViewById(R.id.tvTimeLeft);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the position as currently laid out, which can differ from the adapter
                // position during pending updates.
                mItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(v, getLayoutPosition());
                // Returning true consumes the long press; with no listener, false leaves it
                // unhandled.
                return true;
            }
            return false;
        }
    }

}

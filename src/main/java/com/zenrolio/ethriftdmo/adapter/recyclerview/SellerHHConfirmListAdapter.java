/*
 * Binds HaveNHoldData records into rows of row_seller_hh_confirm_list with product name, booking
 * ID, image and a countdown to the purchase stop time. Each bind parses the stop time, measures it
 * against EThriftTimer.value and re-anchors the result on the device clock as the TimerTextView's
 * end time. A row tap sends the order ID with the tag "item" to the RecyclerItemClickCallback. The
 * list reference is held as given and replaced wholesale by updateList.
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

public class SellerHHConfirmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing rows, indexed by adapter position; null counts as empty.
     */
    private List<HaveNHoldData> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public SellerHHConfirmListAdapter(Context context, List<HaveNHoldData> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mList = mList;
        this.context = context;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Swaps the list and rebinds all visible rows, which also recomputes every countdown from the
     * new stop times.
     */
    public void updateList(List<HaveNHoldData> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_seller_hh_confirm_list, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        CellViewHolder cellHolder = (CellViewHolder) holder;
        cellHolder.tvProductName.setText(mList.get(position).getProductName());
        cellHolder.tvHaveAndHoldId.setText(mList.get(position).getBookingID());

        // Only the RecyclerItemClickCallback is notified here; the item is read from mList at tap
        // time using the bind-time position.
        cellHolder.itemView.setOnClickListener((view)->{
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(),"item");
        });

        Glide.with(context).load(mList.get(position).getVariantImage()).apply(new RequestOptions().placeholder(R.drawable.no_image).override(100,100)).into(cellHolder.ivProduct);
        try {
            // The pattern is parsed in the device's default time zone, and a value without the
            // seconds field throws ParseException.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date stopDate = format.parse(mList.get(position).getCountdownPurchaseStopTime());
            long timeStopMillis = stopDate.getTime();
            // Milliseconds from the reference time to the stop time. Example: a stop time 300000
            // ms after EThriftTimer.value gives an end time of now plus 300000, so the timer shows
            // five minutes; a stop time already passed gives a negative offset and an end time in
            // the past.
            long differentTime = timeStopMillis - EThriftTimer.value;

            // Adding the offset to System.currentTimeMillis lets the timer run on the device clock
            // while the remaining time follows the reference value instead of the device date.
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
     * Looks up the row's child views once per inflated layout so binds reuse them.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivProduct;
        private TextView tvProductName, tvHaveAndHoldIdTitle, tvHaveAndHoldId;
        private TimerTextView tvTimeLeft;
        private ImageView ivArrow;

        public CellViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvHaveAndHoldIdTitle = (TextView) view.findViewById(R.id.tvHaveAndHoldIdTitle);
            tvHaveAndHoldId = (TextView) view.findViewById(R.id.tvHaveAndHoldId);
            tvTimeLeft = (TimerTextView) view.findViewById(R.id.tvTimeLeft);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        }

        @Override
        public void onClick(View view) {
            // Uses the position from the current layout rather than the one captured at bind.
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

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Typed with SellerHHReceiveListAdapter's listener interface; null means position events are
     * not forwarded.
     */
    private SellerHHReceiveListAdapter.OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(SellerHHReceiveListAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}

/*
 * Binds a list of HaveNHoldData records into rows of row_seller_hh_cancel_list, showing product
 * name, booking ID, product image and a status line picked from who cancelled the entry. The
 * adapter keeps the caller's list reference, and updateList swaps it and redraws every row. A row
 * tap first sends the order ID with the tag "item" to the RecyclerItemClickCallback and then
 * forwards to the optional position listener. Long presses go only to that listener, whose type is
 * the interface declared in SellerHHReceiveListAdapter.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SellerHHCancelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing rows, read by index on every bind and again at click time; a null list shows as zero
     * rows.
     */
    private List<HaveNHoldData> mList;
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public SellerHHCancelListAdapter(Context context, List<HaveNHoldData> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mList = mList;
        this.context = context;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every visible row is rebound even
     * if only one item changed.
     */
    public void updateList(List<HaveNHoldData> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_seller_hh_cancel_list, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        CellViewHolder cellHolder = (CellViewHolder) holder;
        cellHolder.tvProductName.setText(mList.get(position).getProductName());
        cellHolder.tvHaveAndHoldId.setText(mList.get(position).getBookingID());
        // getCancelledBy is matched exactly and case-sensitively: "user" and "seller" both get
        // light green with different texts, and any other value gets the expired text in the
        // select colour.
        if(mList.get(position).getCancelledBy().equals("user")) {
            cellHolder.tvStatus.setText(R.string.user_cancel_order);
            cellHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_lightGreen));
        } else if(mList.get(position).getCancelledBy().equals("seller")) {
            cellHolder.tvStatus.setText(R.string.you_cancel_order);
            cellHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_lightGreen));
        } else {
            cellHolder.tvStatus.setText(R.string.order_expired);
            cellHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_Select));
        }

        // The lambda looks the item up in mList when tapped, using the position captured at bind,
        // then calls the holder's onClick so the position listener fires after the callback.
        cellHolder.itemView.setOnClickListener((view)->{
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(),"item");
            cellHolder.onClick(view);
        });

        // Glide shows no_image until the load finishes and decodes at 100 by 100 pixels; loading
        // into a reused ImageView replaces that view's earlier request.
        Glide.with(context).load(mList.get(position).getVariantImage()).apply(new RequestOptions().placeholder(R.drawable.no_image).override(100,100)).into(cellHolder.ivProduct);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Caches the row's child views once per inflated row; onClick is reached through the bound
     * lambda, while the long-click listener is registered here in the constructor.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivProduct;
        private TextView tvProductName, tvHaveAndHoldIdTitle, tvHaveAndHoldId, tvStatus;
        private ImageView ivArrow;

        public CellViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvHaveAndHoldIdTitle = (TextView) view.findViewById(R.id.tvHaveAndHoldIdTitle);
            tvHaveAndHoldId = (TextView) view.findViewById(R.id.tvHaveAndHoldId);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition reports the row's position in the current layout, which can differ
            // from the bind-time position if the data changed before the next layout pass.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The long press is consumed only when a listener is set; otherwise false lets the
            // event continue to other handlers.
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
     * Null until SetOnItemClickListener is called, and while null, position clicks and long
     * presses are dropped.
     */
    private SellerHHReceiveListAdapter.OnItemClickListener mItemClickListener;

    /**
     * The holder reads the field when the event happens, so a listener set after rows are bound
     * still receives their events.
     */
    public void SetOnItemClickListener(SellerHHReceiveListAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}

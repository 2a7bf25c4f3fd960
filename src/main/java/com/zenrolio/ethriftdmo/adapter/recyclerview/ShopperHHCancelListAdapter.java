/*
 * Lists cancelled have-and-hold bookings, each showing product name, booking id, image and a
 * status line chosen from the entry's cancelled-by value. The list and the click callback come
 * from the constructor, and updateList replaces the list and rebinds all rows. Tapping a row sends
 * the entry's order id to the callback with the tag "item". A second, position-based listener can
 * be set through SetOnItemClickListener, and the view holder's onClick and onLongClick forward to
 * it when one is set.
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

public class ShopperHHCancelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; a null list gives a count of zero.
     */
    private List<HaveNHoldData> mList;
    /**
     * Null until SetOnItemClickListener is called; the view holder checks for null before each
     * use.
     */
    private ShopperHHCancelListAdapter.OnItemClickListener mItemClickListener;
    private Context context;
    private RecyclerItemClickCallback recyclerItemClickCallback;


    public ShopperHHCancelListAdapter(Context context, List<HaveNHoldData> list, RecyclerItemClickCallback recyclerItemClickCallback){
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopper_hh_cancel_list, parent, false);
        return new ShopperHHCancelListAdapter.CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        CellViewHolder viewHolder = (CellViewHolder) holder;
        viewHolder.tvProductName.setText(mList.get(position).getProductName());
        viewHolder.tvHaveAndHoldId.setText(mList.get(position).getBookingID());
        // Compared case-sensitively: "user" and "seller" each pick their own message in light
        // green, and any other value shows the order_expired text in the select color; a null
        // value throws NullPointerException from equals.
        if (mList.get(position).getCancelledBy().equals("user")){
            viewHolder.tvStatus.setText(R.string.you_cancel_order);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_lightGreen));
        }else  if (mList.get(position).getCancelledBy().equals("seller")){
            viewHolder.tvStatus.setText(R.string.seller_cancel_order);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_lightGreen));
        }else {
            viewHolder.tvStatus.setText(R.string.order_expired);
            viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_Select));
        }

        // The position is captured at bind time, and the order id is looked up in whatever list
        // mList holds when the row is tapped.
        viewHolder.itemView.setOnClickListener(view -> {
            recyclerItemClickCallback.onItemClick(mList.get(position).getOrderID(),"item");
        });
        // override(100,100) makes Glide decode the image at 100 by 100 pixels whatever the view's
        // size; no_image shows while loading.
        Glide.with(context).load(mList.get(position).getVariantImage())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).override(100,100))
                .into(viewHolder.ivProduct);


    }



    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds each child view once at creation, so binding only sets values; the title and arrow
     * views are looked up but not changed while binding.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private ImageView ivProduct;
        private TextView tvProductName;
        private TextView tvHaveAndHoldIdTitle;
        private TextView tvHaveAndHoldId;
        private TextView tvStatus;
        private ImageView ivArrow;


        public CellViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvHaveAndHoldIdTitle = (TextView) view.findViewById(R.id.tvHaveAndHoldIdTitle);
            tvHaveAndHoldId = (TextView) view.findViewById(R.id.tvHaveAndHoldId);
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
    public void SetOnItemClickListener(ShopperHHCancelListAdapter.OnItemClickListener mItemClickListener) {

        this.mItemClickListener = mItemClickListener;

    }

    // 定义点击item的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}

/*
 * Shows a list of store reviews in a RecyclerView. Each row is inflated from row_shop_review_list
 * and bound with the reviewer's capitalised name, review text, date and star rating. The profile
 * image is loaded with Glide, using no_image as both placeholder and error image. updateList swaps
 * the whole list and refreshes every row. Clicks and long clicks on a row go to one optional
 * listener, together with the row's layout position.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.model.bean.StoreUserReview
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.ArrayList

/**
 * mList may be null; getItemCount then reports 0, so no row is bound.
 */
class ShopReviewsRecyclerAdapter(private val mContext: Context, private var mList: ArrayList<StoreUserReview>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mItemClickListener: OnItemClickListener? = null

    /**
     * Replaces the list reference rather than merging, then redraws all rows, because
     * notifyDataSetChanged carries no per-item change detail.
     */
    fun updateList(list: ArrayList<StoreUserReview>) {
        mList = list
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.row_shop_review_list, viewGroup, false)

        return CellViewHolder(view)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Binding only happens for positions below getItemCount, which is 0 while mList is null,
        // so the force-unwrap is reached only with a list present.
        val mItem = mList!![position]

        // The cast holds because onCreateViewHolder returns a CellViewHolder for every view type.
        val holder = viewHolder as CellViewHolder
        holder.tvName.text= mItem.userName?.capitalize()
        holder.tvReview.text= mItem.reviewPost
        holder.tvTimeStamp.text= mItem.dateAdded
        // ratingCount must be non-null; a null value throws here, and a count such as 4 becomes
        // the float 4.0 for the bar.
        holder.ratingBar.rating= mItem.ratingCount!!.toFloat()

        // Glide shows no_image while the image loads and keeps it if the load fails.
        Glide.with(mContext)
            .load(mItem.userimage)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
            )
            .into(holder.ivProfile)

    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * Registers itself for both click kinds on the whole row, so each row reports taps without
     * per-view listeners.
     */
    private inner class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        /*  Variable Declaration    */
        internal val ivProfile: ImageView = itemView.findViewById(R.id.ivProfile)
        internal val tvName: TextView = itemView.findViewById(R.id.tvName)
        internal val tvTimeStamp: TextView = itemView.findViewById(R.id.tvTimeStamp)
        internal val tvReview: TextView = itemView.findViewById(R.id.tvReview)
        internal val ratingBar: RatingBar = itemView.findViewById(R.id.ratingBar)

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        /**
         * layoutPosition is the position as currently drawn, passed as is to the listener.
         */
        override fun onClick(view: View) {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(view, layoutPosition)
            }
        }

        /**
         * Returns true only when a listener took the long click; false lets the system treat it as
         * unhandled.
         */
        override fun onLongClick(view: View): Boolean {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemLongClick(view, layoutPosition)
                return true
            }
            return false
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    fun SetOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mItemClickListener = mItemClickListener
    }

}

/*
 * Builds a vertical feed that mixes store sections and ad slots. Each HomeNormalStore entry
 * becomes a row with the store title, its distance and a horizontal snapping product carousel; any
 * other entry becomes an ad row with nothing bound. When a store row is recycled, its carousel
 * scroll position is saved in listPosition, and it is restored on the next bind at the same
 * adapter position. Title taps go to the outer RecyclerItemClickCallback, and so do distance taps
 * for stores whose show-address flag is "N".
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.adapter.helper.StartSnapHelper;
import com.zenrolio.ethriftdmo.model.bean.HomeNormalStore;
import com.zenrolio.ethriftdmo.model.bean.Product;
import com.zenrolio.ethriftdmo.util.StringUtils;

import java.util.List;

public class VerticalShopperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerItemClickCallback {
    /**
     * View-type ids; getItemViewType returns only these two, and both create and bind switch on
     * them.
     */
    private final int VIEW_TYPE_AD = 0;
    private final int VIEW_TYPE_STORE = 1;
    private List<Object> mList;
    private Context mContext;
    /**
     * Maps a row's adapter position to the carousel's first visible index at recycle time; a
     * position with no entry reads as 0.
     */
    private SparseIntArray listPosition = new SparseIntArray();
    private RecyclerItemClickCallback recyclerItemClickCallback;

    public VerticalShopperRecyclerAdapter(Context context, List<Object> mList, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mList = mList;
        this.mContext = context;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext is replaced with the parent's context before CellViewHolder is built, because
        // that constructor uses mContext for its layout manager and carousel adapter.
        mContext = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_AD:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_ad_view, parent, false);
                return new AdViewHolder(adView);
            case VIEW_TYPE_STORE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_item_vertical, parent, false);
                return new CellViewHolder(view);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_ad_view, parent, false);
                return new AdViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_AD:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                break;
            case VIEW_TYPE_STORE:
                CellViewHolder cellViewHolder = (CellViewHolder) holder;
                // The cast holds because getItemViewType gives VIEW_TYPE_STORE only for
                // HomeNormalStore entries.
                HomeNormalStore item = ((HomeNormalStore) mList.get(position));
                cellViewHolder.setData(item);
                cellViewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A title tap reports the whole store with a null tag.
                        recyclerItemClickCallback.onItemClick(item, null);
                    }
                });
                // The show-address flag must be non-null here and in the handler below. "N" tints
                // the distance icon with color_ButtonPrevColor, and any other value tints it grey,
                // both through MULTIPLY.
                if (item.getShowAddress().equals("N")) {
                    cellViewHolder.ivDistance.setColorFilter(ContextCompat.getColor(mContext, R.color.color_ButtonPrevColor), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    cellViewHolder.ivDistance.setColorFilter(ContextCompat.getColor(mContext, R.color.color_text_grey), android.graphics.PorterDuff.Mode.MULTIPLY);
                }

                // The listener is attached for every store, but only a store flagged "N" reports
                // (store, "map"); taps on other stores do nothing.
                cellViewHolder.llDistance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getShowAddress().equals("N")) {
                            recyclerItemClickCallback.onItemClick(item, "map");

                        }
                    }
                });

                // restore the horizontal scroll position saved when the row was recycled
                int offset = listPosition.get(position, 0);
                // A stored -1 (no item was visible) skips the restore. A never-saved position gets
                // 0 and scrolls back to the start, so a reused holder does not keep another row's
                // scroll; a saved 3 puts item 3 at the left edge.
                if (offset >= 0) {
                    cellViewHolder.layoutManager.scrollToPositionWithOffset(offset, 0);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a HomeNormalStore, null included, is treated as an ad.
        if (mList.get(position) instanceof HomeNormalStore) {
            return VIEW_TYPE_STORE;
        } else {
            return VIEW_TYPE_AD;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The adapter position is read before super.onViewRecycled, and it keys the saved carousel
        // index.
        final int position = holder.getAdapterPosition();
        if (holder instanceof CellViewHolder) {
            CellViewHolder cellViewHolder = (CellViewHolder) holder;
            // Returns the index of the leftmost carousel item on screen, or -1 when none is shown.
            int offset = cellViewHolder.layoutManager.findFirstVisibleItemPosition();
            listPosition.put(position, offset);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public void onItemClick(Object object, Object view) {
        if (object instanceof Product) {
            recyclerItemClickCallback.onItemClick(object, view);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Each holder creates its carousel, layout manager and adapter once; later binds only push new
     * data in through setData.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDistance;
        public HorizontalShopRecyclerAdapter adapter;
        public RecyclerView mRecyclerView;
        public LinearLayoutManager layoutManager;
        public LinearLayout llDistance;
        public ImageView ivDistance;

        public CellViewHolder(View v) {
            super(v);
            llDistance = v.findViewById(R.id.llDistance);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvDistance = v.findViewById(R.id.tvDistance);
            ivDistance = v.findViewById(R.id.ivDistance);
            mRecyclerView = v.findViewById(R.id.recyclerView);
            mRecyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new HorizontalShopRecyclerAdapter(mContext);
            mRecyclerView.setAdapter(adapter);
            // Nested scrolling is turned off so the carousel does not pass scroll deltas to a
            // nested-scrolling parent.
            mRecyclerView.setNestedScrollingEnabled(false);
            new StartSnapHelper().attachToRecyclerView(mRecyclerView);
        }

        public void setData(HomeNormalStore item) {

            tvTitle.setText(StringUtils.capitalize(item.getStoreName()));
            // Appends a fixed unit, so a distance of 2.5 reads "2.5 miles".
            tvDistance.setText(item.getDistance() + " miles");
            // Gives the carousel the store, its product list and the outer click callback.
            adapter.updateList(item, item.getProductList(), recyclerItemClickCallback);
        }
    }
}

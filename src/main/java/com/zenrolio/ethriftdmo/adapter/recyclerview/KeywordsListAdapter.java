/*
 * Shows an editable list of keyword strings, one EditText per row, with a trailing add or minus
 * icon. Each row owns a TextWatcher that writes typed text straight back into mList at that row's
 * position and reports it through the callback. A tap on the trailing icon reports the row index
 * with a "plus" or "minus" tag. A new list can be supplied through updateKeywords.
 */
package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;

import java.util.List;

public class KeywordsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerItemClickCallback recyclerItemClickCallback;
    /**
     * Public, and edited in place by the row watchers, so it holds the latest typed text of each
     * row.
     */
    public List<String> mList;


    public KeywordsListAdapter(Context context, List<String> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        this.mContext = context;
        this.mList = list;
        this.recyclerItemClickCallback = recyclerItemClickCallback;
    }


    /**
     * Only swaps the reference, so rows redraw once the caller notifies the adapter.
     */
    public void updateKeywords(List<String> list) {
        mList = list;
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_keywords_list, viewGroup, false);
        // A fresh watcher per holder, so each holder keeps exactly one watcher as it is recycled.
        return new CellViewHolder(view, new MyCustomEditTextListener());
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, int i) {
        CellViewHolder holder = (CellViewHolder) rawHolder;
        // The position must be set before setText below, because setText fires onTextChanged,
        // which writes into mList at the watcher's position.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());

        String keyword = mList.get(holder.getAdapterPosition());

        // Setting the text here also echoes the keyword back through the watcher into mList and
        // the callback.
        holder.etKeyword.setText(keyword);

        boolean isMinus = false;

        getItemCount();

        // Icon choice example: with one row, that row gets add. With 3 rows, rows 0 and 1 get
        // minus and row 2 gets add. Row index 4 gets no icon and no touch handler.
        if (getItemCount() == 1) {
            holder.etKeyword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_violet_16dp, 0);
        } else if (i == 4) {
            holder.etKeyword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.etKeyword.setOnTouchListener(null);
        } else if (i == getItemCount() - 1) {
            holder.etKeyword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_violet_16dp, 0);
        } else {
            holder.etKeyword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_minus_violet_16dp, 0);
            isMinus = true;
        }

        // Handles taps on the add/minus drawable
        if (i != 4) {
            // Copied into an effectively final local so the lambda can read it.
            boolean finalIsMinus = isMinus;
            holder.etKeyword.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as an icon tap when its x lies within the right drawable's
                    // width of the view's right edge. Index 2 is the end drawable, which every
                    // branch reaching this line has set.
                    if (event.getX() >= (holder.etKeyword.getRight() - holder.etKeyword.getCompoundDrawables()[2].getBounds().width())) {
                        Log.d("keywod", "RIGHT drawable click");

                        if (finalIsMinus) {
                            recyclerItemClickCallback.onItemClick(i, "minus");
                        } else {
                            recyclerItemClickCallback.onItemClick(i, "plus");
                        }
                        // Returning true consumes the release so the EditText does not also handle
                        // it. Other touches fall through.
                        return true;
                    }
                }
                return false;
            });
        }


    }


    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }


    //VIew Holder Class
    private class CellViewHolder extends RecyclerView.ViewHolder {
        public EditText etKeyword;
        public MyCustomEditTextListener myCustomEditTextListener;

        public CellViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            etKeyword = (EditText) itemView.findViewById(R.id.etKeyword);
            this.myCustomEditTextListener = myCustomEditTextListener;
            etKeyword.addTextChangedListener(myCustomEditTextListener);
        }

    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        /**
         * Called at every bind, because a recycled holder moves between positions.
         */
        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // On every text change, writes the text into mList at this row's index, then reports
            // the text and the index to the callback.
            mList.set(position, charSequence.toString());
            recyclerItemClickCallback.onItemClick(charSequence.toString(), position);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }
    }


}

package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;

import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.FavouriteStore;

import java.util.List;

/**
 * The grid of the shopper's favourite events; shown and tapped like the favourite stores.
 */
public class FavouriteEventListAdapter extends FavouriteStoreListAdapter {

    public FavouriteEventListAdapter(Context context, List<FavouriteStore> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        super(context, list, recyclerItemClickCallback);
    }
}

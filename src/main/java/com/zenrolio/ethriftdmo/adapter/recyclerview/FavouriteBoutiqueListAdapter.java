package com.zenrolio.ethriftdmo.adapter.recyclerview;

import android.content.Context;

import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback;
import com.zenrolio.ethriftdmo.model.bean.FavouriteStore;

import java.util.List;

/**
 * The grid of the shopper's favourite boutiques; shown and tapped like the favourite stores.
 */
public class FavouriteBoutiqueListAdapter extends FavouriteStoreListAdapter {

    public FavouriteBoutiqueListAdapter(Context context, List<FavouriteStore> list, RecyclerItemClickCallback recyclerItemClickCallback) {
        super(context, list, recyclerItemClickCallback);
    }
}

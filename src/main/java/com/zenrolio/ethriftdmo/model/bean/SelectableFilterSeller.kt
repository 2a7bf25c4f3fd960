package com.zenrolio.ethriftdmo.model.bean

/**
 * A store in the search filter's store list and whether it is selected.
 */
class SelectableFilterSeller(store: FeaturedStore, var isSelected: Boolean) :
    FeaturedStore(store.storeid, store.storename, store.storeimage)

package com.zenrolio.ethriftdmo.adapter.bridge;

/**
 * Receives a tap on a list row: the row's data and the view or word that tells which part of the
 * row was tapped.
 */
public interface RecyclerItemClickCallback {

    void onItemClick(Object data, Object sender);
}

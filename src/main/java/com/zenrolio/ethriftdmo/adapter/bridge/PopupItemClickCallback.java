package com.zenrolio.ethriftdmo.adapter.bridge;

/**
 * Receives a choice made in a popup: the chosen data and what sent it.
 */
public interface PopupItemClickCallback {

    void onItemClick(Object data, Object sender);
}

package com.zenrolio.ethriftdmo.adapter.bridge;

/**
 * Receives the button taps of a popup (alert dialogs). The tag tells apart the popups that share
 * one callback.
 */
public interface PopupButtonCallback {

    void onPositiveButtonClicked(int tag);

    void onNegativeButtonClicked(int tag);
}

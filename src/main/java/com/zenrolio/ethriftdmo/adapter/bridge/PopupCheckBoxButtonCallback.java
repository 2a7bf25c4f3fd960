package com.zenrolio.ethriftdmo.adapter.bridge;

import android.support.annotation.Nullable;

/**
 * Receives the button taps of a popup with a check box; the positive button also reports whether
 * the box was ticked.
 */
public interface PopupCheckBoxButtonCallback {

    void onPositiveButtonClicked(int tag, @Nullable Boolean checked);

    void onNegativeButtonClicked(int tag);
}

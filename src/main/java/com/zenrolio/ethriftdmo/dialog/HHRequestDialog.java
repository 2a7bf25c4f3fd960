package com.zenrolio.ethriftdmo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback;
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback;

/**
 * Asks the shopper to accept the Have &amp; Hold terms (the message states the fees). Accepting
 * hands the item callback the word "accept" with the sender "have_and_hold_request"; Cancel
 * reports the tag to the button callback.
 */
public class HHRequestDialog extends DialogFragment {

    private Context mContext;
    private String message;
    private PopupButtonCallback popupButtonCallback;
    private PopupItemClickCallback popupItemClickCallback;
    private int tag;

    public static HHRequestDialog newInstance(Context context, String message, PopupButtonCallback popupButtonCallback,
                                              PopupItemClickCallback popupItemClickCallback, int tag) {
        HHRequestDialog newInstance = new HHRequestDialog();
        newInstance.mContext = context;
        newInstance.message = message;
        newInstance.popupButtonCallback = popupButtonCallback;
        newInstance.popupItemClickCallback = popupItemClickCallback;
        newInstance.tag = tag;
        return newInstance;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A copy that the system rebuilds (after a rotation, say) has lost what newInstance gave
        // it, and no host holds it any more, so it closes before it shows.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        View dialogView = inflater.inflate(R.layout.dialog_hh_request, container, false);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvPositiveButton = dialogView.findViewById(R.id.tvPositiveButton);
        TextView tvNegativeButton = dialogView.findViewById(R.id.tvNegativeButton);

        tvMessage.setText(message);
        tvPositiveButton.setOnClickListener(view -> popupItemClickCallback.onItemClick("accept", "have_and_hold_request"));
        tvNegativeButton.setOnClickListener(view -> popupButtonCallback.onNegativeButtonClicked(tag));

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }
}

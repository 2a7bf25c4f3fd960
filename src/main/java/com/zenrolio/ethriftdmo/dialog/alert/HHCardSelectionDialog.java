/*
 * Shows a width-filling "Proceed" prompt with a message and three controls (add new card, proceed
 * and close), each routed to its own method on a callback. newInstance stores the message and
 * callback in static fields, and onCreateView reads them when it inflates the view. The callback
 * type is the interface nested in this class, so its methods take no tag. A caller therefore
 * learns which button was pressed from the method called.
 */
package com.zenrolio.ethriftdmo.dialog.alert;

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

public class HHCardSelectionDialog extends DialogFragment {

    private static Context mContext;
    private static String message;
    /**
     * Resolves to the nested interface declared below, since this file imports no other
     * PopupButtonCallback.
     */
    private static PopupButtonCallback popupButtonCallback;
    private TextView tvAddNewCardButton, tvProceedButton, tvCloseButton, tvMessage;
    private TextView tvTitle;

    public static HHCardSelectionDialog newInstance(Context context, String message, PopupButtonCallback popupButtonCallback) {
        HHCardSelectionDialog hhPopupDialog = new HHCardSelectionDialog();
        mContext = context;
        HHCardSelectionDialog.message = message;
        HHCardSelectionDialog.popupButtonCallback = popupButtonCallback;
        return hhPopupDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Fills the width and wraps the height, applied once onStart has created the window.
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
        // Inflate and set the layout for the dialog
        View dialogView = inflater.inflate(R.layout.dialog_card_selection, container, false);

        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvAddNewCardButton = dialogView.findViewById(R.id.tvAddNewCardButton);
        tvProceedButton = dialogView.findViewById(R.id.tvProceedButton);
        tvCloseButton = dialogView.findViewById(R.id.tvCloseButton);
        tvMessage = dialogView.findViewById(R.id.tvMessage);

        // The title is fixed in code rather than taken from the caller, unlike the message.
        tvTitle.setText("Proceed");
        tvMessage.setText(message);

        // Each control calls a different callback method, and none of them dismisses the dialog
        // here.
        tvAddNewCardButton.setOnClickListener(view -> popupButtonCallback.onAddNewCardButtonClicked());
        tvProceedButton.setOnClickListener(view -> popupButtonCallback.onProceedClicked());
        tvCloseButton.setOnClickListener(view -> popupButtonCallback.onCloseClicked());

        // Clearing the window background means only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }

    /**
     * Contract for the three controls, with one no-argument method per button.
     */
    public interface PopupButtonCallback {
        void onAddNewCardButtonClicked();

        void onProceedClicked();

        void onCloseClicked();
    }
}

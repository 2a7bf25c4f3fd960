/*
 * Shows a width-filling confirmation with a title, a message, and positive and negative buttons
 * whose labels come from the caller. newInstance copies the inputs into static fields, and
 * onCreateView reads them when the view is inflated, so each newInstance call changes what any
 * later view of this class shows. Each click passes the stored tag to the matching callback
 * method.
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
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback;

public class ConfirmAlertDialog extends DialogFragment {

    private static Context mContext;
    public static PopupButtonCallback popupButtonCallback;
    private static String title, message, positiveButtonText, negativeButtonText;
    private static int tag;
    private TextView tvPositiveButton, tvNegativeButton, tvMessage;
    private TextView tvTitle;

    public static ConfirmAlertDialog newInstance(Context context, String title, String message, String positiveButtonText, String negativeButtonText, PopupButtonCallback popupButtonCallback, int tag) {
        ConfirmAlertDialog newInstance = new ConfirmAlertDialog();
        // Stores the application context, so the static field refers to no activity; a null
        // argument stays null.
        mContext = context != null ? context.getApplicationContext() : null;
        ConfirmAlertDialog.title = title;
        ConfirmAlertDialog.message = message;
        ConfirmAlertDialog.positiveButtonText = positiveButtonText;
        ConfirmAlertDialog.negativeButtonText = negativeButtonText;
        ConfirmAlertDialog.popupButtonCallback = popupButtonCallback;
        ConfirmAlertDialog.tag = tag;
        return newInstance;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Stretches the width and sizes the height to the content, once onStart has given the
            // dialog a window.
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
        View dialogView = inflater.inflate(R.layout.dialog_confirm_alert, container, false);

        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvPositiveButton = dialogView.findViewById(R.id.tvPositiveButton);
        tvNegativeButton = dialogView.findViewById(R.id.tvNegativeButton);
        tvMessage = dialogView.findViewById(R.id.tvMessage);

        tvTitle.setText(title);
        tvMessage.setText(message);
        // Both labels are applied as given, with no empty check, so both buttons are always shown
        // and always wired.
        tvPositiveButton.setText(positiveButtonText);
        tvNegativeButton.setText(negativeButtonText);

        // Neither listener dismisses the dialog; the callback decides what happens next, using the
        // tag to identify this dialog.
        tvPositiveButton.setOnClickListener(view -> popupButtonCallback.onPositiveButtonClicked(tag));
        tvNegativeButton.setOnClickListener(view -> popupButtonCallback.onNegativeButtonClicked(tag));

        // Makes the window background transparent, so the inflated layout alone sets the dialog's
        // look.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }


}

/*
 * Shows a width-filling error alert with a title, a message and one labelled button that reports
 * to a callback. newInstance stores the inputs and the tag in static fields that onCreateView
 * reads when the view is built. Every instance therefore shows the values from the latest
 * newInstance call. The single button calls the callback's positive method with the stored tag.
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

public class ErrorAlertDialog extends DialogFragment {

    private static Context mContext;
    private static String title, message, buttonText;
    public static PopupButtonCallback popupButtonCallback;
    private static int tag;
    private TextView tvButton, tvMessage;
    private TextView tvTitle;

    public static ErrorAlertDialog newInstance(Context context, String title, String message, String buttonText, PopupButtonCallback popupButtonCallback, int tag) {
        ErrorAlertDialog newInstance = new ErrorAlertDialog();
        // The context is stored as given, in a static field that outlives this fragment.
        mContext = context;
        ErrorAlertDialog.title = title;
        ErrorAlertDialog.message = message;
        ErrorAlertDialog.buttonText = buttonText;
        ErrorAlertDialog.popupButtonCallback = popupButtonCallback;
        ErrorAlertDialog.tag = tag;
        return newInstance;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Width fills the screen and height follows the content; getDialog is checked because
            // it can be null when the fragment is not shown as a dialog.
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
        View dialogView = inflater.inflate(R.layout.dialog_error_alert, container, false);

        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvButton = dialogView.findViewById(R.id.tvButton);
        tvMessage = dialogView.findViewById(R.id.tvMessage);

        tvTitle.setText(title);
        tvMessage.setText(message);
        // The button's text is entirely the caller's; no default is supplied when it is null.
        tvButton.setText(buttonText);

        // The one button goes to the positive handler, and the dialog stays open until the
        // callback closes it.
        tvButton.setOnClickListener(view -> popupButtonCallback.onPositiveButtonClicked(tag));

        // A transparent window background leaves the inflated layout as the only visible surface.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }


}

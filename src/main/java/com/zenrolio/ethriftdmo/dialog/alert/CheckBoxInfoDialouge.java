/*
 * Shows a width-filling alert with a title, a message, up to two text buttons and a checkbox, and
 * passes the checkbox state along with a positive click. newInstance writes every input into
 * static fields and records the new fragment in current, and onCreateView later reads them back. A
 * button whose label is null or empty is hidden. onDestroy clears the context and callback only
 * when this fragment still owns the statics and its activity is not being rebuilt, so one dialog's
 * teardown never wipes a newer dialog's values.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.PopupCheckBoxButtonCallback;

public class CheckBoxInfoDialouge extends DialogFragment {

    private static Context mContext;
    public static PopupCheckBoxButtonCallback popupButtonCallback;
    private static String title, message, positiveButtonText, negativeButtonText;
    private static int tag;
    /**
     * The fragment whose inputs the statics currently hold; onDestroy compares itself against it
     * before clearing anything.
     */
    private static CheckBoxInfoDialouge current;

    private TextView tvPositiveButton, tvNegativeButton, tvMessage;
    private TextView tvTitle;
    private CheckBox chkShowMessage;

    public static CheckBoxInfoDialouge newInstance(Context context, String title, String message,
                                                   String positiveButtonText, String negativeButtonText,
                                                   PopupCheckBoxButtonCallback popupButtonCallback, int tag) {
        CheckBoxInfoDialouge newInstance = new CheckBoxInfoDialouge();
        // Ownership is claimed here, so any dialog created earlier no longer matches current and
        // leaves the statics alone when it is destroyed.
        current = newInstance;
        mContext = context;
        CheckBoxInfoDialouge.title = title;
        CheckBoxInfoDialouge.message = message;
        CheckBoxInfoDialouge.positiveButtonText = positiveButtonText;
        CheckBoxInfoDialouge.negativeButtonText = negativeButtonText;
        CheckBoxInfoDialouge.popupButtonCallback = popupButtonCallback;
        CheckBoxInfoDialouge.tag = tag;
        return newInstance;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Full width, with the height sized to the content; this runs in onStart because the
            // window does not exist before then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drop the caller's references once the dialog is gone for good, unless a newer dialog has
        // set them; across a configuration change the rebuilt copy, which closes at once, drops
        // them.
        if (current == this && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            current = null;
            mContext = null;
            popupButtonCallback = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Claimed before the rebuilt-copy check, so a copy that dismisses at once still owns the
        // statics and its own onDestroy can clear them.
        current = this;
        // A copy that the system rebuilds (after a rotation, say) has lost what newInstance gave
        // it, and no host holds it any more, so it closes before it shows.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        // Inflate and set the layout for the dialog
        View dialogView = inflater.inflate(R.layout.dialog_checkbox_info_alert, container, false);

        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvPositiveButton = dialogView.findViewById(R.id.tvPositiveButton);
        tvNegativeButton = dialogView.findViewById(R.id.tvNegativeButton);
        tvMessage = dialogView.findViewById(R.id.tvMessage);
        chkShowMessage = dialogView.findViewById(R.id.chkShowMessage);

        tvTitle.setText(title);
        tvMessage.setText(message);
        // The label is set again below when it is non-empty, so setting it here changes nothing
        // visible for an empty or null label, which hides the button.
        tvNegativeButton.setText(negativeButtonText);

        // Example: "" or null hides the positive button and leaves only the negative one, while
        // "OK" shows it with that text.
        if (positiveButtonText != null && !positiveButtonText.equals("")) {
            tvPositiveButton.setText(positiveButtonText);

            // The checkbox is read at tap time, so the callback gets its state at the moment of
            // the click rather than when the dialog was built.
            tvPositiveButton.setOnClickListener(view -> popupButtonCallback.onPositiveButtonClicked(tag,chkShowMessage.isChecked()));

        } else {
            // GONE takes the view out of the layout entirely, unlike INVISIBLE, which would keep
            // its space.
            tvPositiveButton.setVisibility(View.GONE);
        }

        if (negativeButtonText != null && !negativeButtonText.equals("")) {
            tvNegativeButton.setText(negativeButtonText);
            tvNegativeButton.setOnClickListener(view -> popupButtonCallback.onNegativeButtonClicked(tag));
        } else {
            tvNegativeButton.setVisibility(View.GONE);
        }


        // Swaps the window's default background for a transparent one, so only the inflated layout
        // is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }
}

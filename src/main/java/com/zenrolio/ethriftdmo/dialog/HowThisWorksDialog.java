package com.zenrolio.ethriftdmo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback;

/**
 * Explains how Have &amp; Hold works, with the text the server gives (it may hold HTML). The OK
 * button reports the tag to the callback, which closes the dialog.
 */
public class HowThisWorksDialog extends DialogFragment {

    private Context mContext;
    private String message;
    private PopupButtonCallback popupButtonCallback;
    private int tag;

    public static HowThisWorksDialog newInstance(Context context, String message, PopupButtonCallback popupButtonCallback, int tag) {
        HowThisWorksDialog newInstance = new HowThisWorksDialog();
        newInstance.mContext = context;
        newInstance.message = message;
        newInstance.popupButtonCallback = popupButtonCallback;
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
        View dialogView = inflater.inflate(R.layout.dialog_how_this_works, container, false);

        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvButton = dialogView.findViewById(R.id.tvButton);

        tvMessage.setText(message == null ? "" : Html.fromHtml(message));
        tvButton.setOnClickListener(view -> popupButtonCallback.onPositiveButtonClicked(tag));

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }
}

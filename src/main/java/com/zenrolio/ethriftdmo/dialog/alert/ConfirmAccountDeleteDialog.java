/*
 * Shows a width-filling account-deletion confirmation with a title, a subtitle and a message, plus
 * proceed and close controls that report to a callback with the caller's tag. newInstance places
 * every input in static fields and marks the new fragment as current, and onCreateView reads them
 * when the view is built. onDestroy releases the context and callback only if this fragment is
 * still current and the activity is not being recreated. That keeps a newer dialog's values intact
 * when an older one goes away.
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

public class ConfirmAccountDeleteDialog extends DialogFragment {

    private static Context mContext;
    private static PopupButtonCallback popupButtonCallback;
    private static int tag;
    private static String title, subTitle, message;
    /**
     * Owner of the shared statics; onDestroy clears them only when this equals the fragment being
     * destroyed.
     */
    private static ConfirmAccountDeleteDialog current;
    private TextView tvProceedButton, tvCloseButton, tvMessage;
    private TextView tvTitle, tvSubtitle;

    public static ConfirmAccountDeleteDialog newInstance(Context context, String title, String subTitle, String message,
                                                         PopupButtonCallback popupButtonCallback, int tag) {
        ConfirmAccountDeleteDialog deleteDialog = new ConfirmAccountDeleteDialog();
        // Set before the other statics, so a dialog made earlier stops matching and will not clear
        // these new values.
        current = deleteDialog;
        mContext = context;
        ConfirmAccountDeleteDialog.title = title;
        ConfirmAccountDeleteDialog.subTitle = subTitle;
        ConfirmAccountDeleteDialog.message = message;
        ConfirmAccountDeleteDialog.popupButtonCallback = popupButtonCallback;
        ConfirmAccountDeleteDialog.tag = tag;
        return deleteDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Full width with content height; the window exists only once the dialog has started.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Claimed even for a rebuilt copy that is about to dismiss, so that copy's onDestroy is
        // the one allowed to release the statics.
        current = this;
        // A copy that the system rebuilds (after a rotation, say) has lost what newInstance gave
        // it, and no host holds it any more, so it closes before it shows.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        // Inflate and set the layout for the dialog
        View dialogView = inflater.inflate(R.layout.dialog_account_deletion, container, false);

        tvTitle = dialogView.findViewById(R.id.tv_title);
        tvSubtitle = dialogView.findViewById(R.id.tvSubtitle);
        tvProceedButton = dialogView.findViewById(R.id.tvProceedButton);
        tvCloseButton = dialogView.findViewById(R.id.tvCloseButton);
        tvMessage = dialogView.findViewById(R.id.tvMessage);

        tvTitle.setText(title);
        tvSubtitle.setText(subTitle);
        tvMessage.setText(message);

        // Proceed maps to the positive handler and close to the negative one; neither handler
        // dismisses the dialog itself.
        tvProceedButton.setOnClickListener(view -> popupButtonCallback.onPositiveButtonClicked(tag));
        tvCloseButton.setOnClickListener(view -> popupButtonCallback.onNegativeButtonClicked(tag));

        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // True when the activity is being torn down to be rebuilt, as on rotation; a detached
        // fragment (null activity) counts as not recreating.
        boolean recreating = getActivity() != null && getActivity().isChangingConfigurations();
        // Both conditions must hold: a newer dialog owning current, or a pending rebuild, keeps
        // the callback and context in place.
        if (current == this && !recreating) {
            current = null;
            mContext = null;
            popupButtonCallback = null;
        }
    }


}

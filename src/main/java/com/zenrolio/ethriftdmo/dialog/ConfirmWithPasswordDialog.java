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
import android.widget.EditText;
import android.widget.TextView;

import com.zenrolio.ethriftdmo.R;
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback;
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback;

/**
 * Asks for the user's password before a step that needs it. Submit hands the typed password to
 * the item callback with the sender "submit" (an empty password is refused in place); Cancel
 * reports the tag to the button callback.
 */
public class ConfirmWithPasswordDialog extends DialogFragment {

    private Context mContext;
    private String title;
    private PopupButtonCallback popupButtonCallback;
    private PopupItemClickCallback popupItemClickCallback;
    private int tag;

    public static ConfirmWithPasswordDialog newInstance(Context context, PopupButtonCallback popupButtonCallback,
                                                        PopupItemClickCallback popupItemClickCallback, int tag) {
        return newInstance(context, null, popupButtonCallback, popupItemClickCallback, tag);
    }

    /**
     * title replaces the default title (e.g. to say what the password confirms).
     */
    public static ConfirmWithPasswordDialog newInstance(Context context, String title, PopupButtonCallback popupButtonCallback,
                                                        PopupItemClickCallback popupItemClickCallback, int tag) {
        ConfirmWithPasswordDialog newInstance = new ConfirmWithPasswordDialog();
        newInstance.mContext = context;
        newInstance.title = title;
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
        View dialogView = inflater.inflate(R.layout.dialog_confirm_with_password, container, false);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        final EditText etPassword = dialogView.findViewById(R.id.etPassword);
        TextView tvPositiveButton = dialogView.findViewById(R.id.tvPositiveButton);
        TextView tvNegativeButton = dialogView.findViewById(R.id.tvNegativeButton);

        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }

        tvPositiveButton.setOnClickListener(view -> {
            String password = etPassword.getText().toString();
            if (password.trim().isEmpty()) {
                etPassword.setError(getString(R.string.zvalidations_empty));
            } else {
                popupItemClickCallback.onItemClick(password, "submit");
            }
        });
        tvNegativeButton.setOnClickListener(view -> popupButtonCallback.onNegativeButtonClicked(tag));

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialogView;
    }
}

/*
 * Shows a full-screen dialog that renders an HTML terms string and has a single back control,
 * which reports to a caller-supplied callback. newInstance puts the text, callback and tag in
 * static fields rather than fragment arguments, so it must run before the fragment is shown. Each
 * later call replaces the values that every instance of this class reads. onCreateView reads those
 * statics when the view is built, and a back click hands the stored tag to the callback's negative
 * handler.
 */
package com.zenrolio.ethriftdmo.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class TermsAndConditionDialog extends DialogFragment {

    private static Context mContext;
    private TextView txtTerms;
    private TextView btnBack;
    private static String termsAndConditions;
    public static PopupButtonCallback popupButtonCallback;
    private static int tag;

    /**
     * Returns a bare fragment and overwrites the shared statics, so the returned object carries no
     * state of its own.
     */
    public static TermsAndConditionDialog newInstance(String terms, Context context, PopupButtonCallback popupCallback, int tag) {
        TermsAndConditionDialog termsDialog = new TermsAndConditionDialog();
        mContext = context;
        termsAndConditions = terms;
        popupButtonCallback = popupCallback;
        TermsAndConditionDialog.tag = tag;
        return termsDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            // Fills the screen in both directions; this runs in onStart because the dialog's
            // window exists only once the fragment has created it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        View dialogView = inflater.inflate(R.layout.dialog_terms_and_conditions, container, false);

        txtTerms = dialogView.findViewById(R.id.tv_terms_and_conditions_content);

        // Html.fromHtml turns markup such as <b> into styled text, so the terms are shown
        // formatted rather than as raw tags.
        txtTerms.setText(Html.fromHtml(termsAndConditions));

        btnBack = dialogView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler does not dismiss the dialog; the tag lets one callback tell which
                // dialog sent the click.
                popupButtonCallback.onNegativeButtonClicked(tag);
            }
        });
        return dialogView;
    }
}

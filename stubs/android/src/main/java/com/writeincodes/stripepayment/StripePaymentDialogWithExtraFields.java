// Stand-in for StripePaymentDialogWithExtraFields (com.writeincodes:stripepayment): card payments
// need Stripe's servers and a real card, which are not available in a form that runs here. So it
// never pays: show() opens a small dialog saying card payment is not available, with only a
// Cancel button, and no token is ever reported (the callers' cancel path).
//
// Seam for tests only: a test may set a TestPayer with setTestPayer(...). While one is set, the
// dialog also has a pay button; tapping it asks the TestPayer for a token and, if it gives one,
// reports it through OnStripePaymentDismissListener.onSuccess. This stand-in has no payer of its
// own.
package com.writeincodes.stripepayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import java.util.Locale;

public class StripePaymentDialogWithExtraFields {

    /** Told of a successful payment: the dialog (the listener dismisses it) and the card token. */
    public interface OnStripePaymentDismissListener {
        void onSuccess(Dialog dialog, String token);
    }

    /** Test seam: makes a payment token for a charge, or returns null to decline. */
    public interface TestPayer {
        String pay(String publishKey, float amount, String currency);
    }

    private static volatile TestPayer testPayer;
    private static volatile Dialog shownDialog;

    private StripePaymentDialogWithExtraFields() {
    }

    /** Test seam: sets (or, with null, clears) the payer that the pay button uses. */
    public static void setTestPayer(TestPayer payer) {
        testPayer = payer;
    }

    /** Stand-in only: the dialog opened by the last show(), or null. */
    public static Dialog getShownDialog() {
        return shownDialog;
    }

    /**
     * Opens the payment dialog for amount (in currency). Without a TestPayer it only offers
     * Cancel, so the listener is never called. Nothing is shown when context is null.
     */
    public static void show(FragmentManager fragmentManager, final String publishKey,
                            String extra1, String extra2, String title, String extra3,
                            final String currency, Context context, final float amount,
                            String payButtonText, final OnStripePaymentDismissListener listener) {
        if (context == null) {
            return;
        }
        final TestPayer payer = testPayer;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title == null || title.isEmpty() ? "Payment" : title)
                .setMessage(String.format(Locale.US,
                        "Card payment is not available here. %s %.2f was not charged.",
                        currency == null ? "" : currency, amount))
                .setNegativeButton(android.R.string.cancel, null);
        if (payer != null) {
            builder.setPositiveButton(payButtonText == null || payButtonText.isEmpty() ? "Pay" : payButtonText, null);
        }
        final AlertDialog dialog = builder.create();
        if (payer != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                        String token = payer.pay(publishKey, amount, currency);
                        if (token != null && listener != null) {
                            listener.onSuccess(dialog, token);
                        } else {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
        shownDialog = dialog;
        dialog.show();
    }
}

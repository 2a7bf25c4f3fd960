/*
 * Shows or hides the soft keyboard for a text view through the system input method service,
 * skipping the call when no service is returned.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class FormUtils {
    public static void showKeyboard(Context context, TextView view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(Context context, TextView view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // Hiding goes through the window the view is attached to, not through the view itself.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

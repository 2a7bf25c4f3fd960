/*
 * A Validation made only through build(). validate trims the field's text and returns either
 * success or a failure that carries the field's EditText and the string resource message.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;

/**
 * Fails when the field holds nothing but white space.
 */
public class NotEmpty extends BaseValidation {

    private NotEmpty(Context c) {
        super(c);
    }

    public static Validation build(Context c) {
        return new NotEmpty(c);
    }

    @Override
    public ValidationResult validate(Field f) {
        EditText tv = f.getTextView();
        // Trimming first means a field holding only spaces, such as "   ", counts as empty.
        boolean result = !TextUtils.isEmpty(tv.getText().toString().trim());
        return result ? ValidationResult.buildSuccess(tv) : ValidationResult.buildFailed(tv, mContext.getString(R.string.zvalidations_empty));
    }
}

package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;

/**
 * Fails when the field (trimmed) is not an email address. An empty field fails too.
 */
public class IsEmail extends BaseValidation {

    private IsEmail(Context c) {
        super(c);
    }

    public static Validation build(Context c) {
        return new IsEmail(c);
    }

    @Override
    public ValidationResult validate(Field f) {
        EditText tv = f.getTextView();
        boolean result = Patterns.EMAIL_ADDRESS.matcher(tv.getText().toString().trim()).matches();
        return result ? ValidationResult.buildSuccess(tv) : ValidationResult.buildFailed(tv, mContext.getString(R.string.zvalidations_not_email));
    }
}

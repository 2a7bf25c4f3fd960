/*
 * Accepts an empty field or one whose text is a digits-only phone number.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;

public class IsUsPhoneNumber extends BaseValidation {

    static  String phoneValidationUSCandaRegex ="[23456789][0-9]{6}([0-9]{3})?";
    protected IsUsPhoneNumber(Context c){
        super(c);
    }

    public static Validation build(Context c){
        return new IsUsPhoneNumber(c);
    }

    @Override
    public ValidationResult validate(Field f) {
        EditText tv = f.getTextView();

        // A blank field is never rejected here.
        if(tv.getText().toString().equals(""))
            return  ValidationResult.buildSuccess(tv) ;

        // The whole text must match, meaning a first digit from 2 to 9 followed by 6 or 9 more
        // digits; "5551234" passes, while "1551234" and "555-1234" fail.
        boolean result = (tv.getText().toString().matches(phoneValidationUSCandaRegex));
        return result?ValidationResult.buildSuccess(tv):ValidationResult.buildFailed(tv,"Invalid phone number");
    }
}

/*
 * Accepts a field whose text parses as a whole number at least equal to the configured minimum,
 * and fails with a localized message otherwise.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;

public class GreaterThanOrEqualInLongRange extends BaseValidation{
	
	private long mMin;
	
	private GreaterThanOrEqualInLongRange(Context c, long min) {
		super(c);
		this.mMin = min;
	}

	public static Validation build(Context c, long min){
		return (Validation)new GreaterThanOrEqualInLongRange(c,min);
	}

	
	@Override
	public ValidationResult validate(Field f) {
		
		EditText tv = f.getTextView();

        boolean parseResult;
        try{
            // Empty text, decimals and values outside long range throw here and count as failures;
            // with min 10, "10" passes while "9" and "10.5" fail.
            long parsedValue=Long.parseLong(tv.getText().toString());
            parseResult = (parsedValue>=mMin);
        }
        catch (NumberFormatException ex){
            parseResult = false;
        }
		
		return parseResult?ValidationResult.buildSuccess(tv):ValidationResult.buildFailed(tv,mContext.getString(R.string.validation_not_in_double_range,mMin));
	}
}

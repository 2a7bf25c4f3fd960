/*
 * Accepts a field whose text parses as a whole number strictly greater than the configured
 * minimum.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;

public class InLongRange extends BaseValidation{
	
	private long mMin;
	
	private InLongRange(Context c, long min) {
		super(c);
		this.mMin = min;
	}

	public static Validation build(Context c, long min){
		return (Validation)new InLongRange(c,min);
	}

	
	@Override
	public ValidationResult validate(Field f) {
		
		EditText tv = f.getTextView();

        boolean parseResult;
        try{
            long parsedValue=Long.parseLong(tv.getText().toString());
            // With min 5, "5" fails and "6" passes; empty text, decimals and values outside long
            // range throw and count as failures.
            parseResult = (parsedValue>mMin);
        }
        catch (NumberFormatException ex){
            parseResult = false;
        }
		
		return parseResult?ValidationResult.buildSuccess(tv):ValidationResult.buildFailed(tv,mContext.getString(R.string.validation_not_in_long_range,mMin));
	}
}

/*
 * Accepts a field whose text has at least the configured number of characters.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;

public class HasMinimumLength extends BaseValidation{

	private int mMin; 
	private HasMinimumLength(Context c, int min) {
		super(c);
		mMin = min;
	}

	public static Validation build(Context c, int min){
		
		return (Validation)new HasMinimumLength(c,min);
	}
	
	@Override
	public ValidationResult validate(Field f) {
		
		EditText tv = f.getTextView();
		
		// Every character counts, spaces included; with min 3, "ab" fails and "a b" passes, and
		// min 0 passes everything.
		boolean result = (tv.getText().toString().length() >= mMin);
		
		return result?ValidationResult.buildSuccess(tv):ValidationResult.buildFailed(tv,mContext.getString(R.string.zvalidations_too_short,mMin));
	}
}

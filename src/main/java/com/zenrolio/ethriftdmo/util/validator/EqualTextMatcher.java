/*
 * Checks that a field's two text views hold exactly the same string.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;

public class EqualTextMatcher extends BaseValidation {


    public static String COMPARE_TEXT = "";


	protected EqualTextMatcher(Context c) {
		super(c);
	}

	public static Validation build(Context c){
		return new EqualTextMatcher(c);
	}

	@Override
	public ValidationResult validate(Field f) {
		EditText tv = f.getTextView();

        EditText text = f.getText();
		
		// Requires a field built with two views; the comparison is case-sensitive, and a mismatch
		// is reported on the extra view, not the main one.
		boolean result = (tv.getText().toString().equals(text.getText().toString()));
	
		return result?ValidationResult.buildSuccess(tv):ValidationResult.buildFailed(text,"Password does not match");
	}
}

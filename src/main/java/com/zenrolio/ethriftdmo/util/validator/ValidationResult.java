package com.zenrolio.ethriftdmo.util.validator;

import android.widget.EditText;

/**
 * The outcome of one Validation on one field: valid, or failed with the message to show.
 */
public class ValidationResult {

	private final EditText mTextView;
	private final boolean mValid;
	private final String mMessage;

	private ValidationResult(EditText textView, boolean valid, String message) {
		mTextView = textView;
		mValid = valid;
		mMessage = message;
	}

	public static ValidationResult buildSuccess(EditText textView) {
		return new ValidationResult(textView, true, null);
	}

	public static ValidationResult buildFailed(EditText textView, String message) {
		return new ValidationResult(textView, false, message);
	}

	public boolean isValid() {
		return mValid;
	}

	public EditText getTextView() {
		return mTextView;
	}

	public String getMessage() {
		return mMessage;
	}
}

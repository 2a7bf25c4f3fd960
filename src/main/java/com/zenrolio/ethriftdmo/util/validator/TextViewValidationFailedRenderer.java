/*
 * Shows validation errors as the built-in error indicator on text views and remembers each marked
 * view so clear() can remove them all.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewValidationFailedRenderer implements ValidationFailedRenderer {
	
	private Context mContext;
	private List<TextView> mTextViews = new ArrayList<TextView>();
	
	public TextViewValidationFailedRenderer(Context c){
		mContext = c;
	}

	@Override
	public void clear() {
	
		for (TextView tv:mTextViews){
		
			tv.setError(null);
		}
		
		// Forgetting the views after resetting them keeps later clears from touching views that
		// are no longer in error.
		mTextViews.clear();
	}

    @Override
    public void showErrorMessage(ValidationResult vr) {
        EditText tv = vr.getTextView();

        mTextViews.add(tv);
        tv.setError(vr.getMessage());
    }
}

/*
 * Accepts a field whose text parses as a decimal number strictly greater than the configured
 * minimum.
 */
package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;
import android.widget.EditText;

import com.zenrolio.ethriftdmo.R;

public class InDoubleRange extends BaseValidation{

	private double mMin;
	
	private InDoubleRange(Context c, double min) {
		super(c);
		this.mMin = min;
	}

	public static Validation build(Context c, double min){
		return (Validation)new InDoubleRange(c,min);
	}

	
	@Override
	public ValidationResult validate(Field f) {
		
		EditText tv = f.getTextView();

        boolean parseResult;
        try{
            double parsedValue=Double.parseDouble(tv.getText().toString());
            // The comparison is strict: with min 0, "0" fails and "0.01" passes; empty or
            // non-numeric text throws and fails, and "NaN" parses but fails this comparison.
            parseResult = (parsedValue>mMin);
        }
        catch (NumberFormatException ex){
        	parseResult = false;
        }
		
		return parseResult?ValidationResult.buildSuccess(tv):ValidationResult.buildFailed(tv,mContext.getString(R.string.validation_not_in_double_range,mMin));
	}
}

package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;

/**
 * Base class that provides common functionality for
 * all implementations.
 *
 */
abstract class BaseValidation implements Validation {
	
    /**
     * Kept so subclasses can load localized error message strings from resources.
     */
    protected Context mContext;
	
	protected BaseValidation(Context c){
		this. mContext = c;
	}
}

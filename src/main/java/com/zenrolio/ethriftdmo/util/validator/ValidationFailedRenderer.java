package com.zenrolio.ethriftdmo.util.validator;

/**
 * interface for rendering a failed validation.
 */
public interface ValidationFailedRenderer {
	
	public void showErrorMessage(ValidationResult vr); 
	/**
	 * Expected to remove errors shown by earlier showErrorMessage calls.
	 */
	public void clear();
}

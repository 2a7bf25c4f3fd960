package com.zenrolio.ethriftdmo.util.validator;

/**
 * Interface for performing validation on a text view.
 *
 */
public interface Validation {
	
	/**
	 * Performs validation on the given field.
	 */
	public ValidationResult validate(Field f);
}

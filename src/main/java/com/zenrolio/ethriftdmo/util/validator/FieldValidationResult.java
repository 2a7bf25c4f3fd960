/*
 * Collects the results of one field's validations in run order and answers whether all passed or
 * which ones failed.
 */
package com.zenrolio.ethriftdmo.util.validator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FieldValidationResult {
	
	private List<ValidationResult> mValidationResults = new LinkedList<ValidationResult>();
	
	public void addValidationResult(ValidationResult vr){
		
		mValidationResults.add(vr);
	}
	
	/**
	 * With no results recorded this returns true; otherwise it stops at the first failed result.
	 */
	public boolean isValid(){
	
		for (ValidationResult vr:mValidationResults){
			if (!vr.isValid()){
				return false;
			}
		}
		
		return true;
	}		
		
	public List<ValidationResult> getFailedValidationResults(){
	
		List<ValidationResult> l = new LinkedList<ValidationResult>();
		
		for (ValidationResult vr:mValidationResults){
			if (!vr.isValid()){
				l.add(vr);
			}
		}
		
		return l;		
	}
	
	public List<ValidationResult> getValidationResults(){
	
		// A copy, so callers that change the returned list do not alter the stored results.
		List<ValidationResult> l = new ArrayList<ValidationResult>(mValidationResults);
				
		return l;		
	}
}

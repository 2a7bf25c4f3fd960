package com.zenrolio.ethriftdmo.util.validator;

import android.widget.EditText;

import java.util.LinkedList;
import java.util.List;

/**
 * Representation of a single field to be validated.
 * Uses a fluent interface to add one or more validations
 * and perform validation on the field.
 */
public class Field {
	
	// underlying text view
	private EditText mTextView;

    // EXTRA edit txt
    private EditText mText;
	
	// validations on this field
	private List<Validation> mValidations = new LinkedList<Validation>();
	
	/**
	 * Constructs a field with a text view.
	 */
	private Field (EditText tv){
		this.mTextView = tv;
	}

    /**
     * The second view is read only by validations that compare two inputs, such as
     * EqualTextMatcher.
     */
    private Field (EditText tv, EditText text){
        this.mTextView = tv;
        this.mText = text;
    }
	
	/**
	 * Creates and returns a field using the given
	 * text view.
	 */
	public static Field using(EditText tv){
		return new Field(tv);
	}

    public static Field using(EditText tv, EditText text){
        return new Field(tv,text);
    }
	
	/**
	 * Adds validation to this field.
	 */
	public Field validate(Validation v){
		
		// Validations run in the order they were added. A duplicate is kept and runs twice.
		mValidations.add(v);
		
		return this;
	}
	
	/**
	 * Gets the underlying text view.
	 */
	public EditText getTextView(){
		return mTextView;
	}

    public EditText getText(){
        return mText;
    }
	
	/**
	 * Runs validation on this field.
	 */
	public FieldValidationResult validate(){
		
		// Every validation runs even after one fails, so all failures are collected. With no
		// validations added, the result is valid.
		FieldValidationResult fvr = new FieldValidationResult();
		
		for (Validation v: mValidations){
			
			ValidationResult vr = v.validate(this);
			
			fvr.addValidationResult(vr); 
		}
		
		return fvr;
	}
}

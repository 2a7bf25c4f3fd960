package com.zenrolio.ethriftdmo.util.validator;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A form of fields to validate together. isValid() runs every field's validations and shows the
 * failed ones' messages on their views (errors from an earlier check are cleared first).
 */
public class Form {

    private final List<Field> mFields = new ArrayList<Field>();
    private final ValidationFailedRenderer mValidationFailedRenderer;

    public Form(Context context) {
        mValidationFailedRenderer = new TextViewValidationFailedRenderer(context);
    }

    public void addField(Field field) {
        mFields.add(field);
    }

    public void addFields(List<Field> fields) {
        mFields.addAll(fields);
    }

    public boolean isValid() {
        mValidationFailedRenderer.clear();
        boolean valid = true;
        for (Field field : mFields) {
            FieldValidationResult result = field.validate();
            if (!result.isValid()) {
                valid = false;
                for (ValidationResult failed : result.getFailedValidationResults()) {
                    mValidationFailedRenderer.showErrorMessage(failed);
                }
            }
        }
        return valid;
    }
}

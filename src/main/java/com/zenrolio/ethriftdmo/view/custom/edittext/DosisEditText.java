/*
 * An AppCompatEditText that shows its text in the regular Dosis font. Each of its three
 * constructors, whether the view is built in code or inflated from XML, runs the superclass
 * constructor and then init.
 */
package com.zenrolio.ethriftdmo.view.custom.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory;

/**
 * An EditText in the app's Dosis font.
 */
public class DosisEditText extends AppCompatEditText {

    public DosisEditText(Context context) {
        super(context);
        init(context);
    }

    public DosisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DosisEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after the superclass constructor, so this typeface takes the place of any typeface the
     * superclass set from XML attributes or style.
     */
    private void init(Context context) {
        setTypeface(TypeFaceFactory.getTypeFaceInstance(context, "Dosis/Dosis-Regular.ttf"));
    }
}

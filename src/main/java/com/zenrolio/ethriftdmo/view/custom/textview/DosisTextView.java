/*
 * An AppCompatTextView that shows its text in the regular Dosis font. Each of its three
 * constructors, whether the view is built in code or inflated from XML, runs the superclass
 * constructor and then init.
 */
package com.zenrolio.ethriftdmo.view.custom.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenrolio.ethriftdmo.view.custom.TypeFaceFactory;

/**
 * A TextView in the app's Dosis font.
 */
public class DosisTextView extends AppCompatTextView {

    public DosisTextView(Context context) {
        super(context);
        init(context);
    }

    public DosisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DosisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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

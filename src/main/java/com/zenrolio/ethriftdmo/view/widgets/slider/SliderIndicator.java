package com.zenrolio.ethriftdmo.view.widgets.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row under an image slider that holds its page dots.
 */
public class SliderIndicator extends LinearLayout {

    public SliderIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SliderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}

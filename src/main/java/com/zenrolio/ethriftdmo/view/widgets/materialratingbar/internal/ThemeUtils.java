/*
 * Reads one theme attribute from a context as a color or a float; both helpers request a one-entry
 * TypedArray, read index 0 and recycle it.
 */
package com.zenrolio.ethriftdmo.view.widgets.materialratingbar.internal;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

    private ThemeUtils() {
    }

    public static int getColorFromAttrRes(int attr, Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[] {
                attr
        });
        try {
            // An attribute the theme does not set yields the default, 0.
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public static float getFloatFromAttrRes(int attr, Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[] {
                attr
        });
        try {
            return ta.getFloat(0, 0.0f);
        } finally {
            ta.recycle();
        }
    }
}

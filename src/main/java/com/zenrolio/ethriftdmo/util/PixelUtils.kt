/*
 * Converts dp to whole pixels using the context's display metrics.
 */
package com.zenrolio.ethriftdmo.util

import android.content.Context
import android.util.TypedValue

class PixelUtils {
    companion object {
        fun dpToPx(context: Context, dp: Int): Int {
            val r = context.resources
            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp.toFloat(),
                    r.displayMetrics)
            // Rounds to the nearest whole pixel, e.g. 3 dp at density 1.5 gives 4.5, so 5.
            return Math.round(px)
        }
    }
}

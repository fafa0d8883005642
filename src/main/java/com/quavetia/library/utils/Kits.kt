/*
 * Groups small helpers: the app's version code and a dp-to-pixel conversion.
 */
package com.quavetia.library.utils

import android.content.Context
import com.quavetia.library.ext.getAppVersionCode

object Kits {

    object Package {
        fun getVersionCode(context: Context): Int = context.getAppVersionCode()
    }

    /**
     * Example: 10 dp at density 1.5 is 15, plus 0.5 gives 15.5, truncated to 15.
     */
    object Dimens {
        /**
         * dp to px, rounded to the nearest pixel.
         */
        fun dpToPxInt(context: Context, dp: Float): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}

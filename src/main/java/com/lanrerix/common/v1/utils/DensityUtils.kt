/*
 * Converts dp to pixels at the app's screen density, rounded to nearest: 3 dp at density 1.5 gives
 * 4.5 + 0.5, so 5 px.
 */
package com.lanrerix.common.v1.utils

import com.lanrerix.common.BaseApp

object DensityUtils {

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * BaseApp.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)
}

/*
 * Reads string resources through BaseApp's application context, so it works only after
 * BaseApp.onCreate. getString, resStr, get and Helper.getString all return the same string.
 */
package com.lanrerix.common.utils

import android.content.res.Resources
import androidx.annotation.StringRes
import com.lanrerix.common.BaseApp

object ResUtils {

    @JvmStatic
    fun getString(@StringRes resId: Int): String = BaseApp.getContext().getString(resId)

    @JvmStatic
    fun resStr(@StringRes resId: Int): String = getString(resId)

    @JvmStatic
    fun get(@StringRes resId: Int): String = getString(resId)

    /**
     * 字体大小不随系统设置缩放
     */
    @JvmStatic
    fun resetFontScale(resources: Resources): Resources {
        val config = resources.configuration
        // Forcing fontScale to 1 and writing the configuration back makes sp sizes render at the
        // default system font size; for example, a fontScale of 1.3 becomes 1. The same Resources
        // object is returned.
        if (config.fontScale != 1f) {
            config.fontScale = 1f
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    object Helper {
        @JvmStatic
        fun getString(@StringRes resId: Int): String = ResUtils.getString(resId)
    }
}

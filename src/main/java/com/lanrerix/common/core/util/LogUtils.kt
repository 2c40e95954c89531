/*
 * Logs through android.util.Log. The one-argument methods use the tag LogUtils, info logs at info
 * level and every other method at debug level, and a null message is logged as the text null.
 */
package com.lanrerix.common.core.util

import android.util.Log

object LogUtils {

    private const val TAG = "LogUtils"

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = d(tag, msg)

    @JvmStatic
    fun info(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun log(msg: String?) = d(TAG, msg)
}

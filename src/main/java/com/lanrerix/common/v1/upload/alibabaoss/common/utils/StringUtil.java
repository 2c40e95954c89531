/*
 * Wraps TextUtils.isEmpty, which is true for null and for a zero-length string.
 */
package com.lanrerix.common.v1.upload.alibabaoss.common.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}

/*
 * Finishes the given activity; passing null throws.
 */
package com.lanrerix.common.core.util;

import android.app.Activity;

/**
 * 关闭页面
 */
public final class ActivityUtils {

    public static void finish(Activity activity) {
        activity.finish();
    }
}

/*
 * Thin wrappers that pass app-state checks on to the utilcode library and PageUtils.
 */
package lib.shared.common.core.util;

import android.content.Context;

/**
 * 应用状态
 */
public final class AppUtils {

    public static boolean isAppForeground(Context context) {
        return com.blankj.utilcode.util.AppUtils.isAppForeground();
    }

    /**
     * Same rule as PageUtils.isContextAlive.
     */
    public static boolean isContextAlive(Context context) {
        return PageUtils.isContextAlive(context);
    }
}

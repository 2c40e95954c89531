/*
 * Hides the soft keyboard for an Activity through the utilcode library's KeyboardUtils.
 */
package lib.shared.common.core.util;

import android.app.Activity;

/**
 * 软键盘
 */
public final class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }
}

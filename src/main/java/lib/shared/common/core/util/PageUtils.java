/*
 * Checks whether an Activity, a Context or a Fragment can still be used, and starts Activities
 * with optional extras, flags, no transition animation, and finishing of the caller.
 */
package lib.shared.common.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 页面存活判断与页面跳转
 */
public final class PageUtils {

    /**
     * An Activity counts as alive until it is finishing or destroyed. Any other non-null context
     * counts as alive, and null never does.
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // A fragment must be added, not detached, and hosted by a live Activity; a null host fails
        // in isContextAlive.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && isContextAlive(fragment.getActivity());
    }

    /**
     * 打开页面：bundle 作为 extras，flags 为 0 时不设置；hasAnim 为 false 时不要切换动画；isNeedFinish 关闭当前页
     */
    public static void startPage(Activity activity, Class<?> page, Bundle bundle, int flags, boolean isNeedFinish, boolean hasAnim) {
        Intent intent = new Intent(activity, page);
        if (bundle != null) intent.putExtras(bundle);
        if (flags != 0) intent.addFlags(flags);
        activity.startActivity(intent);
        // overridePendingTransition has to run right after startActivity to replace that start's
        // animation.
        if (!hasAnim) activity.overridePendingTransition(0, 0);
        // The new page has already been launched by the time this one finishes.
        if (isNeedFinish) activity.finish();
    }
}

/*
 * Tells whether a fragment is still alive by handing the check entirely to
 * PageUtils.isFragmentAlive.
 */
package com.lanrerix.common.core.util;

import androidx.fragment.app.Fragment;

import lib.shared.common.core.util.PageUtils;

/**
 * Fragment 是否存活
 */
public final class LifecycleUtils {

    public static boolean isAlive(Fragment fragment) {
        return PageUtils.isFragmentAlive(fragment);
    }
}

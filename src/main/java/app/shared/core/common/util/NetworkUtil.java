/*
 * Fetches the ConnectivityManager from BaseApp's context on each call and returns its active
 * NetworkInfo, which Android gives as null when no network is active.
 */
package app.shared.core.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrerix.common.BaseApp;

/**
 * 当前网络
 */
public final class NetworkUtil {

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}

/*
 * Tracks connectivity changes for an Activity or fragment and reports each one as an old and new
 * pair of connected flag and network type. The create callbacks cast the host to the listener and
 * register one receiver for the wifi-state, wifi-network-state and connectivity actions; the
 * destroy callbacks unregister it. The receiver keeps running state across broadcasts. The first
 * broadcast only seeds that state from the active network. Wifi broadcasts update the wifi and
 * connected flags, and only a connectivity broadcast notifies the listener, then copies the new
 * values into the old ones.
 */
package com.lanrerix.common.v1.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lanrerix.common.v1.base.BaseFragment;

import app.shared.core.common.base.component.LifecycleComponent;
import com.lanrerix.common.core.util.LogUtils;
import app.shared.core.common.util.NetworkUtil;

/**
 * 网络监听辅助类
 */
public class NetWorkReceiverHelper implements LifecycleComponent {

    /**
     * Created once by the first create callback; stays null when the host does not implement the
     * listener.
     */
    public NetWorkReceiver receiver;

    public static class NetWorkReceiver extends BroadcastReceiver {

        public static final String LOG_TAG = "NetUtil";

        /**
         * Type stored when no network is known, both before any active network has been read and
         * after a detected disconnect.
         */
        public static int NO_NETWORK_TYPE = -1;

        public interface NetWorkChangeListener {
            /**
             * 发生网络变化广播时，Activity将回调
             *
             * @param isOldConnected 网络变化前，是否连接网络
             * @param isNewConnected 网络变化后，是否连接网络
             * @param oldType        网络变化前，网络状态的类型
             * @param newType        网络变化后，网络状态的类型
             */
            void onNetWorkChange(boolean isOldConnected, boolean isNewConnected, int oldType, int
                    newType);
        }

        /**
         * May be null; the receiver then still updates its state but notifies no one.
         */
        public NetWorkChangeListener listener;
        // 是否第一次触发网络连接的广播
        public boolean firstEvent = true;
        // wifi是否可用
        public boolean wifiEnabled;
        // 网络连接状态
        public boolean oldConnected;
        // 新的网络连接状态
        public boolean newConnected;
        // 网络状态的类型
        public int oldType = NO_NETWORK_TYPE;
        // 新的网络连接类型
        public int newType = oldType;


        public NetWorkReceiver(NetWorkChangeListener listener) {
            this.listener = listener;
        }

        /**
         * 注册网络监听
         */
        public static void registerNetWorkReceiver(Context pContext, NetWorkReceiver receiver) {
            try {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                pContext.registerReceiver(receiver, mFilter); // 注册广播接收。
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void unregisterNetWorkReceiver(Context pContext, NetWorkReceiver receiver) {

            if (receiver == null) {
                return;
            }

            try {
                pContext.unregisterReceiver(receiver);// 取消广播注册。

            } catch (IllegalArgumentException e) {
                // 有可能出现,注册失败的情况,进而引发的异常
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            if (pIntent == null) {
                return;
            }
            String action = pIntent.getAction();// 广播Action。
            // Returning here also keeps an intent without an action from using up the first-event
            // seeding.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 获取初始的网络连接状态
            if (firstEvent) {
                // Example: on a mobile connection this seeds oldType and newType with TYPE_MOBILE
                // and both connected flags with true. With no active network, the defaults stay:
                // NO_NETWORK_TYPE and false.
                NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo();
                if (networkInfo != null) {
                    oldType = networkInfo.getType();
                    oldConnected = networkInfo.isConnected();
                    newType = oldType;
                    newConnected = oldConnected;
                }
                firstEvent = false;
                // The first broadcast after registration, whatever its action, only records the
                // starting state and never reaches the listener; the connectivity action is
                // sticky, so registering delivers one at once.
                return;
            }

            // wifi打开与关闭
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra counts as disabled, and transitional states such as enabling
                // also leave wifiEnabled false, since only WIFI_STATE_ENABLED matches.
                int wifiState = pIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED);
                wifiEnabled = wifiState == WifiManager.WIFI_STATE_ENABLED;//wifi已经打开
                LogUtils.d(LOG_TAG, "WIFI开关变-->WifiEnabled:" + wifiEnabled);
            }
            // wifi连接上与断开连接
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                //获取联网状态的NetworkInfo对象
                NetworkInfo info = pIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only newConnected changes here; newType and the listener call wait for the next
                // connectivity broadcast.
                if (info != null) {
                    //当前是否已连接
                    newConnected = info.isConnected();
                }
                LogUtils.d(LOG_TAG, "WIFI连接变化-->isNewConnected:" + newConnected);
            }
            // 手机数据网络  wifi  热点，连接，与断开连接
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 连接状态改变

                NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo();
                // With no active network, what was lost is inferred from the stored newType and
                // wifiEnabled flags rather than from the intent.
                if (networkInfo == null) { // 没有连接网络


                    // Trace: previously on mobile and connected, with wifi off and oldType also
                    // mobile, newType == oldType holds, so the state becomes disconnected with
                    // NO_NETWORK_TYPE. The else branch, which marks wifi as enabled and connected,
                    // runs only when wifi is off and newType differs from oldType.
                    if (newType != ConnectivityManager.TYPE_WIFI && newConnected) {
                        if (wifiEnabled || newType == oldType) { // wifi还在开着
                            newConnected = false;
                            newType = NO_NETWORK_TYPE;
                        } else {
                            wifiEnabled = true;
                            newConnected = true;
                            newType = ConnectivityManager.TYPE_WIFI;
                        }
                    } else if (wifiEnabled) {  // wifi变没有网络
                        wifiEnabled = false;
                        newConnected = false;
                        newType = NO_NETWORK_TYPE;
                    }
                } else { // 链接了网络->
                    //判断当前网络是WIFI还是手机数据
                    newType = networkInfo.getType();
                    // For wifi, the connected flag set by the wifi network-state broadcast is
                    // kept; for any other type, it is taken from the active network.
                    if (newType != ConnectivityManager.TYPE_WIFI) { // 非wifi时才更新连接状态
                        newConnected = networkInfo.isConnected();
                    }

                }
                LogUtils.d(LOG_TAG, "网络连接变化:" + "isOldConnected:" + oldConnected + "," +
                        "isNewConnected:" + newConnected + "," +
                        "OldType:" + oldType + "," +
                        "NewType:" + newType);
                if (listener != null) {
                    // Called on every connectivity broadcast after the first event, even when the
                    // old and new values are identical, so listeners see repeats.
                    listener.onNetWorkChange(oldConnected, newConnected, oldType, newType);
                }
                // Copying after the callback lets the listener see the previous values, and the
                // next broadcast compares against what was just reported.
                this.oldConnected = newConnected;
                this.oldType = newType;
            }

        }
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {

    }

    @Override
    public void onActivityDestroy(Context context) {
        // A null receiver returns early inside unregisterNetWorkReceiver, and one that is not
        // registered throws an exception that is printed.
        NetWorkReceiver.unregisterNetWorkReceiver(context, receiver);
    }

    @Override
    public void onFragmentCreate(BaseFragment fragment) {
        try {
            if (null == receiver) {
                // A fragment that does not implement the listener throws ClassCastException here,
                // which is printed and leaves receiver null.
                receiver = new NetWorkReceiver((NetWorkReceiver.NetWorkChangeListener) fragment);
                // Registered on the hosting Activity; if getActivity() returns null, the register
                // call fails inside registerNetWorkReceiver's own catch and is printed.
                NetWorkReceiver.registerNetWorkReceiver(fragment.getActivity(), receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentDestroy(BaseFragment fragment) {
        NetWorkReceiver.unregisterNetWorkReceiver(fragment.getActivity(), receiver);

    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {

    }

    @Override
    public void onActivityResume(Context context) {

    }

    @Override
    public void onActivityCreate(Context context) {
        try {
            // The cast comes before the null check, so a host that is not a listener fails even
            // when a receiver already exists.
            NetWorkReceiver.NetWorkChangeListener listener = (NetWorkReceiver.NetWorkChangeListener)
                    context;
            if (null == receiver) {
                receiver = new NetWorkReceiver(listener);
                NetWorkReceiver.registerNetWorkReceiver(context, receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPause(Context context) {

    }

    @Override
    public void onFragmentStop(BaseFragment fragment) {

    }

    @Override
    public void onActivityStop(Context context) {

    }
}

/*
 * Lets an Activity or fragment close itself or react when an app-wide exit broadcast is sent. A
 * host calls onActivityCreate or onFragmentCreate, which casts the host to the listener interface
 * and registers one receiver per helper instance; the matching destroy callback unregisters it.
 * sendExitBroadcast posts the action through the application object with an optional code. Each
 * registered receiver whose context is an Activity then either finishes that Activity on the
 * finish code or hands the intent to its listener.
 */
package com.lanrerix.common.v1.base.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lanrerix.common.BaseApp;
import com.lanrerix.common.v1.base.BaseFragment;

import app.shared.core.common.base.component.LifecycleComponent;

/**
 * 退出广播辅助类
 */
public class ExitBroadReceiverHelper implements LifecycleComponent {
    /**
     * Created lazily by the first create callback and reused afterwards, so a second create call
     * on the same helper registers nothing new. Stays null if the host does not implement the
     * listener, because the cast fails before this is assigned.
     */
    public ExitBroadcastReceiver receiver;

    /**
     * 发送退出广播
     */
    public static void sendExitBroadcast(String code) {
        Intent intent = new Intent(ExitBroadcastReceiver.ACTION_EXIT);
        // A null code leaves the extra absent; receivers then read null and pass the intent to
        // their listener rather than finishing.
        if (null != code) {
            intent.putExtra("code", code);
        }
        // Sent through the application instance so it can be called where no Activity is at hand;
        // it reaches every receiver currently registered for the action.
        BaseApp.instance.sendBroadcast(intent);
    }

    public static class ExitBroadcastReceiver extends BroadcastReceiver {
        public static final String ACTION_EXIT = "bd_exit";
        // 默认的数据结束code
        public static final String FINISH_CODE = "-1000";
        /**
         * onReceive does not compare against this value, so a broadcast carrying it goes to the
         * listener like any other non-finish code.
         */
        public static final String EXIT_CODE_ALT = "-1014";
        public ExitBroadChangeListener listener;

        public interface ExitBroadChangeListener {
            /**
             * 发生广播时，Activity将回调
             */
            void onExitBroadChange(Context context, Intent intent);
        }


        public ExitBroadcastReceiver(ExitBroadChangeListener listener) {
            this.listener = listener;
        }

        /**
         * 注册退出广播监听
         */
        public static void registerExitReceiver(Context context, ExitBroadcastReceiver receiver) {
            try {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ACTION_EXIT);
                // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this
                // receiver; the platform has the flag from Android 13 on (the androidx core here
                // has no ContextCompat form of it). A registration failure is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, mFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 取消注册退出广播
         */
        public static void unregisterExitReceiver(Context context, ExitBroadcastReceiver receiver) {
            if (receiver == null) {
                return;
            }
            try {
                // Unregistering a receiver that was never registered or was already removed throws
                // IllegalArgumentException, which is printed and ignored so destroy callbacks do
                // not crash.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 只处理Activity：code为FINISH_CODE时直接关闭Activity，否则交给listener处理。
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // For a dynamically registered receiver the context here is the one it was registered
            // with, so fragment hosts also see their Activity; a receiver registered on any other
            // context does nothing.
            if (context instanceof Activity) {
                // Example: sendExitBroadcast("-1000") finishes the Activity without consulting the
                // listener, while sendExitBroadcast(null) or any other code calls
                // onExitBroadChange instead.
                if (intent != null && TextUtils.equals(FINISH_CODE, intent.getStringExtra("code"))) {
                    Activity base = (Activity) context;
                    base.finish();
                } else if (listener != null) {
                    listener.onExitBroadChange(context, intent);
                }
            }
        }
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {

    }

    @Override
    public void onActivityDestroy(Context context) {
        // If creation failed, receiver is null and unregisterExitReceiver returns early.
        ExitBroadcastReceiver.unregisterExitReceiver(context, receiver);
    }

    @Override
    public void onFragmentCreate(BaseFragment fragment) {
        try {
            // Throws ClassCastException if the fragment does not implement the listener; the catch
            // prints it and leaves receiver null, so no exit broadcast is received.
            ExitBroadcastReceiver.ExitBroadChangeListener listener = (ExitBroadcastReceiver
                    .ExitBroadChangeListener) fragment;
            if (null == receiver) {
                receiver = new ExitBroadcastReceiver(listener);
                // Registered on the hosting Activity, which is therefore the context onReceive
                // checks and finishes, not the fragment.
                ExitBroadcastReceiver.registerExitReceiver(fragment.getActivity(), receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentDestroy(BaseFragment fragment) {
        // The field keeps its value after unregistering, so a later onFragmentCreate on this same
        // helper would not register again.
        ExitBroadcastReceiver.unregisterExitReceiver(fragment.getActivity(), receiver);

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
            // The cast runs before the null check, so a host that is not a listener fails here
            // even when a receiver already exists.
            ExitBroadcastReceiver.ExitBroadChangeListener listener = (ExitBroadcastReceiver
                    .ExitBroadChangeListener) context;
            if (null == receiver) {
                receiver = new ExitBroadcastReceiver(listener);
                ExitBroadcastReceiver.registerExitReceiver(context, receiver);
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

/*
 * Holds process-wide objects that are filled in once in onCreate: the Application, its application
 * Context, and two SharedPreferences-backed stores named user_cache and sp_utils. The static
 * fields and their accessors return null until the platform calls onCreate, so code that runs
 * earlier sees null. KeyValueStore wraps one preferences file: primitive getters and setters map
 * straight onto SharedPreferences, and objects are stored as JSON strings through a shared Moshi
 * instance. Every write uses apply, so it shows up in memory at once and reaches disk
 * asynchronously.
 */
package com.lanrerix.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.squareup.moshi.Moshi;

import java.io.IOException;

/**
 * 应用基类：全局 Context 与两个键值缓存（用户缓存 cache、通用设置 spUtils）
 */
public class BaseApp extends Application {

    public static BaseApp instance;
    public static Context context;
    public static KeyValueStore cache;
    public static KeyValueStore spUtils;

    /**
     * Holds only what callers pass to setForeground; nothing in this class changes it on its own.
     */
    private boolean foreground;

    public static BaseApp instance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static KeyValueStore cache() {
        return cache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        cache = new KeyValueStore(this, "user_cache");
        spUtils = new KeyValueStore(this, "sp_utils");
        // 下拉刷新、上拉加载的默认头部和尾部（没有它们的 SmartRefreshLayout 不会刷新、加载）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /**
     * SharedPreferences 上的键值缓存，对象以 Moshi JSON 保存
     */
    public static class KeyValueStore {
        /**
         * One Moshi instance serves every store and is built with no extra adapters, so types that
         * need a custom adapter are not handled here.
         */
        private static final Moshi MOSHI = new Moshi.Builder().build();
        private final SharedPreferences preferences;

        KeyValueStore(Context context, String name) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public void putInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        /**
         * The adapter comes from the runtime class of value, not from T. A null value therefore
         * throws at getClass, and a subclass is written with its own adapter, so getObject must be
         * given a type whose adapter can read that JSON back.
         */
        public <T> void putObject(String key, T value) {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) value.getClass();
            putString(key, MOSHI.adapter(type).toJson(value));
        }

        public <T> T getObject(String key, Class<T> type) {
            // A missing key returns null before Moshi is used. JSON that Moshi rejects with an
            // IOException also returns null, so callers cannot tell an absent value from an
            // unreadable one.
            String json = preferences.getString(key, null);
            if (json == null) {
                return null;
            }
            try {
                return MOSHI.adapter(type).fromJson(json);
            } catch (IOException e) {
                return null;
            }
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}

/*
 * Stores boolean flags in the private "config" preferences, reopened on each call. Keys there are
 * independent of those in Sputil's "sputil" and MyCacheUtil's "user_cache" files.
 */
package com.sylavia.zhandroid.util;

import android.content.Context;

/**
 * 配置信息 (config)
 */
public class PrefUtils {

    public static void setBoolean(Context ctx, String key, boolean value) {
        ctx.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return ctx.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}

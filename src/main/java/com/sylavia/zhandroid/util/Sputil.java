/*
 * Stores strings, ints and booleans in the private "sputil" preferences. Getters return the
 * default when the key is missing, and writes apply asynchronously.
 */
package com.sylavia.zhandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 数据存储
 */
public class Sputil {

    private SharedPreferences sp;

    public Sputil(Context context) {
        sp = context.getSharedPreferences("sputil", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // A key that holds a value of another type throws ClassCastException instead of returning
        // the default.
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}

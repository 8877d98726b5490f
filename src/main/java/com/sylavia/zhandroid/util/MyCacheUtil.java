/*
 * Caches the login reply's JSON under the key "user" in the private "user_cache" preferences.
 * getUser parses a new User from it with Gson on each call, and delectUser removes the key so
 * getUser returns null again.
 */
package com.sylavia.zhandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sylavia.zhandroid.bean.User;

/**
 * 缓存登录返回的用户信息
 */
public class MyCacheUtil {

    private SharedPreferences sp;

    public MyCacheUtil(Context context) {
        sp = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    // 保存登录返回的json
    public void setUser(String json) {
        // apply writes to disk in the background, but a following getUser in the same process
        // already sees the new value.
        sp.edit().putString("user", json).apply();
    }

    // 没有登录时返回null
    public User getUser() {
        String json = sp.getString("user", null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, User.class);
    }

    // 退出登录
    public void delectUser() {
        sp.edit().remove("user").apply();
    }
}

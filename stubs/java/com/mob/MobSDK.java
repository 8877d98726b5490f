package com.mob;

import android.content.Context;

/**
 * Stand-in for the SMS verification vendor's SDK entry point (not served by any registry).
 * It only remembers the application context and the app key it was given.
 */
public class MobSDK {

    private static Context context;
    private static String appKey;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
    }
}

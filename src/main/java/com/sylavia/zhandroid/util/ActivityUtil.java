/*
 * Holds one process-wide instance, created lazily in getInstance under the class lock, and a list
 * of activities behind it. removeActivity drops the given activity by equality; an activity that
 * is not in the list leaves it unchanged.
 */
package com.sylavia.zhandroid.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面 (单例)
 */
public class ActivityUtil {

    private static ActivityUtil instance;
    private List<Activity> activityList = new ArrayList<>();

    private ActivityUtil() {
    }

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}

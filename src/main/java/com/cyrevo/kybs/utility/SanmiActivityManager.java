/*
 * Keeps one static list of activities in the order they were added; the last entry is the newest,
 * and finishAll finishes every listed one.
 */
package com.cyrevo.kybs.utility;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity
 */
public class SanmiActivityManager {

    public static List<Activity> mActivities = new ArrayList<Activity>();

    public static void add(Activity activity) {
        mActivities.add(activity);
    }

    public static void remove(Activity activity) {
        mActivities.remove(activity);
    }

    public static Activity getLastActivity() {
        // Returns null when the list is empty, so callers must check before using the result.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public static void finishAll() {
        // A copy, because each activity removes itself when it is destroyed.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }
}

/*
 * Keeps one process-wide list of activities registered through addActivity and removeActivity.
 * logout finishes each listed activity that is not already finishing, then empties the list. The
 * list has no synchronisation, so calls are expected on one thread.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 页面栈，logout 关闭全部 SDK 页面
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void logout() {
        // Iterating over a copy keeps the loop valid even if finishing an activity leads to
        // removeActivity on the same list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

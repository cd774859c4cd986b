/*
 * Keeps one process-wide list of open activities in the order they were added, so code can finish
 * the most recent ones. The list changes only through addActivity and removeActivity.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，HHActivity创建时加入，销毁时移除
 */
public class AppActivityManager {
    private static final AppActivityManager instance = new AppActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭最近打开的count个Activity（包括当前的）
     */
    public void finishActivities(int count) {
        // Walks back from the newest entry. With four activities and count 2 it finishes indices 3
        // and 2, and a count of 0 or less finishes nothing. finish() does not remove entries, so
        // the list shrinks only when removeActivity is called.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            activities.get(i).finish();
        }
    }
}

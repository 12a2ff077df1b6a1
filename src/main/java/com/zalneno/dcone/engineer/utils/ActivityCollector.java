/*
 * Tracks open activities in two static lists: every registered page, and a separate group
 * registered as one multi-step flow. Adding first prunes entries that are already finishing and
 * ignores duplicates. removeActivity drops a page from both lists. finishAll closes everything and
 * empties both lists, while finishShortAll does the same for the flow group only.
 */
package com.zalneno.dcone.engineer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面；另有一组“流程”页面（short），流程走完时一起关闭
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Filled only by addShortActivity. Pages added here are not placed in activities unless
     * addActivity is also called.
     */
    private static final List<Activity> shortActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        removeFinished(activities);
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        shortActivities.remove(activity);
    }

    /** 关闭全部页面 */
    public static void finishAll() {
        // Loops over a copy so the list can change during the loop without a
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Pages already finishing are skipped rather than finished twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        shortActivities.clear();
    }

    public static void addShortActivity(Activity activity) {
        removeFinished(shortActivities);
        if (!shortActivities.contains(activity)) {
            shortActivities.add(activity);
        }
    }

    /** 关闭流程里的全部页面 */
    public static void finishShortAll() {
        for (Activity activity : new ArrayList<>(shortActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        shortActivities.clear();
    }

    private static void removeFinished(List<Activity> list) {
        // Walks backwards so removing an element does not shift any element still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isFinishing()) {
                list.remove(i);
            }
        }
    }
}

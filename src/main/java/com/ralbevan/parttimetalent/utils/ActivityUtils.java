/*
 * Finds the top activity of the most recent running task and compares it with a package and class
 * name; BackgroundUtil reuses topActivity for its package-only check.
 */
package com.ralbevan.parttimetalent.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /** Whether the given activity is on top of the running task. */
    public static boolean isTopActivity(String packageName, String className, Context context) {
        ComponentName top = topActivity(context);
        return top != null && packageName.equals(top.getPackageName()) && className.equals(top.getClassName());
    }

    static ComponentName topActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns at most the most recent one; a null or empty list gives
        // null, so callers answer false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }
}

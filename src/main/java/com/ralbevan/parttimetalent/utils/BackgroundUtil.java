package com.ralbevan.parttimetalent.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in front, by its process or by its task.
 */
public class BackgroundUtil {

    /** True when the package's process runs in the foreground. */
    public static Boolean isProcessForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package counts, and the first match
                // decides.
                if (process.processName.equals(packageName)) {
                    // A visible process that is not in the foreground returns false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** True when the top task's top activity belongs to the package. */
    public static Boolean isTaskOnTop(Context context, String packageName) {
        // Bound by the same task-list limits as ActivityUtils.topActivity.
        ComponentName top = ActivityUtils.topActivity(context);
        return top != null && packageName.equals(top.getPackageName());
    }
}

/*
 * Reuses the single-choice dialog with a list of minimum durations built from a count and a unit
 * suffix.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;

import com.ralbevan.parttimetalent.inter.DialogInter;

/**
 * Minimum duration of a label: "N天起" (1-30) or "N小时起" (1-24).
 */
public class TimeDialog extends MarryDialog {

    public TimeDialog(Context context, boolean isDay, DialogInter inter) {
        super(context, durations(isDay, isDay ? "天起" : "小时起"), inter);
    }

    static String[] durations(boolean isDay, String unit) {
        // There are 30 entries for days and 24 for hours, and i + 1 makes them start at 1, so day
        // mode runs from "1天起" to "30天起".
        String[] items = new String[isDay ? 30 : 24];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + 1) + unit;
        }
        return items;
    }
}

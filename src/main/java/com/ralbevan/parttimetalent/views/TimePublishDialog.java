package com.ralbevan.parttimetalent.views;

import android.content.Context;

import com.ralbevan.parttimetalent.inter.DialogInter;

/**
 * Validity of a job post: "N天" (1-30) or "N小时" (1-24).
 */
public class TimePublishDialog extends TimeOrderDialog {

    public TimePublishDialog(Context context, boolean isDay, DialogInter inter) {
        // Same items as TimeOrderDialog; only the type differs.
        super(context, isDay, inter);
    }
}

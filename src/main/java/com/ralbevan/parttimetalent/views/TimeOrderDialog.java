/*
 * Same picker as TimeDialog, built with TimeDialog.durations but with the plain "天" or "小时"
 * suffix.
 */
package com.ralbevan.parttimetalent.views;

import android.content.Context;

import com.ralbevan.parttimetalent.inter.DialogInter;

/**
 * Duration of an order: "N天" (1-30) or "N小时" (1-24).
 */
public class TimeOrderDialog extends MarryDialog {

    public TimeOrderDialog(Context context, boolean isDay, DialogInter inter) {
        super(context, TimeDialog.durations(isDay, isDay ? "天" : "小时"), inter);
    }
}

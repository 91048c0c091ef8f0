/*
 * Reads the screen width from the display metrics of the application that Utils holds, so
 * Utils.init must have run first.
 */
package com.ralbevan.parttimetalent.utils;

public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}

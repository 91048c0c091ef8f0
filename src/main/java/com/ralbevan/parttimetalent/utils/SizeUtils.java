/*
 * Converts dp to pixels through DisplayUtil.dip2px, using the application held by Utils.
 */
package com.ralbevan.parttimetalent.utils;

public class SizeUtils {

    public static int dp2px(float dp) {
        return DisplayUtil.dip2px(Utils.getApp(), dp);
    }
}

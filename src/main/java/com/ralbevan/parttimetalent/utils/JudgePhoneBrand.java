package com.ralbevan.parttimetalent.utils;

import android.os.Build;

public class JudgePhoneBrand {

    /** "sys_miui" on Xiaomi phones, else "sys_other". */
    public static String getSystem() {
        // Case is ignored, so "XIAOMI" matches too.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? "sys_miui" : "sys_other";
    }
}

package com.ralbevan.parttimetalent.utils;

import android.content.Context;

public class SDCardUtils {

    /** The app's cache folder on external storage, ending with "/"; CacheManager clears it. */
    public static String getApplicationPath(Context context) {
        // Needs external storage to be available, since getExternalCacheDir returns null
        // otherwise.
        return context.getExternalCacheDir().getAbsolutePath() + "/";
    }
}

package com.ralbevan.parttimetalent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file; the value's type picks how it is stored and
 * the default's type how it is read.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * Integer and Boolean keep their types, while anything else, including Long or Float, is
     * stored as its toString text. A null value stores a null string, which SharedPreferences
     * treats as removing the key. apply writes in the background.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The default's type decides the getter: get(ctx, "isLogin", false) reads a boolean. A stored
     * value of another type makes SharedPreferences throw ClassCastException, and a null default
     * reads a string.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

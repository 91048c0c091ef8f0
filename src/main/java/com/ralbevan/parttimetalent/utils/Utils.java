package com.ralbevan.parttimetalent.utils;

import android.app.Application;

/**
 * Keeps the application for the helpers that take no Context.
 */
public class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Null until init runs; the size and screen helpers read it.
     */
    public static Application getApp() {
        return app;
    }
}

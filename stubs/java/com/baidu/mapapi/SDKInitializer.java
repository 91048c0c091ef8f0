// Stand-in for the Baidu map SDK's initializer: keeps the application context for the
// stand-in search classes (no map engine runs here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

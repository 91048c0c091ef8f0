package com.ralbevan.parttimetalent.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    private DeviceUtils() {
        // Throwing here stops instances from being created even through reflection; only the
        // static method is meant to be used.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return the device id.
     * <p>Must hold
     * {@code <uses-permission android:name="android.permission.READ_PHONE_STATE" />}</p>
     *
     * @param context The context.
     * @return the device id, or null if the permission is not granted
     */
    public static String getDeviceId(Activity context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE this returns null, so callers must handle a null id.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return tm.getDeviceId();
    }
}

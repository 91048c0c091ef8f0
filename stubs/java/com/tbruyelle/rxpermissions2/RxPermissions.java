// Replacement for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions); only what the app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe: true when all permissions are granted. Otherwise they are asked for through
     * ActivityCompat and what is granted at that moment is emitted (no wait for the answer).
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!allGranted(permissions)) {
                    // The answer goes to the activity's onRequestPermissionsResult, which nothing
                    // here reads. RxPermissions instead asks through its own fragment and emits
                    // once the user answers.
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                }
                return allGranted(permissions);
            }
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

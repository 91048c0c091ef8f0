package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README: mvn -q test -Dtest=StartApp): the API stand-in, then the manifest's
 * launcher activity under Robolectric. Time runs on; each activity that opens is printed with the
 * texts it shows.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("API stand-in at " + server.origin());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // There are ten one-second steps, and each opens at most the one activity returned by
        // nextStarted.
        for (int seconds = 0; seconds < 10; seconds++) {
            if (next != null) {
                // Only the component class is used, so every intent followed must be explicit.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = open(cls, next);
                System.out.println("== " + cls.getSimpleName() + ": " + String.join(" | ", texts(activity)));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Settling after the clock advance runs the work the delays released before the next
            // start is read.
            settle();
            next = nextStarted();
        }
    }
}

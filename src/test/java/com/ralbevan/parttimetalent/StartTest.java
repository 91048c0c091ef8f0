/*
 * Checks where the splash screen leads. On a fresh install it fetches an API token for the device
 * id and then opens the login screen; with a stored login flag it opens the main screen. Time is
 * advanced by idling the main looper, so the assertions pin the login route to fire after 1900 ms
 * and by 2100 ms.
 */
package com.ralbevan.parttimetalent;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ralbevan.parttimetalent.ui.LoginActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.SplashActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void freshInstallGetsItsApiTokenAndGoesFromSplashToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id are set before the splash opens, because the saved
        // api_token must equal the first entry the server holds for "device-1".
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
        SplashActivity splash = open(SplashActivity.class);
        assertEquals(server.apiTokens.get("device-1")[0], SPUtils.get(app, "api_token", ""));
        // At 1900 ms the splash is still up; another 200 ms brings the LoginActivity start and the
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = nextStarted(LoginActivity.class);
        assertTrue(splash.isFinishing());
        LoginActivity login = open(LoginActivity.class, next);
        assertTrue(texts(login).contains("忘记密码？"));
    }

    @Test
    public void storedLoginGoesToMain() {
        // With isLogin stored as true, no token or login step is expected, only MainActivity.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", true);
        open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(MainActivity.class);
        // Exactly one activity is started: nothing follows MainActivity.
        assertNull(nextStarted());
    }
}

/*
 * Drives the app's push handling by broadcasting JPush-style intents into the Robolectric
 * application, then checking which activities the app starts and what it broadcasts back. push
 * builds each intent from an action suffix and an EXTRA JSON string, then settles so the app's
 * receivers have run before the test asserts. heard registers a receiver whose list keeps growing
 * for the rest of the test. Both tests sign in first and register their listeners before any push,
 * then match started activities and broadcast counts to each push action and its pos value.
 */
package com.ralbevan.parttimetalent;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;

import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.OrderEmployeActivity;
import com.ralbevan.parttimetalent.ui.PublishDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /** Sends what the JPush service sends the app for a push: the action, the text and the EXTRA JSON. */
    static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The action is the JPush intent prefix plus the given suffix, with the app's package name
        // as category; the message text is fixed, and EXTRA may be null, as the REGISTRATION push
        // sends it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "约神消息").putExtra("cn.jpush.android.EXTRA", extra));
        // Settling after the broadcast lets callers assert straight after push returns.
        settle();
    }

    /** Collects the broadcasts of the action that the app sends. */
    static List<Intent> heard(String action) {
        final List<Intent> heard = new ArrayList<>();
        // The receiver is never unregistered, so it counts every later broadcast of the action;
        // register it before the pushes that should be counted.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
        return heard;
    }

    @Test
    public void openedMessageNotificationShowsTheMessagesTab() {
        signIn("13800000001", "小王");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        List<Intent> refresh = heard("com.ralbevan.parttimetalent.myreceiver");
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // With the device reported as not interactive, the opened push is expected to take a wake
        // lock, checked next.
        shadowOf(pm).setIsInteractive(false);
        push("NOTIFICATION_OPENED", "{\"pos\":2,\"id\":\"7\"}");
        // the push lights the screen for a while, not for good
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // After eleven seconds of main-looper time the same lock must be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent next = nextStarted(MainActivity.class);
        // pos 2 in the EXTRA becomes type 2 on the MainActivity intent, whose flags must be
        // exactly NEW_TASK plus CLEAR_TOP.
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // One push since the listener was registered, one refresh broadcast.
        assertEquals(1, refresh.size());
        // Delivering the intent to the running home activity through newIntent is what brings up
        // the messages tab and its three headings.
        home.newIntent(next);
        settle();
        assertTrue(texts(home.get()).containsAll(Arrays.asList("系统消息", "订单消息", "交易消息")));
    }

    @Test
    public void eachPushTypeOpensItsScreenOnlyAsItsRuleSays() {
        signIn("13800000002", "小张");
        List<Intent> account = heard(Constant.RECEIVER_ACCOUNT);
        List<Intent> refresh = heard("com.ralbevan.parttimetalent.myreceiver");
        nextStarted();

        // A received notification for pos 6 starts nothing; only opening it starts the job detail
        // for id 500, with is_me false (the default passed is true, so a missing extra would
        // fail).
        push("NOTIFICATION_RECEIVED", "{\"pos\":6,\"id\":\"500\"}");
        assertNull(nextStarted());
        push("NOTIFICATION_OPENED", "{\"pos\":6,\"id\":\"500\"}");
        Intent job = nextStarted(PublishDetailActivity.class);
        assertEquals("500", job.getStringExtra("id"));
        assertFalse(job.getBooleanExtra("is_me", true));

        // pos 4 depends on the action: a custom message starts OrderEmployeActivity with flag 1,
        // while an opened notification only starts MainActivity without a type extra.
        push("MESSAGE_RECEIVED", "{\"pos\":4}");
        Intent order = nextStarted(OrderEmployeActivity.class);
        assertEquals(1, order.getIntExtra("flag", 0));
        push("NOTIFICATION_OPENED", "{\"pos\":4}");
        Intent main = nextStarted(MainActivity.class);
        assertFalse(main.hasExtra("type"));

        // A pos 5 message becomes an account broadcast with type 4 and the id passed through; the
        // test expects this to be the first broadcast on that action.
        push("MESSAGE_RECEIVED", "{\"pos\":5,\"id\":\"31\"}");
        assertEquals(4, account.get(0).getIntExtra("type", 0));
        assertEquals("31", account.get(0).getStringExtra("id"));

        // Neither malformed JSON nor a REGISTRATION push without EXTRA starts an activity. Seven
        // pushes are sent in this test but six refresh broadcasts are expected, so one of them
        // sends none.
        push("NOTIFICATION_OPENED", "not json");
        push("REGISTRATION", null);
        assertNull(nextStarted());
        assertEquals(6, refresh.size());
    }
}

/*
 * Drives the 我的 tab and the screens it opens: wallet figures and signature saving, help, about and
 * agreement pages, the version check, cache clearing, the customer-service dial, and a location
 * service started from the splash screen. mine signs a user in, opens the next MainActivity and
 * taps the 我的 button, so most tests start on that tab. Tests read server-side user fields back
 * after clicks. Two tests point the api.server system property at a loopback socket that never
 * answers, so that requests outlive the screen that made them.
 */
package com.ralbevan.parttimetalent;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.service.MyService;
import com.ralbevan.parttimetalent.ui.AboutUsActivity;
import com.ralbevan.parttimetalent.ui.AgreementActivity;
import com.ralbevan.parttimetalent.ui.ExplainActivity;
import com.ralbevan.parttimetalent.ui.HelpActivity;
import com.ralbevan.parttimetalent.ui.LoginActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.SplashActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /** Signs in and opens the 我的 tab. */
    MainActivity mine(Data.User me) {
        signIn(me);
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        return main;
    }

    @Test
    public void mineTabShowsThePurseAndSavesTheSignature() {
        Data.User me = server.user("13800000001", "abc123", "小王", 1);
        me.balance = 120.5;
        me.wages = 80;
        me.usersign = "认真负责";
        MainActivity main = mine(me);
        List<String> shown = texts(main);
        // Amounts show with a ¥ sign and two decimals, so a balance of 120.5 shows as ¥120.50 and
        // wages of 80 as ¥80.00; the list of shown texts is the failure message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("小王", "认真负责", "¥120.50", "¥80.00", "¥0.00")));
        // The signature is typed into tv_signature and saved by the pen icon, which must change
        // the server user's field and toast 修改成功.
        type(main, R.id.tv_signature, "随叫随到");
        click(main, R.id.image_pen);
        assertEquals("随叫随到", me.usersign);
        assertEquals("修改成功", toast());
    }

    @Test
    public void leavingBeforeThePurseAnswersOrFailsDoesNotCrash() throws IOException {
        signIn(server.user("13800000001", "abc123", "小王", 1));
        // Both activities below are built from this one intent with type 1.
        Intent mine = nextStarted(MainActivity.class).putExtra("type", 1);
        synchronized (server) { // the stand-in answers only once the screen is gone
            // Holding the server's monitor for the activity's whole life means any reply it asked
            // for can only arrive after destroy.
            Robolectric.buildActivity(MainActivity.class, mine).setup().pause().stop().destroy();
        }
        // settle lets the late reply reach a destroyed activity; the test passes if nothing
        // throws.
        settle();
        // A loopback port with a backlog of one whose connections are never accepted, so the
        // request waits until the socket closes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Redirects later requests to the silent port.
            System.setProperty("api.server", "http://127.0.0.1:" + silent.getLocalPort());
            Robolectric.buildActivity(MainActivity.class, mine).setup().pause().stop().destroy();
        } // closed unanswered: the request fails once the screen is gone
        settle();
    }

    @Test
    public void helpTopicOpensItsPage() {
        MainActivity main = mine(server.user("13800000001", "abc123", "小王", 1));
        click(main, R.id.rl_help);
        HelpActivity help = openNext(HelpActivity.class);
        click(row(help.getWindow().getDecorView(), "如何下单"));
        ExplainActivity page = openNext(ExplainActivity.class);
        assertTrue(texts(page).contains("如何下单"));
        // Help topic 0 loads /help/0 from the server origin, while the rule page loads
        // Constant.HELP_URL.
        assertEquals(server.origin() + "/help/0",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(help, R.id.tv_rule);
        ExplainActivity rules = openNext(ExplainActivity.class);
        assertTrue(texts(rules).contains("帮助说明"));
        assertEquals(Constant.HELP_URL, shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutUsAndTheAgreementShowTheirTexts() {
        MainActivity main = mine(server.user("13800000001", "abc123", "小王", 1));
        click(main, R.id.rl_us);
        assertTrue(texts(openNext(AboutUsActivity.class)).contains("关于我们"));

        // The agreement is opened from the login screen, not from 我的.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_agreement);
        assertTrue(texts(openNext(AgreementActivity.class)).contains("用户协议"));
    }

    @Test
    public void newerVersionOpensTheDownloadInTheBrowser() {
        MainActivity main = mine(server.user("13800000001", "abc123", "小王", 1));
        click(main, R.id.rl_update);
        // With the seeded version, the check reports the app as current and starts nothing.
        assertEquals("已是最新版本", toast());
        assertNull(nextStarted());

        // Raising the seeded version to 14 makes the check report a newer version and start a
        // browser view of the download.
        server.seed.json.getAsJsonObject("version").addProperty("version", 14);
        click(main, R.id.rl_update);
        assertEquals("发现新版本，请更新", toast());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.app.example/download/parttimetalent.apk"), browser.getData());
    }

    @Test
    public void clearCacheDeletesTheCachedFilesOnlyWhenConfirmed() throws IOException {
        MainActivity main = mine(server.user("13800000001", "abc123", "小王", 1));
        // The test puts one empty file into image_manager_disk_cache under the cache directory.
        File dir = new File(main.getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        File cached = new File(dir, "a.jpg");
        new FileOutputStream(cached).close();
        click(main, R.id.rl_clear);
        // Cancelling keeps the file; confirming removes both the file and the directory itself.
        clickText(dialog(), "取消");
        assertTrue(cached.exists());
        click(main, R.id.rl_clear);
        clickText(dialog(), "确定");
        assertFalse(cached.exists());
        assertFalse(dir.exists());
        assertEquals("清楚缓存成功！", toast());
    }

    @Test
    public void customerServiceCallDialsThePhoneFromThePurse() {
        MainActivity main = mine(server.user("13800000001", "abc123", "小王", 1));
        click(main, R.id.rl_kefu);
        // Confirming the dialog starts ACTION_DIAL, which only opens the dialer with the service
        // number and places no call.
        clickText(dialog(), "确定");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }

    @Test
    public void serviceStartedBySplashStoresBroadcastsAndKeepsPostingTheKnownLocation() {
        Data.User me = server.user("13800000001", "abc123", "小王", 1);
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions and a last known GPS fix are set before the splash, so the service
        // can read them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        final List<BDLocation> heard = new ArrayList<>();
        // Collects each BDLocation broadcast on com.ralbevan.location.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add((BDLocation) intent.getParcelableExtra("location"));
            }
        }, new IntentFilter("com.ralbevan.location"));

        open(SplashActivity.class);
        // The splash only queues the service start; the test builds MyService from that intent and
        // runs onStartCommand itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        settle();
        // The fix is broadcast, and its coordinates are stored in SPUtils as strings along with
        // the city and address derived from it.
        assertEquals(30.28, heard.get(0).getLatitude(), 1e-9);
        assertEquals("120.15", SPUtils.get(app, Constant.LOCATION_LON, ""));
        assertEquals("30.28", SPUtils.get(app, Constant.LOCATION_LAT, ""));
        assertEquals("杭州", SPUtils.get(app, Constant.CITY, ""));
        assertEquals("浙江省杭州市", SPUtils.get(app, Constant.ADDRESS, ""));
        // No one is signed in yet, so nothing reaches the server user.
        assertEquals("", me.city);
        // signed in after the start: placed on the server with the next fix
        signIn(me);
        // Five seconds of idle let the service post the fix again, now signed in, which fills in
        // city and lng on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals("杭州", me.city);
        assertEquals("120.15", me.lng);
    }
}

/*
 * Handles JPush broadcasts by their action. Registration, rich-push and connection events are only
 * logged, while custom messages, arrived notifications and opened notifications all go to
 * processCustomMessage. That method reads id and pos from the JSON extra and calls jumpTo, with
 * isClick true only for an opened notification. It then always sends an app broadcast. jumpTo
 * wakes the screen if it is off and routes by pos: most cases open an activity only on a click,
 * pos 4 opens one even on arrival, and pos 5 sends an account broadcast instead. onReceive stores
 * its context in ctx, which showNot reads.
 */
package com.ralbevan.parttimetalent.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.OrderEmployeActivity;
import com.ralbevan.parttimetalent.ui.PublishDetailActivity;
import com.ralbevan.parttimetalent.utils.ActivityUtils;
import com.ralbevan.parttimetalent.utils.BackgroundUtil;
import com.ralbevan.parttimetalent.utils.JudgePhoneBrand;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.SoundPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Log tag shared by every Log call in this receiver.
     */
    private static final String TAG = "wch";
    /**
     * Overwritten on each onReceive; showNot reads it, so showNot works only after a broadcast has
     * set it.
     */
    private Context ctx;
    /**
     * PendingIntent most recently built by showNot.
     */
    private PendingIntent pi;

    @Override
    public void onReceive(Context context, Intent intent) {
        ctx = context;
        // Any exception raised while handling an action, for example a missing extras bundle, is
        // caught here and its message is logged, so the receiver itself does not crash.
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.i(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Custom messages are handled as arrivals, not clicks, so jumpTo starts activities
                // only where the arrival path allows it.
                processCustomMessage(context, bundle, false);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.i(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The chime plays for every arrived notification before the payload is processed.
                SoundPlayer.playDingDong(context);
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                processCustomMessage(context, bundle, false);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.i(TAG, "[MyReceiver] 用户点击打开了通知");
                // Only this path passes isClick true, which lets jumpTo open the target screens.
                processCustomMessage(context, bundle, true);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Falls back to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.i(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.i(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Parses the JSON extra and routes through jumpTo. If the extra is missing or not valid JSON,
     * the catch logs it and no routing happens, but the broadcast at the end still goes out.
     */
    private void processCustomMessage(Context context, Bundle bundle, boolean isClick) {

        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Intent msgIntent = new Intent(
                "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        try {
            JSONObject extrasJson = new JSONObject(extras);
            String id = extrasJson.optString("id");
            String money = extrasJson.optString("money");
            // optInt returns 0 when pos is missing or not numeric, and 0 matches no case in
            // jumpTo; optString likewise gives an empty id.
            int type = extrasJson.optInt("pos");

            // The media sound for pos 4 plays only on arrival, not when the notification is
            // opened.
            if (!isClick && type == 4) {
                SoundPlayer.playSoundByMedia(
                        context);
            }
            jumpTo(context, id, type, isClick);
        } catch (Exception e) {
            LogUtils.w("Unexpected: extras is not a valid json", e);
        }
        // Sent on every call, whether or not the extra parsed, so listeners of this action hear
        // about each push.
        Intent i = new Intent();
        i.setAction("com.ralbevan.parttimetalent.myreceiver");
        context.sendBroadcast(i);
    }


    /**
     * Posts a notification that opens MainActivity. Because it always uses notification id 1, a
     * later call replaces the earlier notification.
     */
    private void showNot(String message) {

        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pi = PendingIntent.getActivity(ctx, 0, intent, 0);
        NotificationManager notifyManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "")
                .setSmallIcon(R.mipmap.logopro)
                .setContentTitle("约神")
                .setContentIntent(pi)
                .setContentText(message);
        builder.setDefaults(Notification.DEFAULT_ALL);//调用系统默认声音 震动 呼吸灯
        Notification notification = builder.build();
        notifyManager.notify(1, notification);
    }

    /**
     * Wakes the screen if it is off, then acts on pos. FLAG_ACTIVITY_NEW_TASK is set on the
     * intents it starts because a receiver's context is not an Activity and cannot start one
     * without it.
     */
    private void jumpTo(Context context, String id, int pos, boolean isClick) {
        Calendar rightNow = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String da = fmt.format(rightNow.getTime());
        //判断屏幕是否亮着
        boolean isScreenOn;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 onward; older releases use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = pm.isInteractive();

        } else {
            isScreenOn = pm.isScreenOn();

        }
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        final Boolean isForeground = BackgroundUtil.isProcessForeground(context, context.getPackageName());
        if ("sys_miui".equals(JudgePhoneBrand.getSystem())) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                Boolean isTaskOnTop = BackgroundUtil.isTaskOnTop(context, context.getPackageName());
            }
        }
        String topPackageName = "com.renhuikeji.wanlb.wanlibao";
        String topClassName = "com.renhuikeji.wanlb.wanlibao.activity.LockScreenMsgActivity";
        boolean isTop = ActivityUtils.isTopActivity(topPackageName, topClassName, context);
        // Wakes the screen for any pos, including values that match no case below.
        if (!isScreenOn) {
            lightScreen(context);
        }
        switch (pos) {
            // Cases 1 to 3 behave the same: they open MainActivity with type 2, and only when the
            // notification was clicked.
            case 1:
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("type", 2);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (isClick) {
                    context.startActivity(i);
                }
                break;
            case 2:
                i = new Intent(context, MainActivity.class);
                i.putExtra("type", 2);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (isClick) {
                    context.startActivity(i);
                }
                break;
            case 3:
                i = new Intent(context, MainActivity.class);
                i.putExtra("type", 2);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (isClick) {
                    context.startActivity(i);
                }
                break;
            // On a click this opens MainActivity with no type extra; on arrival it opens
            // OrderEmployeActivity with flag 1 straight away.
            case 4:
                if (isClick) {
                    i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    i = new Intent(context, OrderEmployeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("flag", 1);
                    context.startActivity(i);
                }
                break;
            // Runs whether or not the notification was clicked, so both arrival and open send the
            // account broadcast with the id.
            case 5:
                //通知到账页面
                i = new Intent();
                i.setAction(Constant.RECEIVER_ACCOUNT);
                i.putExtra("type", 4);
                i.putExtra("id", id);
                context.sendBroadcast(i);
                break;
            // Opens the detail screen for the pushed id, marked as not the user's own, and only on
            // a click.
            case 6:
                //进入详情页
                i = new Intent(context, PublishDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("is_me", false);
                i.putExtra("id", id);
                if (isClick) {
                    context.startActivity(i);
                }
                break;
        }
    }

    /**
     * Acquires a bright wake lock that also turns the screen on, with a 10 * 1000L = 10,000 ms
     * timeout, so the lock releases itself after ten seconds; this happens only if the screen is
     * still off.
     */
    private void lightScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        //屏幕唤醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            boolean isScreenOn = pm.isInteractive();
            if (!isScreenOn) {
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                wakeLock.acquire(10 * 1000L);
            }
        } else {
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                wakeLock.acquire(10 * 1000L);
            }
        }
    }

}

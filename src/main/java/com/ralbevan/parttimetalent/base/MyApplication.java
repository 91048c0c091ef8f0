/*
 * Sets up the app process once at start: attachBaseContext installs multidex, then onCreate
 * registers an activity counter, initializes the sharing, Bugly, chat, push, map and HTTP
 * libraries, and parses city data into a static field. The counter tracks moves between foreground
 * and background and writes that flag into preferences through SPUtils. The chat setup adds a
 * message listener that plays a tone, posts a notification only while the app is in the
 * background, broadcasts the conversation id and wakes the screen when it is off. A connection
 * listener reacts to disconnects by broadcasting a signed-in-elsewhere event or logging in again.
 */
package com.ralbevan.parttimetalent.base;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ralbevan.parttimetalent.R;
import com.ralbevan.parttimetalent.baidu.LocationService;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.service.MyReceiver;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.utils.BackgroundUtil;
import com.ralbevan.parttimetalent.utils.CityJson;
import com.ralbevan.parttimetalent.utils.HxUtils;
import com.ralbevan.parttimetalent.utils.JudgePhoneBrand;
import com.ralbevan.parttimetalent.utils.LogUtils;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.utils.Utils;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.util.NetUtils;
import com.lzy.okgo.OkGo;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.Bugly;
import com.tencent.tauth.Tencent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {
    /* 报名的任务id*/
    public static String TaskId;
    /**
     * Filled once in onCreate from CityJson; being static, every screen reads the same instance
     * for the life of the process.
     */
    public static CityJson.SanJiLianDBean sanJiLianDBean;
    /**
     * These static values live only in memory for the life of the process; nothing here saves them
     * to preferences.
     */
    public static String currentCity;
    public static String chooseCity;
    public static int isFirstFragment;
    public static int isFirstActivity;
    public static int isIntegralFirest;

    public static String User_token;

    public static Tencent mTencent;
    public static String deposit;//保证金

    // 用户默认头像
    public static String HeadPic ="https://www.app-server.example/uploads/logo/logo1.png";


    /**
     * Held only on this instance and saved nowhere in this class, so after a process restart it is
     * null, and clientId is 0.
     */
    private String apiToken;
    private int clientId;

    private SharedPreferences sp;
    /**
     * True while at least one activity is started; copied to preferences under
     * Constant.isForeground so code outside this class can read it.
     */
    private boolean isForeground;

    /**
     * Number of activities started but not yet stopped; only the lifecycle callbacks below change
     * it, and they run on the main thread.
     */
    private int activityCount = 0;
    private static MyApplication instance;
    public LocationService locationService;
    private Vibrator mVibrator;


    /**
     * A change from 0 to 1 started activities means foreground, and from 1 to 0 means background.
     * Example: A starts (0→1, foreground), A opens B and B starts (1→2), A stops (2→1), then B
     * stops (1→0, background). Moving between screens does not reach 0, because the next activity
     * starts before the previous one stops.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activityCount == 0) {
                //应用切换到前台
                //后台切前台也会走这，但最先走，
                isForeground =true;
                SPUtils.put(getApplicationContext(),Constant.isForeground,isForeground);
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes first, so the check below sees the count after this activity has
            // stopped.
            activityCount--;
            if (activityCount == 0) {
                //应用切换到后台
                isForeground =false;
                SPUtils.put(getApplicationContext(),Constant.isForeground,isForeground);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        instance =this;
        Utils.init(this);//工具库
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));//微博
        mTencent=Tencent.createInstance(Constant.QQ_APPID, this);//qq
        // Parsed synchronously on the main thread during startup, so its cost adds to launch time.
        sanJiLianDBean= CityJson.initJsonData(getApplicationContext());
        Bugly.init(getApplicationContext(), Constant.BUGLY_APPID, false);
        initHuanXin();
        initJiGuang();
        initBaidu();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        OkGo.getInstance().init(this);

    }

    /**
     * Builds the location service, fetches the vibrator and initializes the map SDK, all with the
     * application context so none of them holds an activity.
     */
    private void initBaidu() {
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        /***
         * 初始化定位sdk，建议在Application中创建
         */
        SDKInitializer.initialize(getApplicationContext());

    }

    /**
     * | 分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so classes in secondary dex files can already be loaded by
        // everything onCreate starts.
        super.attachBaseContext(base);
        // 需要在 Application 的 attachBaseContext 中进行初始化
        MultiDex.install(this);
    }

    /**
     * Push SDK with debug logging off, limited to its latest 3 notifications, plus MyReceiver
     * listening for connectivity changes.
     */
    private void initJiGuang() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.setLatestNotificationNumber(this, 3);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MyReceiver mReceiver = new MyReceiver();
        // Registered on the application, so it stays active for the life of the process rather
        // than for one screen.
        registerReceiver(mReceiver, intentFilter);
    }

    /***
     * 初始化sdk
     */
    private void initHuanXin() {
        // Auto-login lets the chat SDK restore the previous session on launch without a new login
        // call.
        EMOptions options = new EMOptions();
        options.setAutoDownloadThumbnail(true);// 自动下载缩略图
        options.setAutoLogin(true);
        // Added to the chat manager below only if EaseUI initialization returns true. Only the
        // first message of each batch supplies the conversation id and the tone, so a batch of
        // several messages still gives one notification and one broadcast.
        EMMessageListener msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                String conId = messages.get(0).conversationId();
                //是否震动另一种写法
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(messages.get(0));
                Intent intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across
                // messages; tapping opens MainActivity, and auto-cancel removes the notification
                // after the tap.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notifyManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
                Notification notification = new NotificationCompat.Builder(getApplicationContext(),"约神消息")
                        .setSmallIcon(R.mipmap.logopro)
                        .setContentTitle("约神")
                        .setContentText("你有一条新信息")
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true) .build();
                // The system notification is posted only when the app's process is not in the
                // foreground.
                Boolean isForeground = BackgroundUtil.isProcessForeground(getApplicationContext(), getPackageName());
                // On MIUI at API 21 or lower the decision uses whether the app's task is on top
                // instead, as judged by BackgroundUtil.
                if ("sys_miui".equals(JudgePhoneBrand.getSystem()) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    isForeground = BackgroundUtil.isTaskOnTop(getApplicationContext(), getPackageName());
                }
                if (!isForeground)
                notifyManager.notify(1, notification);
                // Sent whether or not the app is in the foreground; a delivery receipt sends the
                // same action with the same extra.
                Intent i = new Intent();
                i.putExtra("conId", conId);
                i.setAction("com.ralbevan.parttimetalent.myreceiver");
                sendBroadcast(i);
                PowerManager pm = (PowerManager) MyApplication.this.getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn;
                // isInteractive exists from API 20 (KITKAT_WATCH); older devices fall back to
                // isScreenOn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    isScreenOn = pm.isInteractive();
                } else {
                    isScreenOn = pm.isScreenOn();
                }

                // lightScreen checks the screen state again itself before taking the wake lock.
                if (!isScreenOn) {
                   lightScreen(getApplicationContext());
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
                LogUtils.i("---1");
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
                LogUtils.i("---2");
            }

            // Uses the first message's conversation id, exactly as onMessageReceived does.
            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
                //收到已送达回执
                String conId = messages.get(0).conversationId();
                Intent i = new Intent();
                i.putExtra("conId", conId);
                i.setAction("com.ralbevan.parttimetalent.myreceiver");
                sendBroadcast(i);
                LogUtils.i("---3");
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                //消息被撤回
                LogUtils.i("---5");
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
                LogUtils.i("---6");

            }
        }; if (EaseUI.getInstance().init(this, options)) {
            //初始化成功
            EMClient.getInstance().setDebugMode(true);

            //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
            //注册连接监听
            EMClient.getInstance().addConnectionListener(new EMConnectionListener() {

                @Override
                public void onConnected() {

                }

                // Account removed does nothing. Login on another device broadcasts
                // Constant.RECEIVER_ACCOUNT with type 5, but only if isLogin is true. Any other
                // error logs in again when a network is available, the user is marked logged in
                // and a nonzero userId is stored.
                @Override
                public void onDisconnected(int error) {
                    boolean isLogin = (boolean) SPUtils.get(getApplicationContext(), "isLogin", false);

                    if (error == EMError.USER_REMOVED) {
                        // 帐号已经被移除
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // 显示帐号在其他设备登录
                        if (isLogin){
                            Intent i = new Intent();
                            i.setAction(Constant.RECEIVER_ACCOUNT);
                            i.putExtra("type", 5);
                            sendBroadcast(i);
                        }

                    } else {
                        if (NetUtils.hasNetwork(getApplicationContext())) {

                                // 0 is the default and means no stored user; the id is turned into
                                // a string for the chat login.
                                int userid =(int)SPUtils.get(getApplicationContext(),"userId",0);
                                if (userid!=0&&isLogin) {
                                    HxUtils.login("" + userid);
                                }

                        } else {
                            //连接不到聊天服务器
                        }
                    }
                }
            });

        }

//      设置自己定义的设置项

        EaseUI easeUI = EaseUI.getInstance();
        // Installed whether or not EaseUI init succeeded: notifications and sound are allowed for
        // every message, while vibration and the speaker are off.
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return false;
            }

            @Override
            public boolean isSpeakerOpened() {
                return false;
            }
        });
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * The wake lock lights the screen for ten seconds and then lets it go.
     */
    private void lightScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (!pm.isInteractive()) {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; the timed acquire of
                // 10 * 1000L = 10000 ms lets the lock go by itself, so no release call is made.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wakeLock.acquire(10 * 1000L);
            }
        } else {
            if (!pm.isScreenOn()) {
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wakeLock.acquire(10 * 1000L);
            }
        }
    }



}

package com.ralbevan.parttimetalent.comm;

/**
 * SharedPreferences keys, broadcast actions, the help page address and SDK app ids.
 */
public class Constant {
    // SharedPreferences keys
    public static String LOCATION_LON = "location_lon";
    /**
     * Location is stored and read back as Strings. Readers cast the stored value to String and
     * fall back to fixed coordinates only when no location has been saved yet.
     */
    public static String LOCATION_LAT = "location_lat";
    public static String ADDRESS = "address";
    public static String CITY = "city";
    public static String IS_ALIPAY = "is_alipay";
    public static String IS_BANK = "is_bank";
    public static String IS_WECHAT = "is_wechat";
    // unread message counts per kind (GetUserUnread)
    public static String MSG_O = "msg_order";
    public static String MSG_S = "msg_sys";
    public static String MSG_T = "msg_trade";
    public static String MSG_SP = "msg_sp";
    public static String MSG_GY = "msg_gy";
    public static String ConId = "con_id";
    public static String isForeground = "is_foreground";
    public static String labelId = "label_id";
    public static String labelName = "label_name";

    /** account broadcast: money arrived (type 4), signed in on another device (type 5) */
    public static String RECEIVER_ACCOUNT = "com.ralbevan.parttimetalent.account";

    /** the platform's help page (server address, placeholder) */
    public static String HELP_URL = "https://www.app.example/help";

    // SDK app ids (settings, placeholders)
    public static String QQ_APPID = "qq_app_id";
    public static String BUGLY_APPID = "bugly_app_id";
    public static String WX_APPID = "wx_app_id";
}

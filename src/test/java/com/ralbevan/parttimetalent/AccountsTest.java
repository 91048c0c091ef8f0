/*
 * Drives the app's account screens end to end, tapping and typing as a user would, against the
 * in-process server object provided by AppTest. Each test checks both sides of a flow: the toasts,
 * dialogs and next activity the screens show, and the records the server holds afterwards. The
 * flows covered are registration, the profile and label steps, password login and reset,
 * third-party sign-in with phone binding, logout, a forced sign-out broadcast and a phone number
 * change. Shared preferences are read back through SPUtils to check what the app stored. Steps
 * within a test must run in order, because each screen starts the next and openNext consumes the
 * start request.
 */
package com.ralbevan.parttimetalent;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.fragment.FourFragment;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.BindPhoneActivity;
import com.ralbevan.parttimetalent.ui.ChooseSexActivity;
import com.ralbevan.parttimetalent.ui.ContactsActivity;
import com.ralbevan.parttimetalent.ui.FindPswActivity;
import com.ralbevan.parttimetalent.ui.IncomeDetailActivity;
import com.ralbevan.parttimetalent.ui.LoginActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.ModifyPhoneActivity;
import com.ralbevan.parttimetalent.ui.PhoneActivity;
import com.ralbevan.parttimetalent.ui.SetAgeActivity;
import com.ralbevan.parttimetalent.ui.SetLabel1211Activity;
import com.ralbevan.parttimetalent.ui.SetNickNameActivity;
import com.ralbevan.parttimetalent.ui.SetPswActivity;
import com.ralbevan.parttimetalent.ui.SettingActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.ralbevan.parttimetalent.wxapi.CallBackListenerUtiles;
import com.ralbevan.parttimetalent.wxapi.QQUtiles;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTest {
    /**
     * Robolectric's application, used for preference reads, granting permissions and sending
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the stored value or def. A test picks a def different from the expected value, as
     * pref("isLogin", true) expecting false does, so the assertion proves the key was written.
     */
    private Object pref(String key, Object def) {
        return SPUtils.get(app, key, def);
    }

    /** A code that is not the one sent. */
    private static String wrong(String code) {
        // Always differs from the given code: "000000" maps to "111111", and any other code maps
        // to "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void registerThenFirstLoginSetsUpProfileAndReachesMain() throws IOException {
        String phone = "13800000001";
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.rel_register_group);
        type(login, R.id.et_reg_phone, phone);
        click(login, R.id.tv_get_yzm);
        assertEquals("验证码已发送", toast());
        // Each flow fetches its code with its own second argument: 1 for registration, 3 for
        // password reset, 4 for binding a phone and 2 for confirming the current phone.
        type(login, R.id.et_yzm, server.smsCode(phone, 1));
        type(login, R.id.et_reg_psw, "abc123");
        click(login, R.id.tv_register);
        // Registration is only sent after this confirmation dialog; cancelling it sends nothing,
        // as the next test shows.
        clickText(dialog(), "确定");
        assertEquals("注册成功", toast());
        assertTrue(login.findViewById(R.id.layout_login).isShown());
        // After registering, the same screen switches back to the login layout, so signing in
        // needs no new activity.
        click(login, R.id.tv_login);

        ChooseSexActivity sex = openNext(ChooseSexActivity.class);
        click(sex, R.id.ll_women);
        clickText(dialog(), "确定");
        SetNickNameActivity nick = openNext(SetNickNameActivity.class);
        type(nick, R.id.et_nickname, "小美");
        click(nick, R.id.tv_confirm);
        SetAgeActivity age = openNext(SetAgeActivity.class);
        click(age, R.id.image_header);
        pickFile(age, png(age, "head.png", Color.RED));
        click(age, R.id.tv_age);
        ((DatePicker) dialog().findViewById(R.id.datepicker)).updateDate(1995, 2, 21);
        clickText(dialog(), "确定");
        assertTrue(texts(age).contains("1995-3-21    (白羊座)"));
        click(age, R.id.tv_confirm);

        SetLabel1211Activity labels = openNext(SetLabel1211Activity.class);
        clickText(labels.getWindow().getDecorView(), "家教");
        ((TextView) dialog().findViewById(R.id.et_price)).setText("80");
        clickText(dialog(), "确定");
        click(labels, R.id.tv_confirm);
        // No READ_CONTACTS grant is made in this test, unlike the label test below, so the
        // contacts step passes straight on.
        openNext(ContactsActivity.class);
        openNext(MainActivity.class); // the contacts permission refused
        assertEquals(true, pref("isLogin", false));

        // Only one user exists in this test, the one just registered, so the first value is that
        // user.
        Data.User u = server.users.values().iterator().next();
        assertEquals(phone, u.phone);
        // Sex 2 is what choosing the women option stores; the male user in the sign-in test has
        // sex 1 and shows "男".
        assertEquals(2, u.sex);
        assertEquals("小美", u.nickname);
        assertEquals("1995-3-21", u.birth);
        assertEquals("白羊座", u.zodiac);
        // headurl is an absolute URL; stripping the server origin leaves the path under which the
        // upload was stored. Passing headurl as the message shows the URL if the check fails.
        assertTrue(u.headurl, server.uploads.containsKey(u.headurl.substring(server.origin().length())));
        assertEquals(1, u.labels.size());
        assertEquals(201, u.labels.get(0).id);
        assertEquals("80", u.labels.get(0).price);
        assertTrue(u.labelsSet);
    }

    @Test
    public void registerRefusesBadInputTakenPhoneAndWrongCode() {
        // This user occupies the phone tried below, so the code request for it is refused as
        // already registered.
        server.user("13800000002", "abc123", "老张", 1);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.rel_register_group);
        // Ten digits, one short of a full mobile number.
        type(login, R.id.et_reg_phone, "1380000000");
        click(login, R.id.tv_get_yzm);
        assertEquals("请输入正确手机号码", toast());
        type(login, R.id.et_reg_phone, "13800000002");
        click(login, R.id.tv_get_yzm);
        assertEquals("该手机号已注册", toast());
        type(login, R.id.et_reg_phone, "13800000003");
        type(login, R.id.et_reg_psw, "abc123");
        click(login, R.id.tv_register);
        // No code has been typed yet, so the empty-code check fires even though the phone and
        // password are valid.
        assertEquals("验证码不能为空", toast());
        type(login, R.id.et_yzm, "123456");
        type(login, R.id.et_reg_psw, "abc");
        click(login, R.id.tv_register);
        // A three-character password fails the length rule before any request is made.
        assertEquals("用户密码6-18位数字和字母组合", toast());
        type(login, R.id.et_reg_psw, "abc123");
        click(login, R.id.tv_register);
        clickText(dialog(), "取消");
        // Cancelling the dialog sent nothing, so only the pre-existing user remains.
        assertEquals(1, server.users.size());
        click(login, R.id.tv_register);
        clickText(dialog(), "确定");
        // "123456" was never sent to this phone, so the server refuses it and no account is
        // created.
        assertEquals("验证码错误", toast());
        assertEquals(1, server.users.size());
        assertTrue(login.findViewById(R.id.layout_register).isShown());
    }

    @Test
    public void profileStepsRefuseEmptyOrBadInput() {
        SetNickNameActivity nick = open(SetNickNameActivity.class);
        click(nick, R.id.tv_confirm);
        assertEquals("昵称不能为空", toast());
        type(nick, R.id.et_nickname, "小美!");
        click(nick, R.id.tv_confirm);
        assertEquals("昵称只能汉字、字母、数字和下划线及破折号", toast());
        // Neither invalid nickname may advance to the age step.
        assertNull(nextStarted());
        SetAgeActivity age = open(SetAgeActivity.class);
        click(age, R.id.tv_confirm);
        assertEquals("请先上传头像", toast());
        SetLabel1211Activity labels = open(SetLabel1211Activity.class);
        click(labels, R.id.tv_confirm);
        assertEquals("请选择至少一个标签", toast());
        assertNull(nextStarted());
    }

    @Test
    public void labelStepTakesIndustryAndCustomLabelsAndRepricesARepeat() throws InterruptedException {
        Data.User u = server.user("13800000004", "abc123", "小陈", 1);
        // With labels unset, signing in lands on the label step instead of the main screen.
        u.labelsSet = false;
        Data.User friend = server.user("13800000005", "abc123", "小林", 2);
        Data.User friend2 = server.user("13800000006", "abc123", "小何", 2);
        // With the permission granted, the contacts step reads the phone book defined on the next
        // line.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Of the four entries, only the first (spaced digits of friend's phone) and the last match
        // registered users. The unknown number and the entry with a null number do not, which
        // gives the count of 2 checked below.
        phoneBook("林同学", "138 0000 0005", "路人", "13800000099", "无号码", null, "何同学", "13800000006");
        signIn(u);
        SetLabel1211Activity labels = openNext(SetLabel1211Activity.class);
        View root = labels.findViewById(R.id.ll_middle);
        // Tapping the same label twice with 80 then 90 must reprice it rather than add a second
        // copy; the final list holds label 201 once at 90.
        for (String price : new String[]{"80", "90"}) {
            clickText(root, "家教");
            ((TextView) dialog().findViewById(R.id.et_price)).setText(price);
            clickText(dialog(), "确定");
        }
        // An industry is chosen first, then a label under it, priced per hour through rb_hour;
        // that label is stored with labeltime 2, the first with 1.
        clickText(root, "零售");
        clickText(root, "导购");
        ((TextView) dialog().findViewById(R.id.et_price)).setText("50");
        click(dialog().findViewById(R.id.rb_hour));
        clickText(dialog(), "确定");
        // Filling title and content adds a custom label, and confirming asks for its price in the
        // dialog below.
        type(labels, R.id.et_title, "修电脑");
        type(labels, R.id.et_content, "上门");
        click(labels, R.id.tv_confirm);
        ((TextView) dialog().findViewById(R.id.et_price)).setText("60");
        clickText(dialog(), "确定");
        ContactsActivity contacts = openNext(ContactsActivity.class);
        assertEquals("2位好友可添加", text(contacts, R.id.tv_content));
        View follow = row(contacts.findViewById(R.id.recyclerView), "小林").findViewById(R.id.tv_confirm);
        View follow2 = row(contacts.findViewById(R.id.recyclerView), "小何").findViewById(R.id.tv_confirm);
        // performClick is used instead of click so the main looper is not idled. The loop waits
        // only until the HTTP call itself finishes, so its reply is still queued on the main
        // looper when the second row is tapped.
        follow.performClick(); // the second tap comes before the first reply is handled
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(5);
        }
        follow2.performClick();
        // Runs both queued replies; each follow must still be applied and counted.
        settle();
        assertEquals("0位好友可添加", text(contacts, R.id.tv_content));
        assertTrue(u.follows.contains(friend.id) && u.follows.contains(friend2.id));
        click(contacts, R.id.tv_confirm);
        openNext(MainActivity.class);
        // Three labels: the repriced one, the hourly one and the custom one, in the order they
        // were added.
        assertEquals(3, u.labels.size());
        assertEquals("201 90 1", u.labels.get(0).id + " " + u.labels.get(0).price + " " + u.labels.get(0).labeltime);
        assertEquals("150201 50 2", u.labels.get(1).id + " " + u.labels.get(1).price + " " + u.labels.get(1).labeltime);
        assertEquals("修电脑 上门 60", u.labels.get(2).name + " " + u.labels.get(2).content + " " + u.labels.get(2).price);
    }

    /** The phone book that ContactsActivity reads: a contact per name and number given. */
    private static void phoneBook(String... nameNumber) {
        // One row per name and number pair. An odd number of arguments would throw when reading
        // the missing number.
        final MatrixCursor rows = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID});
        for (int i = 0; i < nameNumber.length; i += 2) {
            // The contact id is the pair's argument index (0, 2, 4, ...), so ids are distinct; the
            // photo id is 0 for every row.
            rows.addRow(new Object[]{nameNumber[i], nameNumber[i + 1], 0, i});
        }
        // Every query to the contacts authority gets the same cursor, whatever URI, projection or
        // selection is asked for; the write methods change nothing.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    @Test
    public void completeUserSignsInToMainWithPrefsAndChat() {
        Data.User u = signIn("13900000002", "老王");
        openNext(MainActivity.class);
        assertEquals(u.id, pref("userId", 0));
        assertEquals(u.token, pref("user_token", ""));
        assertEquals(true, pref("isLogin", false));
        // signIn(phone, nickname) creates sex 1, stored as "男".
        assertEquals("男", pref("sex", ""));
        assertEquals(u.phone, pref("phone", ""));
        assertEquals("老王", pref("nick_name", ""));
        // The chat client is logged in under the user's numeric id as a string.
        assertEquals("" + u.id, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void loginRulesRejectBadInputAndWrongPassword() {
        Data.User u = server.user("13900000003", "abc123", "小李", 1);
        LoginActivity login = open(LoginActivity.class);
        // The cases cover a ten-digit phone, a phone starting with 12, letters only, a
        // four-character password and a wrong password. Each row is phone, password and expected
        // toast.
        String[][] bad = {{"1390000000", "abc123", "请输入正确手机号码"}, {"12900000003", "abc123", "请输入正确手机号码"},
                {u.phone, "abcdef", "用户密码6-18位数字和字母组合"}, {u.phone, "ab12", "用户密码6-18位数字和字母组合"},
                {u.phone, "abc124", "手机号或密码错误"}};
        for (String[] c : bad) {
            type(login, R.id.et_name, c[0]);
            type(login, R.id.et_psw, c[1]);
            click(login, R.id.tv_login);
            // The phone/password pair is the failure message, naming the case that broke.
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }
        // No case may leave the user with a session token.
        assertEquals("", u.token);
        assertNull(nextStarted());
        assertEquals(false, pref("isLogin", false));
        assertEquals(0, pref("userId", 0));
    }

    @Test
    public void firstLoginGoesToSexWithoutBasicInfoAndToLabelsWithoutLabels() {
        // Blank nickname and sex 0 with basic info unset: sign-in must go to the sex step.
        Data.User u = server.user("13900000004", "abc123", "", 0);
        u.basicSet = false;
        signIn(u);
        openNext(ChooseSexActivity.class);
        // The app stores "1" under DEFAULT_NAME when it routes a user without basic info.
        assertEquals("1", pref("DEFAULT_NAME", ""));
        u.basicSet = true;
        u.labelsSet = false;
        signIn(u);
        openNext(SetLabel1211Activity.class);
        // Still false after the label-step routing; isLogin is only seen true once the main screen
        // is reached.
        assertEquals(false, pref("isLogin", false));
    }

    @Test
    public void findPasswordWithCodeThenLoginWithNewPassword() {
        Data.User u = server.user("13900000005", "abc123", "小周", 1);
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_find_psw);
        FindPswActivity find = openNext(FindPswActivity.class);
        type(find, R.id.et_name, u.phone);
        click(find, R.id.tv_get_yzm);
        type(find, R.id.et_yzm, server.smsCode(u.phone, 3));
        // Digits only, so the password rule refuses it and the stored password stays unchanged.
        type(find, R.id.et_psw, "880808");
        type(find, R.id.et_psw_confirm, "880808");
        click(find, R.id.tv_confirm);
        assertEquals("用户密码6-18位数字和字母组合", toast());
        assertEquals("abc123", u.password);
        type(find, R.id.et_psw, "xyz789");
        type(find, R.id.et_psw_confirm, "xyz789");
        click(find, R.id.tv_confirm);
        assertEquals("密码已重置", toast());
        assertTrue(find.isFinishing());
        assertEquals("xyz789", u.password);
        type(login, R.id.et_name, u.phone);
        type(login, R.id.et_psw, "xyz789");
        click(login, R.id.tv_login);
        openNext(MainActivity.class);
    }

    @Test
    public void findPasswordRefusesUnknownPhoneWrongCodeAndEmptyFields() {
        Data.User u = server.user("13900000006", "abc123", "小吴", 1);
        FindPswActivity find = open(FindPswActivity.class);
        click(find, R.id.tv_get_yzm);
        assertEquals("手机号码不能为空", toast());
        type(find, R.id.et_name, "13900000099");
        click(find, R.id.tv_get_yzm);
        assertEquals("该手机号未注册", toast());
        type(find, R.id.et_name, u.phone);
        click(find, R.id.tv_get_yzm);
        // A code was requested, but the field is still empty.
        click(find, R.id.tv_confirm);
        assertEquals("验证码不能为空", toast());
        // A wrong code with an empty password is reported as an empty password, so empty fields
        // are checked before the server verifies the code.
        type(find, R.id.et_yzm, wrong(server.smsCode(u.phone, 3)));
        click(find, R.id.tv_confirm);
        assertEquals("密码不能为空", toast());
        type(find, R.id.et_psw, "xyz789");
        type(find, R.id.et_psw_confirm, "xyz789");
        click(find, R.id.tv_confirm);
        assertEquals("验证码错误", toast());
        assertFalse(find.isFinishing());
        assertEquals("abc123", u.password);
    }

    @Test
    public void thirdPartyButtonsCancelledStayOnLogin() {
        LoginActivity login = open(LoginActivity.class);
        // Each button is tapped, but no sign-in result is ever delivered, so the screen must stay
        // as it is.
        for (int id : new int[]{R.id.image_qq, R.id.image_wechat, R.id.image_weibo}) {
            click(login, id);
        }
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.tv_login).isShown());
    }

    @Test
    public void unboundQqLoginBindsPhoneThenSetsPassword() throws JSONException {
        open(LoginActivity.class);
        qqSignedIn("qq-open-1");
        BindPhoneActivity bind = openNext(BindPhoneActivity.class);
        String phone = "13900000007";
        type(bind, R.id.et_name, phone);
        click(bind, R.id.tv_get_yzm);
        // The phone is not registered, so binding it creates a new account for this open id.
        type(bind, R.id.et_yzm, server.smsCode(phone, 4));
        click(bind, R.id.tv_confirm);
        SetPswActivity set = openNext(SetPswActivity.class);
        assertTrue(texts(set).contains("设置用户密码"));
        // The password field must mask its input.
        assertTrue(((TextView) set.findViewById(R.id.et_psw)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(set, R.id.et_psw, "abcdef");
        click(set, R.id.tv_confirm);
        assertEquals("用户密码6-18位数字和字母组合", toast());
        type(set, R.id.et_psw, "abc123");
        click(set, R.id.tv_confirm);
        openNext(ChooseSexActivity.class);

        // The account created by binding is the server's only user.
        Data.User u = server.users.values().iterator().next();
        assertEquals(phone, u.phone);
        assertEquals("abc123", u.password);
        assertEquals("qq-open-1", pref("open_id", ""));
        assertEquals(u.id, pref("userId", 0));
        assertEquals("" + u.id, EMClient.getInstance().getCurrentUser());
        // the bound account signs in with QQ again: straight on to the profile steps
        open(LoginActivity.class);
        qqSignedIn("qq-open-1");
        openNext(ChooseSexActivity.class);
    }

    /** What the QQ SDK reports to the app's listener when its sign-in completes. */
    private static void qqSignedIn(String openId) throws JSONException {
        // Calls the listener of a fresh helper instance directly with a JSON object holding only
        // openid, then lets the resulting request and its reply finish.
        new QQUtiles().uiListener.onComplete(new JSONObject().put("openid", openId));
        settle();
    }

    @Test
    public void weiboLoginBindsExistingAccountAndGoesToMain() {
        Data.User u = server.user("13900000014", "abc123", "小冯", 2);
        open(LoginActivity.class);
        // what WeiboUitls reports when the Weibo SDK's sign-in succeeds
        CallBackListenerUtiles.getUserInfo("", "", "wb-1", "", "4");
        settle();
        BindPhoneActivity bind = openNext(BindPhoneActivity.class);
        // Empty phone is refused before any code request.
        click(bind, R.id.tv_confirm);
        assertEquals("手机号码不能为空", toast());
        type(bind, R.id.et_name, u.phone);
        click(bind, R.id.tv_get_yzm);
        String code = server.smsCode(u.phone, 4);
        type(bind, R.id.et_yzm, wrong(code));
        click(bind, R.id.tv_confirm);
        assertEquals("验证码错误", toast());
        assertNull(nextStarted());
        type(bind, R.id.et_yzm, code);
        click(bind, R.id.tv_confirm);
        openNext(MainActivity.class);
        assertTrue(bind.isFinishing());
        // Binding records the sign-in id "wb-1" against the existing account with the type "4"
        // passed above.
        assertEquals("4", u.thirdIds.get("wb-1"));
        assertEquals(true, pref("isLogin", false));
        assertEquals("女", pref("sex", ""));
        assertEquals(u.id, pref("userId", 0));
    }

    @Test
    public void logOutFromMineTabBackToLogin() {
        Data.User u = signIn("13900000009", "小钱");
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        click(main, R.id.tv_exit);
        clickText(dialog(), "残忍拒绝");
        Intent next = nextStarted(LoginActivity.class);
        assertEquals(false, pref("isLogin", true));
        assertEquals(false, pref("isFirst", true));
        assertEquals("", u.token);
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void signedInElsewhereBroadcastReturnsToLogin() {
        signIn("13900000010", "小孙");
        openNext(MainActivity.class);
        // Type 4 with an id opens the income detail screen and keeps the user signed in.
        app.sendBroadcast(new Intent(Constant.RECEIVER_ACCOUNT).putExtra("type", 4).putExtra("id", "31"));
        settle();
        assertEquals("31", nextStarted(IncomeDetailActivity.class).getStringExtra("id"));
        assertEquals(true, pref("isLogin", false));
        // Type 5 signs the user out and returns to login with the signed-in-elsewhere toast.
        app.sendBroadcast(new Intent(Constant.RECEIVER_ACCOUNT).putExtra("type", 5));
        settle();
        nextStarted(LoginActivity.class);
        assertEquals("您的账号已在其他设备登录", toast());
        assertEquals(false, pref("isLogin", true));
    }

    @Test
    public void changePhoneWithOldThenNewPhoneCode() {
        Data.User u = signIn("13900000011", "小赵");
        // Holds the first new number tried, so binding it is refused.
        server.user("13900000012", "abc123", "别人", 1);
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        // The settings button lives in the mine tab's fragment view, not in the activity's own
        // layout.
        click(tab(main, FourFragment.class).findViewById(R.id.image_setting));
        click(openNext(SettingActivity.class), R.id.ll_phone);
        ModifyPhoneActivity modify = openNext(ModifyPhoneActivity.class);
        // Changing the phone first needs a code sent to the current number.
        type(modify, R.id.et_yzm, server.smsCode(u.phone, 2));
        click(modify, R.id.tv_confirm);
        PhoneActivity phone = openNext(PhoneActivity.class);
        assertTrue(texts(phone).contains("绑定新手机号"));
        type(phone, R.id.et_name, "13900000012");
        click(phone, R.id.tv_get_yzm);
        type(phone, R.id.et_yzm, server.smsCode("13900000012", 4));
        click(phone, R.id.tv_confirm);
        assertEquals("该手机号已注册", toast());
        type(phone, R.id.et_name, "13900000013");
        click(phone, R.id.tv_get_yzm);
        type(phone, R.id.et_yzm, server.smsCode("13900000013", 4));
        click(phone, R.id.tv_confirm);
        // On success the screen closes, and both the server record and the stored preference carry
        // the new number.
        assertTrue(phone.isFinishing());
        assertEquals("13900000013", u.phone);
        assertEquals("13900000013", pref("phone", ""));
    }
}

/*
 * Exercises the messages tab through Robolectric. Messages are seeded straight into the server's
 * list with note, then the tests drive MainActivity, MsgActivity, MsgDetailActivity and
 * ChatActivity by clicks and read back the texts shown. The message type picks the list: 1 lands
 * in the system list (tv_sys), 2 in the order list (tv_order) and 3 in the trade list (tv_trade),
 * as each test's tab choice shows. badge reads a row's unread count by comparing texts, and the
 * chat tests call grantChatPermissions before any chat screen opens, then use send to type and tap
 * 发送.
 */
package com.ralbevan.parttimetalent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;

import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.AttentionUser2Activity;
import com.ralbevan.parttimetalent.ui.ChatActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.MsgActivity;
import com.ralbevan.parttimetalent.ui.MsgDetailActivity;
import com.ralbevan.parttimetalent.ui.MyOrderActivity;
import com.ralbevan.parttimetalent.utils.HxUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTest {

    @Test
    public void unreadBadgesShowPerTypeAndTheOpenedTypeClears() {
        Data.User me = signIn("13800000001", "小王");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        MainActivity main = home.get();
        Data.User buyer = server.user("13800000002", "abc123", "小李", 2);
        // Two type-1 notes and one type-3 note, all for the signed-in user, feed the system and
        // trade badges checked below.
        note(me, 1, "认证已通过");
        note(me, 1, "欢迎加入");
        note(me, 3, "提现 -10.00元");
        Data.Order o = new Data.Order();
        o.id = 900;
        o.buyer = buyer.id;
        o.seller = me.id;
        o.status = Data.Order.WAITING;
        o.labelname = "摄影";
        // Ends a day from now, so the order is still open when the seller accepts it from the
        // list.
        o.endAt = System.currentTimeMillis() + 86400000L;
        server.orders.put(o.id, o);

        click(main, R.id.rb_mine);
        click(main, R.id.rl_order);
        MyOrderActivity orders = openNext(MyOrderActivity.class);
        // Accepting changes the server's order object in place, which is why the assert can read
        // o.status directly.
        click(shown(orders, "接受订单"));
        assertEquals(Data.Order.ACCEPTED, o.status);

        click(main, R.id.rb_msg);
        View sys = main.findViewById(R.id.ll_1);
        View trade = main.findViewById(R.id.ll_3);
        // The system row counts the two type-1 notes, while the order row (ll_2) shows no number
        // at all.
        assertEquals("[2]", badge(sys));
        assertEquals("[]", badge(main.findViewById(R.id.ll_2)));
        assertEquals("[1]", badge(trade));

        click(main, R.id.tv_sys);
        MsgActivity list = openNext(MsgActivity.class);
        assertTrue(texts(list).containsAll(Arrays.asList("系统消息", "欢迎加入", "认证已通过")));
        // Coming back to home must refresh the badges: the opened system type drops to "[]" while
        // the unopened trade count stays at "[1]".
        back(home);
        assertEquals("[]", badge(sys));
        assertEquals("[1]", badge(trade));
    }

    @Test
    public void tradeMessageOpensInDetailAndIsDeleted() {
        Data.User me = signIn("13800000001", "小王");
        MainActivity main = openNext(MainActivity.class);
        note(me, 3, "提现 -10.00元");
        note(me, 3, "订单收入 +50.00元");
        click(main, R.id.rb_msg);
        click(main, R.id.tv_trade);
        MsgActivity list = openNext(MsgActivity.class);
        // Rows are looked up from the list's decor view, which stays usable after the detail
        // screen opens on top of it.
        View root = list.getWindow().getDecorView();
        assertTrue(texts(list).containsAll(Arrays.asList("交易消息", "订单收入 +50.00元", "提现 -10.00元")));
        click(row(root, "订单收入 +50.00元"));
        // The detail screen shows only the list title and the one message tapped.
        assertEquals(Arrays.asList("交易消息", "订单收入 +50.00元"), texts(openNext(MsgDetailActivity.class)));

        // Each row's 删除 removes the message both from the server list and from the screen; two
        // deletes empty a list of two.
        click(shown(row(root, "订单收入 +50.00元"), "删除"));
        assertEquals(1, server.messages.size());
        assertFalse(texts(list).contains("订单收入 +50.00元"));
        click(shown(row(root, "提现 -10.00元"), "删除"));
        assertTrue(server.messages.isEmpty());
    }

    @Test
    public void messageListPagesOnAfterFailedPages() {
        Data.User me = signIn("13800000001", "小王");
        // Twelve trade notes, so the first page holds 10 and two are left for a later page.
        for (int i = 0; i < 12; i++) {
            note(me, 3, "交易" + i);
        }
        MsgActivity list = open(MsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
                .putExtra("type", 3));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(10, rows.getAdapter().getItemCount());
        // The list must still reach all 12 rows after scrolling with failed page requests, so a
        // failed page must not stop later paging.
        scrollToEndAfterFailures(rows, me);
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void orderMessageLeadsToTheMineTab() {
        Data.User me = signIn("13800000001", "小王");
        // Built through a controller rather than openNext so that newIntent can later be delivered
        // to this same activity.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        note(me, 2, "您有新的订单（摄影），请及时处理");
        click(home.get(), R.id.rb_msg);
        click(home.get(), R.id.tv_order);
        MsgActivity list = openNext(MsgActivity.class);
        click(row(list.getWindow().getDecorView(), "您有新的订单（摄影），请及时处理"));
        // Tapping the order message starts MainActivity; the intent is handed to the existing home
        // activity, which must switch to the tab showing 我的钱包 and leave the messages tab.
        Intent next = nextStarted(MainActivity.class);
        home.newIntent(next);
        settle();
        assertTrue(texts(home.get()).contains("我的钱包"));
        assertFalse(texts(home.get()).contains("订单消息"));
    }

    @Test
    public void chatStartedOnAUsersPageShowsInTheConversationListAndReopens() {
        grantChatPermissions();
        Data.User peer = server.user("13800000002", "abc123", "小李", 2);
        signIn("13800000001", "小王");
        MainActivity main = openNext(MainActivity.class);
        // listId carries the peer's id as a string.
        Intent page = new Intent(main, AttentionUser2Activity.class).putExtra("listId", "" + peer.id);
        click(open(AttentionUser2Activity.class, page), R.id.tv_send);
        // turning the screen recreates the chat with its restored fragment, which sends as before
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(ChatActivity.class)).setup().recreate().get();
        // Exactly one 发送 in the container shows that recreation left a single chat input instead
        // of a restored one plus a new one.
        assertEquals(1, all(chat.findViewById(R.id.container), "发送").size());
        assertTrue(texts(chat).contains("小李"));
        send(chat, "明天有空吗");
        assertTrue(texts(chat).contains("明天有空吗"));

        click(main, R.id.rb_msg);
        EaseConversationList list = main.findViewById(R.id.list);
        // A conversation row reads as the peer's name and the last message joined by a newline.
        assertTrue(texts(list).contains("小李\n明天有空吗"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        // Tapping the conversation starts ChatActivity with the peer's id and name as extras, and
        // opening that intent must show the earlier message again.
        Intent again = nextStarted();
        assertEquals("" + peer.id, again.getStringExtra("userId"));
        assertEquals("小李", again.getStringExtra("to_username"));
        assertTrue(texts(open(ChatActivity.class, again)).contains("明天有空吗"));
    }

    @Test
    public void incomingChatMessageRefreshesTheListWithItsConversationFirst() {
        grantChatPermissions();
        Data.User a = server.user("13800000002", "abc123", "小李", 2);
        Data.User b = server.user("13800000003", "abc123", "小张", 1);
        Data.User me = server.user("13800000001", "abc123", "小王", 1);
        // The head URL sits on the server origin so that the attribute carried by the message can
        // be compared with the extra passed on tapping.
        b.headurl = server.origin() + "/zhang.png";
        // 小张 writes from his phone; the chat server hands the message on with the attributes his app set
        signIn(b);
        send(open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "" + me.id)), "在吗");
        // The message just sent is kept so that its text and attributes can be copied into the
        // incoming message below.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("" + me.id).getLastMessage();
        HxUtils.loginOut();
        // Consumes a queued MainActivity start, so openNext below gets the one that follows the
        // next sign-in.
        nextStarted(MainActivity.class);
        signIn(me);
        MainActivity main = openNext(MainActivity.class);
        Intent toA = new Intent(main, ChatActivity.class).putExtra("userId", "" + a.id).putExtra("to_username", "小李");
        send(open(ChatActivity.class, toA), "你好");
        click(main, R.id.rb_msg);
        EaseConversationList list = main.findViewById(R.id.list);
        // Before anything arrives, the list holds only the conversation just sent; each
        // conversation gives two texts, 小 and then name-newline-message.
        assertEquals(Arrays.asList("小", "小李\n你好"), texts(list));

        // Rebuilds the earlier message as one received from the other user, copying the three
        // attributes the sender's app set; an attribute that is missing is copied as null.
        EMMessage m = EMMessage.createTxtReceiveMessage(sent.getText(), "" + b.id);
        for (String key : Arrays.asList("from_user_id", "from_username", "from_headportrait")) {
            m.setAttribute(key, sent.getStringAttribute(key, null));
        }
        PowerManager pm = (PowerManager) main.getSystemService(Context.POWER_SERVICE);
        // With the screen reported as off, receiving should take a wake lock, as checked below.
        shadowOf(pm).setIsInteractive(false);
        EMClient.getInstance().chatManager().receive(m);
        settle();
        // The new conversation must come first, ahead of the one that was there before.
        assertEquals(Arrays.asList("小", "小张\n在吗", "小", "小李\n你好"), texts(list));
        // the message lights the screen for a while, not for good
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Eleven seconds of idle must release the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(pm).setIsInteractive(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        // With the camera denied, tapping the row only asks for permissions; the null that follows
        // shows that no chat start came after the request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertNull(nextStarted());
        grantChatPermissions();
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        // Once permissions are granted, the chat opens with the sender's id, name and head URL
        // taken from the received message's attributes.
        Intent chat = nextStarted();
        assertEquals("" + b.id, chat.getStringExtra("userId"));
        assertEquals("小张", chat.getStringExtra("to_username"));
        assertEquals("" + b.id, chat.getStringExtra("to_user_id"));
        assertEquals(b.headurl, chat.getStringExtra("to_headportrait"));
    }

    /**
     * Grants the four permissions the chat screens ask for on the application shadow, so every
     * activity opened later sees them.
     */
    static void grantChatPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Types the text in the chat's input and taps 发送. */
    static void send(ChatActivity chat, String text) {
        View container = chat.findViewById(R.id.container);
        EditText input = find(container, EditText.class);
        // The text is set directly, without key events, before 发送 is tapped.
        input.setText(text);
        click(shown(container, "发送"));
    }

    /**
     * Adds a message straight to the server's list; ids count up from 1000 with the list size, so
     * the third note in a test gets 1002.
     */
    void note(Data.User u, int type, String info) {
        Data.Message m = new Data.Message();
        m.id = 1000 + server.messages.size();
        m.userId = u.id;
        m.type = type;
        m.info = info;
        // Stamped with the current time, so notes added later are newer.
        m.time = System.currentTimeMillis();
        server.messages.add(m);
    }

    /** The number badge shown beside the row, as a list of the numbers shown ("[]" when none). */
    static String badge(View row) {
        // Takes the texts of the row's parent and removes every text the row itself shows; if the
        // frame shows the row's title plus a 2, what is left is "[2]".
        ViewGroup frame = (ViewGroup) row.getParent();
        List<String> shown = texts(frame);
        // removeAll drops every copy, so a number equal to one of the row's own texts would be
        // dropped as well.
        shown.removeAll(texts(row));
        return shown.toString();
    }
}

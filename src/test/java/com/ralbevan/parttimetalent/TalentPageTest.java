/*
 * Exercises the talent page (AttentionUserClassifyActivity) and the screens around it against the
 * test server's Data model. The actions covered are following, ordering from a label, chat,
 * remarks, sharing, calling, complaints, blocking, ratings, the own-page variant, the follows
 * filter on home, the blacklist, visitors and the sales-partner signup. Most tests create talents
 * with talent(...), open the page from the signed-in home list through page(), then check both the
 * shown texts and the Data objects (follows, remarks, blacks, complaints, uploads) the taps
 * change. The me field is set only inside home(), so code reading it must run after home() or
 * page().
 */
package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ralbevan.parttimetalent.fragment.FourFragment;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.AttentionUser2Activity;
import com.ralbevan.parttimetalent.ui.AttentionUserClassifyActivity;
import com.ralbevan.parttimetalent.ui.BlackListActivity;
import com.ralbevan.parttimetalent.ui.ChatActivity;
import com.ralbevan.parttimetalent.ui.ComplainActivity;
import com.ralbevan.parttimetalent.ui.ConfirmOrderActivity;
import com.ralbevan.parttimetalent.ui.DaRenActivity;
import com.ralbevan.parttimetalent.ui.EditLabelActivity;
import com.ralbevan.parttimetalent.ui.LookForMeActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.NearByActivity;
import com.ralbevan.parttimetalent.ui.RemarkNameActivity;
import com.ralbevan.parttimetalent.ui.SalesmanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A talent's page and dealing with talents: follow, remark, order, chat, call, share, block, complain. */
public class TalentPageTest extends AppTest {

    /**
     * The signed-in user; null until home() or page() runs in the test.
     */
    Data.User me;

    /** The home tab of a signed-in user. */
    View home() {
        // Assigning me inside the call lets the tests later read this user's follows, remarks and
        // blacks.
        return home(me = server.user("13800000001", "abc123", "我", 1));
    }

    /** The talent's page as the home list opens it. */
    AttentionUserClassifyActivity page(String name) {
        // The talent row is found in the home list by its shown name, and tapping it must start
        // the talent page.
        click(row((RecyclerView) home().findViewById(R.id.recyclerView), name));
        return openNext(AttentionUserClassifyActivity.class);
    }

    static RecyclerView labels(AttentionUserClassifyActivity page) {
        return page.findViewById(R.id.recyclerView);
    }

    static View bottom(AttentionUserClassifyActivity page, int id) {
        // The follow and message buttons live in ll_bottom, the bar that is hidden on one's own
        // page.
        return page.findViewById(R.id.ll_bottom).findViewById(id);
    }

    /** Opens the page's "more" menu and taps the item. */
    static void more(Activity page, int item) {
        click(page, R.id.image_share);
        // The menu is a PopupWindow, so it is reached through the application shadow's latest
        // popup rather than the activity's views; this relies on the image_share tap having just
        // opened it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(item));
    }

    @Test
    public void talentPageShowsLabelsFollowsOrdersAndChats() {
        Data.User t = talent("13900000010", "小美", 2, 101, "80", 201, "120");
        t.usersign = "认真负责";
        AttentionUserClassifyActivity page = page("小美");
        // The YS number is 100000 plus the user id, so a talent with id 2 shows "(YS100002)".
        assertTrue(texts(page).containsAll(Arrays.asList("小美", "(YS" + (100000 + t.id) + ")", "认真负责",
                "关注Ta", "发消息")));
        assertTrue(texts(row(labels(page), "保洁")).containsAll(Arrays.asList("80元/小时", "可接单")));
        assertTrue(texts(row(labels(page), "家教")).containsAll(Arrays.asList("120元/小时", "可接单")));
        // Opening the page records me as a visitor, keyed by my id.
        assertTrue(t.visitors.containsKey(me.id));

        // The same button toggles: the first tap follows and shows 已关注 with a count of 1, the
        // second unfollows and restores 关注Ta.
        click(bottom(page, R.id.tv_attention));
        assertEquals("关注成功", toast());
        assertTrue(me.follows.contains(t.id));
        assertTrue(texts(page).containsAll(Arrays.asList("已关注", "关注：1")));
        click(bottom(page, R.id.tv_attention));
        assertEquals("已取消关注", toast());
        assertFalse(me.follows.contains(t.id));
        assertTrue(texts(page).contains("关注Ta"));

        // A tap on an open label row starts ordering, passing the talent id, the label id 201 and
        // labelType "1" as string extras.
        click(row(labels(page), "家教"));
        Intent order = nextStarted(ConfirmOrderActivity.class);
        assertEquals("" + t.id, order.getStringExtra("curruserId"));
        assertEquals("201", order.getStringExtra("labeId"));
        assertEquals("1", order.getStringExtra("labelType"));

        assertTrue(bottom(page, R.id.tv_send).isEnabled());
        click(bottom(page, R.id.tv_send));
        ChatActivity chat = openNext(ChatActivity.class);
        assertTrue(texts(chat).contains("小美"));
        // The chat's right title button leads to the talent's details page, passing the talent id
        // as listId.
        click(chat, R.id.title_right_one_btn);
        assertEquals("" + t.id, nextStarted(AttentionUser2Activity.class).getStringExtra("listId"));
    }

    @Test
    public void remarkNameShareAndCallFromTheTalentPage() {
        Data.User t = talent("13900000010", "小美", 2, 101, "80");
        AttentionUserClassifyActivity page = page("小美");
        more(page, R.id.tv_remark);
        // The remark screen is started for a result, so its intent is taken from
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        RemarkNameActivity remark = open(RemarkNameActivity.class, asked.intent);
        click(remark, R.id.tv_confirm);
        assertEquals("备注不能为空", toast());
        type(remark, R.id.et_nick, "保洁阿姨");
        click(remark, R.id.tv_confirm);
        assertEquals("保洁阿姨", me.remarks.get(t.id));
        // A saved remark returns result code 5 and then replaces the nickname in other lists, as
        // the nearby list shows.
        assertEquals(5, shadowOf(remark).getResultCode());
        assertTrue(remark.isFinishing());
        NearByActivity nearby = open(NearByActivity.class);
        assertEquals(Arrays.asList("保洁阿姨"), names((RecyclerView) nearby.findViewById(R.id.recyclerView)));

        more(page, R.id.tv_share);
        assertTrue(texts(dialog()).containsAll(Arrays.asList("QQ好友", "微信好友", "新浪微博")));
        // Choosing QQ好友 closes the share dialog; nothing beyond that is checked for sharing.
        clickText(dialog(), "QQ好友");
        assertNull(dialog());

        // The phone icon first asks for confirmation showing the number, then starts ACTION_DIAL
        // with "tel:" plus the phone, not a direct call.
        click(row(labels(page), "保洁").findViewById(R.id.tv_phone));
        assertTrue(texts(dialog()).contains(t.phone));
        clickText(dialog(), "确定");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + t.phone, call.getDataString());
    }

    @Test
    public void complainAboutThenBlockATalent() throws IOException {
        Data.User t = talent("13900000010", "小美", 2, 101, "80");
        AttentionUserClassifyActivity page = page("小美");
        more(page, R.id.tv_complain);
        ComplainActivity complain = openNext(ComplainActivity.class);
        // The title is validated before the content, so an empty form reports the title first.
        click(complain, R.id.tv_confirm);
        assertEquals("标题不能为空", toast());
        type(complain, R.id.et_complain_title, "爽约");
        click(complain, R.id.tv_confirm);
        assertEquals("投诉内容不能为空", toast());
        type(complain, R.id.et_complain_content, "约好的时间没有来");
        click(complain, R.id.iv_add);
        File kept = png(complain, "kept.png", Color.BLUE);
        File deleted = png(complain, "deleted.png", Color.RED);
        Files.write(deleted.toPath(), new byte[200 * 1024], StandardOpenOption.APPEND); // over 100 KB: compressed
        // Picked in this order, the image_delete1 tap removes "deleted", leaving "kept" as the
        // only image, whose bytes must match the server's upload for the complaint.
        pickFile(complain, deleted, kept);
        click(complain, R.id.image_delete1);
        click(complain, R.id.tv_confirm);
        assertEquals(1, server.complaints.size());
        assertEquals(t.id, server.complaints.get(0).against);
        assertEquals("约好的时间没有来", server.complaints.get(0).content);
        assertArrayEquals(Files.readAllBytes(kept.toPath()),
                server.uploads.get(server.complaints.get(0).img.substring(server.origin().length())).bytes);
        clickText(dialog(), "确认");
        assertTrue(complain.isFinishing());

        // Blocking stores the talent id as a value in me.blacks; confirming the dialog closes the
        // page, and the nearby list then has no one left, so it toasts 数据为空.
        more(page, R.id.tv_block);
        assertTrue(me.blacks.containsValue(t.id));
        assertTrue(texts(dialog()).contains("已拉黑成功！"));
        clickText(dialog(), "确认");
        assertTrue(page.isFinishing());
        open(NearByActivity.class);
        assertEquals("数据为空", toast());
    }

    @Test
    public void detailsPageShowsIntroAndRatingsAndLeadsBackToLabels() {
        Data.User t = talent("13900000010", "小美", 2, 101, "80");
        t.selfinfo = "五年保洁经验";
        Data.User a = server.user("13900000011", "abc123", "甲", 1);
        // Eleven ratings sum to 44, an average of 44 / 11 = 4.0, hence "4.0分". The details page
        // shows 评价（10）, and 评价5, the first added, is only expected after loading more.
        for (int score : new int[]{5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3}) {
            Data.Evaluation e = new Data.Evaluation();
            e.from = a.id;
            e.to = t.id;
            e.score = score;
            e.content = "评价" + score;
            e.time = System.currentTimeMillis();
            server.evaluations.add(e);
        }
        AttentionUserClassifyActivity page = page("小美");
        assertTrue(texts(page).contains("4.0分"));
        click(page.findViewById(R.id.ll_user_info));
        AttentionUser2Activity details = openNext(AttentionUser2Activity.class);
        assertTrue(texts(details).containsAll(Arrays.asList("小美", "五年保洁经验", "评价（10）")));
        RecyclerView comments = details.findViewById(R.id.recyclerView);
        assertTrue(texts(row(comments, "评价3")).contains("甲"));
        // the last comment comes once the network is back after a load-more lost on it
        offline(() -> scrollToEnd(comments));
        // This second scroll, with the network back, must bring in 评价5.
        scrollToEnd(comments);
        assertNotNull(row(comments, "评价5"));
        click(details, R.id.tv_buy);
        assertEquals("" + t.id, nextStarted(AttentionUserClassifyActivity.class).getStringExtra("listId"));
    }

    @Test
    public void ownPageHasNoFollowOrChatAndEditsInstead() {
        talent("13900000010", "小美", 2, 101, "80");
        View home = home();
        // Copying these labels gives me a 保洁 label; on one's own page a tap on it opens
        // EditLabelActivity instead of ordering.
        me.labels.addAll(server.users.get(1).labels);
        Intent mine = new Intent(home.getContext(), AttentionUserClassifyActivity.class).putExtra("listId", "" + me.id);
        AttentionUserClassifyActivity page = open(AttentionUserClassifyActivity.class, mine);
        // When listId is my own id the follow and message bar is not shown.
        assertFalse(page.findViewById(R.id.ll_bottom).isShown());
        click(row(labels(page), "保洁"));
        nextStarted(EditLabelActivity.class);
        click(page, R.id.image_edit);
        DaRenActivity profile = openNext(DaRenActivity.class);
        assertTrue(texts(profile).containsAll(Arrays.asList("个人资料", "我")));
    }

    @Test
    public void orderingNeedsTheTalentOnlineAndTheLabelOpen() {
        Data.User t = talent("13900000010", "小美", 2, 101, "80", 201, "120");
        // start = 2 on the second label closes it: the row shows 不可接单 and a tap only toasts,
        // starting nothing.
        t.labels.get(1).start = 2;
        AttentionUserClassifyActivity page = page("小美");
        assertTrue(texts(row(labels(page), "家教")).contains("不可接单"));
        click(row(labels(page), "家教"));
        assertEquals("该用户工作标签已关闭", toast());
        assertNull(nextStarted());
        // An empty token makes the talent count as offline, so even the open 保洁 label shows 不可接单
        // and ordering is refused with its own message.
        t.token = "";
        page.finish();
        page = open(AttentionUserClassifyActivity.class, new Intent(page, AttentionUserClassifyActivity.class)
                .putExtra("listId", "" + t.id));
        assertTrue(texts(row(labels(page), "保洁")).contains("不可接单"));
        click(row(labels(page), "保洁"));
        assertEquals("该用户已下线，不可下单", toast());
        assertNull(nextStarted());
        // With the server stopped the page load fails: a bad_net toast appears and the message
        // button stays disabled.
        server.stop();
        page = open(AttentionUserClassifyActivity.class, new Intent(page, AttentionUserClassifyActivity.class)
                .putExtra("listId", "" + t.id));
        assertEquals(page.getString(R.string.bad_net), toast());
        assertFalse(bottom(page, R.id.tv_send).isEnabled());
        // without the header the remark item opens nothing, here and on the details page
        more(page, R.id.tv_remark);
        more(open(AttentionUser2Activity.class, new Intent(page, AttentionUser2Activity.class).putExtra("listId", "" + t.id)),
                R.id.tv_remark);
        assertNull(nextStarted());
    }

    @Test
    public void myFollowsOpenAndCloseOnTheHome() {
        Data.User a = talent("13900000010", "关注甲", 2, 101, "80");
        Data.User b = talent("13900000011", "关注乙", 1, 201, "90");
        talent("13900000012", "路人", 1, 301, "70");
        Data.User u = server.user("13800000001", "abc123", "我", 1);
        // b is followed before a, and the follows show 关注乙 before 关注甲, in that order.
        u.follows.add(b.id);
        u.follows.add(a.id);
        View home = home();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("我", "关注甲", "关注乙", "路人"), names(list));
        list.scrollToPosition(0);
        settle();
        clickText(home, "我的关注");
        // With follows shown, the followed users come right after 我 and ahead of the normal list,
        // so each appears twice; a second tap restores the plain list.
        assertEquals(Arrays.asList("我", "关注乙", "关注甲", "关注甲", "关注乙", "路人"), names(list));
        list.scrollToPosition(0);
        settle();
        clickText(home, "我的关注");
        assertEquals(Arrays.asList("我", "关注甲", "关注乙", "路人"), names(list));

        // a refresh without network empties the list; the tap still opens the follows
        server.stop();
        ((LRecyclerView) list).refresh();
        settle();
        clickText(home, "我的关注");
        // After the failed refresh only the follows are listed, without 我 or the others.
        assertEquals(Arrays.asList("关注乙", "关注甲"), names(list));
    }

    /** The mine tab. */
    View mine() {
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        return tab(main, FourFragment.class);
    }

    @Test
    public void blacklistListsBlockedUsersAndRemovesThem() {
        Data.User u = server.user("13800000001", "abc123", "我", 1);
        Data.User a = talent("13900000010", "拉黑甲", 2, 101, "80");
        Data.User b = talent("13900000011", "拉黑乙", 1, 201, "90");
        // blacks maps a record id to a blocked user's id; deleting 拉黑甲 removes its entry and
        // leaves only b.id.
        u.blacks.put(901, a.id);
        u.blacks.put(902, b.id);
        signIn(u);
        click(mine().findViewById(R.id.rl_black_list));
        BlackListActivity black = openNext(BlackListActivity.class);
        RecyclerView list = black.findViewById(R.id.rv_black);
        assertTrue(texts(list).containsAll(Arrays.asList("拉黑甲", "拉黑乙")));
        click(row(list, "拉黑甲").findViewById(R.id.tv_black_delete));
        assertEquals(Arrays.asList(b.id), Arrays.asList(u.blacks.values().toArray()));
        assertTrue(texts(dialog()).contains("已删除成功！"));
        clickText(dialog(), "确认");
        assertNull(row(list, "拉黑甲"));
        click(row(list, "拉黑乙").findViewById(R.id.tv_black_delete));
        assertTrue(u.blacks.isEmpty());
        clickText(dialog(), "确认");
        black.finish();
        open(BlackListActivity.class);
        // Reopening an empty blacklist gives the 数据为空 toast.
        assertEquals("数据为空", toast());
    }

    @Test
    public void whoViewedMeListsVisitorsLatestFirstPageByPage() {
        Data.User u = server.user("13800000001", "abc123", "我", 1);
        // Visitor i viewed me (11 - i) minutes ago, so 访客10 is 1 minute ago and 访客0 is 11 minutes
        // ago. Latest first, the first page of ten stops before 访客0, which scrolling loads as the
        // 11th.
        for (int i = 0; i < 11; i++) {
            Data.User v = talent("139000000" + (10 + i), "访客" + i, 2, 101, "80");
            u.visitors.put(v.id, System.currentTimeMillis() - (11 - i) * 60000L);
        }
        signIn(u);
        click(mine().findViewById(R.id.rl_look_me));
        LookForMeActivity look = openNext(LookForMeActivity.class);
        RecyclerView list = look.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, "访客10")).containsAll(Arrays.asList("1分钟前看过我", "保洁", "80元/小时起")));
        // Another user's visitor row shows no 设置 entry.
        assertFalse(texts(row(list, "访客10")).contains("设置"));
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, "访客0")).contains("11分钟前看过我"));
        click(row(list, "访客10").findViewById(R.id.ll_user_info));
        // The visitor's user-info area opens that user's talent page, with the user id as listId.
        assertEquals("" + server.users.get(12).id, nextStarted(AttentionUserClassifyActivity.class).getStringExtra("listId"));
    }

    @Test
    public void salesPartnerSignsUpForAnArea() {
        View home = home();
        clickText(home, "出卖时间，收获价值\n接单、下单、推广均可赚钱");
        SalesmanActivity sales = openNext(SalesmanActivity.class);
        assertTrue(texts(sales).contains("成为金牌推广合伙人\n享受区域推广收益"));
        click(sales, R.id.tv_confirm);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picking the province, city and district in order stores them in me.salesArea joined by
        // single spaces, then submits and closes the screen.
        pick(picker, R.id.lv_province, "广东省");
        pick(picker, R.id.lv_city, "深圳市");
        pick(picker, R.id.lv_district, "南山区");
        assertEquals("广东省 深圳市 南山区", me.salesArea);
        assertEquals("申请已提交", toast());
        assertTrue(sales.isFinishing());
    }

    /**
     * Clicks the first item whose toString equals the text, passing a null view with both position
     * and id set to i, then settles so the next list can fill. A missing item fails the test with
     * an AssertionError naming it.
     */
    static void pick(View picker, int list, String item) {
        ListView lv = picker.findViewById(list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(lv.getAdapter().getItem(i).toString())) {
                lv.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }
}

/*
 * Robolectric tests cover posting jobs, browsing and signing up for them, and listing sign-ups and
 * work experience, against the `server` held by AppTest. `post` seeds `Data.Post` records directly
 * and `detail` builds the intent that opens one. Each test drives the form, list and detail
 * screens and then asserts on `server.posts`, a post's `signups` map, toasts and started intents.
 * `PublishInfoActivity` refuses to post until its fields pass checks in a fixed order.
 */
package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.AllClassifyActivity;
import com.ralbevan.parttimetalent.ui.ApplyListActivity;
import com.ralbevan.parttimetalent.ui.AttentionUserClassifyActivity;
import com.ralbevan.parttimetalent.ui.ChildClassifyAllActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.MapActivity;
import com.ralbevan.parttimetalent.ui.MapChooseActivity;
import com.ralbevan.parttimetalent.ui.MyPublishActivity;
import com.ralbevan.parttimetalent.ui.PublishActivity;
import com.ralbevan.parttimetalent.ui.PublishDetailActivity;
import com.ralbevan.parttimetalent.ui.PublishInfoActivity;
import com.ralbevan.parttimetalent.ui.WorkExperienceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends AppTest {

    @Test
    public void postAJobAndFindItInMyPosts() {
        Data.User me = signIn("13800000001", "小王");
        // A controller is kept so the form can be paused and resumed to show the labels picked on
        // the child screen, and passed to `back` later.
        ActivityController<PublishInfoActivity> form = Robolectric.buildActivity(PublishInfoActivity.class).setup();
        PublishInfoActivity f = form.get();
        type(f, R.id.tv_title, "周末展会兼职");
        type(f, R.id.tv_num, "2");
        type(f, R.id.et_content, "展会现场发传单");
        type(f, R.id.et_jg, "150");
        click(f, R.id.rl_jz);

        click(f, R.id.tv_label);
        // Labels are picked from the category "娱乐陪伴". The form shows them joined by "," and the
        // detail screen by "、".
        click(row(openNext(AllClassifyActivity.class).getWindow().getDecorView(), "娱乐陪伴"));
        ChildClassifyAllActivity labels = openNext(ChildClassifyAllActivity.class);
        click(shown(labels, "导游"));
        click(shown(labels, "摄影"));
        click(labels, R.id.tv_confirm);
        form.pause().resume();

        click(f, R.id.tv_time);
        View time = dialog();
        ((NumberPicker) time.findViewById(R.id.np_marry)).setValue(2);
        click(time.findViewById(R.id.tv_confirm));
        click(f, R.id.tv_sex);
        click(dialog().findViewById(R.id.tv_woman));

        click(f, R.id.ll_address);
        Intent toMap = nextStarted();
        MapChooseActivity map = open(MapChooseActivity.class, toMap);
        // Idling one second runs the map screen's delayed start-up work before the map is moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((MapView) map.findViewById(R.id.mapview)).getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(30.28, 120.15)).build()));
        EditText address = map.findViewById(R.id.et_address);
        address.setText("国际会展中心");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The typed address and map position reach the form through the map screen's result.
        returnResult(map, f, toMap);
        back(form);
        assertEquals(Arrays.asList("发布任务/招聘", "标题", "周末展会兼职", "地址", "国际会展中心", "人数", "2", "类别",
                "导游,摄影", "工作内容", "展会现场发传单", "性别", "女", "价格", "150", "元/", "小时", "有效时间", "3天", "发布"),
                texts(f));

        click(f, R.id.tv_confirm);
        assertEquals("发布成功", toast());
        assertTrue(f.isFinishing());
        // The test created no other post, so the first value is the new one.
        Data.Post p = server.posts.values().iterator().next();
        assertEquals(me.id, p.userId);
        assertEquals("国际会展中心", p.area);
        // The tuple is number 2, worksex 2 for the woman choice, yxtime 3 from the picker, and
        // timetype 2.
        assertEquals(Arrays.asList(2, 2, 3, 2), Arrays.asList(p.number, p.worksex, p.yxtime, p.timetype));
        assertEquals("150", p.price);
        assertEquals("展会现场发传单", p.desc);
        assertEquals(Arrays.asList("120.15", "30.28"), Arrays.asList(p.lng, p.lat));

        MyPublishActivity mine = open(MyPublishActivity.class);
        // A fresh three-day post shows a 72-hour countdown.
        assertTrue(texts(mine).containsAll(Arrays.asList("周末展会兼职", "人数：2人", "150", "有效时间倒计时：72小时")));
        click(row(mine.getWindow().getDecorView(), "周末展会兼职"));
        PublishDetailActivity detail = openNext(PublishDetailActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("国际会展中心", "导游、摄影", "每小时150元", "3天", "女",
                "查看报名情况")));
    }

    /** A post of the poster's, valid for 3 days, open to the sex given (3: any). */
    Data.Post post(Data.User poster, int worksex) {
        Data.Post p = new Data.Post();
        // Ids start at 500 and grow with the post count, so posts made only through this method
        // never collide.
        p.id = 500 + server.posts.size();
        p.userId = poster.id;
        p.title = "搬家帮手";
        p.area = "西湖区";
        p.number = 2;
        p.worksex = worksex;
        p.yxtime = 3;
        p.timetype = 1;
        p.price = "200";
        p.lng = "120.13";
        p.lat = "30.27";
        // `created` is now, so the validity countdown starts from the full three days.
        p.created = System.currentTimeMillis();
        server.posts.put(p.id, p);
        return p;
    }

    static Intent detail(Data.Post p) {
        return new Intent(RuntimeEnvironment.getApplication(), PublishDetailActivity.class)
                .putExtra("is_me", false).putExtra("id", "" + p.id);
    }

    @Test
    public void signUpForAJobAndThePosterSeesTheSignUp() {
        Data.User poster = server.user("13800000001", "abc123", "小王", 1);
        Data.Post p = post(poster, 3);
        Data.User she = signIn(server.user("13800000002", "abc123", "小李", 2));
        click(openNext(MainActivity.class), R.id.tv_publish);
        PublishActivity board = openNext(PublishActivity.class);
        click(row(board.findViewById(R.id.recyclerView), "搬家帮手"));
        PublishDetailActivity job = openNext(PublishDetailActivity.class);
        // Worksex 3 shows "不限". Price 200 with timetype 1 shows "每天200元".
        assertTrue(texts(job).containsAll(Arrays.asList("搬家帮手", "每天200元", "不限", "去报名")));
        click(job, R.id.ll_address);
        Intent map = nextStarted(MapActivity.class);
        // The map intent carries the post's string coordinates as doubles, "120.13" and "30.27".
        assertEquals(120.13, map.getDoubleExtra("lon", 0), 1e-9);
        assertEquals(30.27, map.getDoubleExtra("lat", 0), 1e-9);
        click(job, R.id.tv_confirm);
        assertEquals("报名成功", toast());
        // A successful sign-up adds the user's id to `signups` and turns the button into "已报名".
        assertTrue(p.signups.containsKey(she.id));
        assertTrue(texts(job).contains("已报名"));

        signIn(poster);
        click(openNext(MainActivity.class), R.id.tv_publish);
        board = openNext(PublishActivity.class);
        // On the job board, `tv_confirm` opens the posting form and `title_right_one_tv2` opens
        // the user's own posts.
        click(board, R.id.tv_confirm);
        nextStarted(PublishInfoActivity.class);
        click(board, R.id.title_right_one_tv2);
        MyPublishActivity mine = openNext(MyPublishActivity.class);
        click(row(mine.getWindow().getDecorView(), "搬家帮手"));
        PublishDetailActivity own = openNext(PublishDetailActivity.class);
        // For the poster, the detail button opens the sign-up list. Clicking an applicant passes
        // their id as "listId".
        click(own, R.id.tv_confirm);
        ApplyListActivity applies = openNext(ApplyListActivity.class);
        click(row(applies.getWindow().getDecorView(), "小李"));
        assertEquals("" + she.id, openNext(AttentionUserClassifyActivity.class).getIntent().getStringExtra("listId"));
    }

    @Test
    public void signUpListPagesOnAfterAFailedLoadMore() {
        Data.User poster = signIn("13800000001", "小王");
        Data.Post p = post(poster, 3);
        for (int i = 0; i < 11; i++) {
            // Eleven applicants with phones from "13900000010" to "13900000020" make one page of
            // 10 plus one more.
            p.signups.put(server.user("139000000" + (10 + i), "abc123", "报名" + i, 2).id, 0L);
        }
        ApplyListActivity applies = open(ApplyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyListActivity.class).putExtra("id", "" + p.id));
        RecyclerView list = applies.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // a load-more lost on the network, then one refused, leave the next page to come
        scrollToEndAfterFailures(list, poster);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void detailButtonFollowsWhoIsLookingAndARefusedSignUpStaysOpen() {
        Data.User poster = server.user("13800000001", "abc123", "小王", 1);
        // Worksex 2 restricts the post. The test shows the user made by `signIn` is refused, and
        // nothing is recorded.
        Data.Post p = post(poster, 2);
        signIn("13800000002", "小张");
        PublishDetailActivity job = open(PublishDetailActivity.class, detail(p));
        click(job, R.id.tv_confirm);
        assertEquals("性别不符合要求", toast());
        assertTrue(p.signups.isEmpty());
        assertTrue(texts(job).contains("去报名"));

        signIn(poster);
        PublishDetailActivity own = open(PublishDetailActivity.class, detail(p));
        List<String> shown = texts(own);
        assertTrue(shown.contains("查看报名情况"));
        click(own, R.id.tv_confirm);
        assertEquals("" + p.id, openNext(ApplyListActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void postListsPageOnAfterFailedPages() {
        Data.User me = signIn("13800000001", "小王");
        // Twelve posts fill one page of 10, leaving 2 for the next page on both list screens.
        for (int i = 0; i < 12; i++) {
            post(me, 3);
        }
        // The same paging and failure handling is checked on the user's own posts and on the
        // public board.
        for (Class<? extends Activity> cls : Arrays.asList(MyPublishActivity.class, PublishActivity.class)) {
            RecyclerView list = open(cls).findViewById(R.id.recyclerView);
            assertEquals(10, list.getAdapter().getItemCount());
            scrollToEndAfterFailures(list, me);
            assertEquals(12, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void workExperienceIsAddedListedAndDeleted() {
        Data.User me = signIn("13800000001", "小王");
        WorkExperienceActivity work = open(WorkExperienceActivity.class);
        click(shown(work, "+ 添加工作经历"));
        View add = dialog();
        ((EditText) add.findViewById(R.id.et_start)).setText("2019-01");
        ((EditText) add.findViewById(R.id.et_end)).setText("2020-06");
        ((EditText) add.findViewById(R.id.et_content)).setText("酒店前台");
        click(add.findViewById(R.id.tv_confirm));
        assertEquals("酒店前台", me.jobs.get(0).info);
        View entry = row(work.getWindow().getDecorView(), "酒店前台");
        // Start and end dates are shown joined by "~".
        assertTrue(texts(entry).contains("2019-01~2020-06"));
        click(shown(entry, "删除"));
        // Deleting removes the entry from the server and leaves only the heading and add row.
        assertTrue(me.jobs.isEmpty());
        assertEquals(Arrays.asList("工作经历", "+ 添加工作经历"), texts(work));
    }

    @Test
    public void postFormStopsAtTheFirstMissingField() {
        signIn("13800000001", "小王");
        PublishInfoActivity f = open(PublishInfoActivity.class);
        click(f, R.id.tv_confirm);
        assertEquals("标题不能为空", toast());
        type(f, R.id.tv_title, "周末展会兼职");
        // Checks run in order: title, then address, then a third check ("通知不能为空") that still fails
        // after the number is entered. Each confirm reports only the first failure.
        click(f, R.id.tv_confirm);
        assertEquals("任务/工作地址不能为空", toast());
        type(f, R.id.tv_adress, "国际会展中心");
        type(f, R.id.tv_num, "2");
        click(f, R.id.tv_confirm);
        assertEquals("通知不能为空", toast());
        // No refused attempt created a post on the server.
        assertTrue(server.posts.isEmpty());
    }

}

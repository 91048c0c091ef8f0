/*
 * Robolectric tests drive the talent-profile screen DaRenActivity and the screens it opens,
 * against the `server` object inherited from AppTest. Each test seeds a `Data.User` on that
 * server, signs in and acts on views in the profile's tabs. It then asserts on the same user
 * object, on the server's `uploads` map, on toasts and on activities started. The user's fields
 * are therefore what the screens wrote back through the server, not only what they display.
 */
package com.ralbevan.parttimetalent;

import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbevan.parttimetalent.fragment.TwoFragment;
import com.ralbevan.parttimetalent.fragment.daren.BasicInfoFragment;
import com.ralbevan.parttimetalent.fragment.daren.IntroduceFragment;
import com.ralbevan.parttimetalent.fragment.daren.WorkFragment;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.DaRenActivity;
import com.ralbevan.parttimetalent.ui.EditLabelActivity;
import com.ralbevan.parttimetalent.ui.IntroduceActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.WorkExperienceActivity;
import com.ralbevan.parttimetalent.ui.WorkIndustryActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 1200dp-tall screen. `item` returns only views that are laid out, and the
 * tall screen keeps the list positions the tests ask for on screen.
 */
@Config(qualifiers = "h1200dp")
public class ProfileTest extends AppTest {

    /** The item view at the position of a recycler list. */
    static View item(View list, int position) {
        // `findViewByPosition` gives null for a position with no laid-out view.
        // `lastPhotoDeletedWithoutIntroLeavesOnlyTheAddTile` relies on that null to show a tile is
        // absent. A non-RecyclerView argument fails with ClassCastException.
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void profilePhotosAndVideosUploadedAndDeleted() throws IOException {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        u.selfinfo = "会做饭";
        signIn(u);
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_order);
        click(tab(main, TwoFragment.class).findViewById(R.id.rl_title));
        DaRenActivity daren = openNext(DaRenActivity.class);
        View photos = tab(daren, IntroduceFragment.class);
        assertEquals("会做饭", ((TextView) photos.findViewById(R.id.tv_introduce)).getText().toString());
        File photo = png(daren, "photo.png", Color.RED);
        click(daren, R.id.image_header);
        pickFile(daren, photo);
        // The header upload leaves its URL under "head_url" in SPUtils. Stripping
        // `server.origin()` gives the key of `server.uploads`: origin O plus "/uploads/head/a.png"
        // is looked up as "/uploads/head/a.png".
        String head = (String) SPUtils.get(daren, "head_url", "");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.uploads.get(head.substring(server.origin().length())).bytes);
        assertTrue(head, head.startsWith(server.origin() + "/uploads/head/"));

        click(item(photos.findViewById(R.id.recyclerView), 0));
        pickFile(daren, photo);
        // The picked photo reaches `u.photos` only through this confirm. The checks below show the
        // save keeps exactly one photo and leaves `selfinfo` untouched.
        click(photos.findViewById(R.id.tv_confirm));
        assertEquals(1, u.photos.size());
        assertEquals("会做饭", u.selfinfo);
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                server.uploads.get(u.photos.get(0).substring(server.origin().length())).bytes);

        File clip = new File(daren.getCacheDir(), "clip.mp4");
        // Eight bytes are enough content for the upload to be compared byte for byte below.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        click(item(photos.findViewById(R.id.video_recyclerView), 0));
        pickFile(daren, clip);
        // A video upload is stored without pressing confirm. It is a two-element array: index 0 is
        // the video's URL and index 1 is a cover URL under "/uploads/cover/".
        assertEquals(1, u.videos.size());
        assertArrayEquals(Files.readAllBytes(clip.toPath()),
                server.uploads.get(u.videos.get(0)[0].substring(server.origin().length())).bytes);
        assertTrue(u.videos.get(0)[1].startsWith(server.origin() + "/uploads/cover/"));
        assertEquals(1, u.photos.size());

        // Deleting a photo takes effect on the server at once, with no confirm. The video list is
        // not affected.
        click(item(photos.findViewById(R.id.recyclerView), 0).findViewById(R.id.image_delete));
        assertEquals(Arrays.asList(), u.photos);
        assertEquals(1, u.videos.size());
    }

    @Test
    public void photosStopAtSixAndVideosAtThree() throws IOException {
        Data.User u = signIn("13800000001", "小王");
        openNext(MainActivity.class);
        // Photos and videos are added after MainActivity but before DaRenActivity opens, so the
        // profile loads 5 photos and 3 videos from the server.
        for (int i = 0; i < 5; i++) {
            u.photos.add(server.origin() + "/img/ff000" + i + ".png");
        }
        for (int i = 0; i < 3; i++) {
            u.videos.add(new String[]{server.origin() + "/v" + i + ".mp4", server.origin() + "/img/00ff0" + i + ".png"});
        }
        DaRenActivity daren = open(DaRenActivity.class);
        View photos = tab(daren, IntroduceFragment.class);
        // With three videos, position 3 is the add tile. Clicking it only toasts the limit and
        // starts nothing.
        click(item(photos.findViewById(R.id.video_recyclerView), 3));
        assertEquals("最多上传3个视频", toast());
        assertNull(nextStarted());
        // With five photos, position 5 is the add tile and a sixth photo is accepted. Position 6
        // then holds the add tile again, and clicking it is refused.
        click(item(photos.findViewById(R.id.recyclerView), 5));
        pickFile(daren, png(daren, "sixth.png", Color.GREEN));
        click(item(photos.findViewById(R.id.recyclerView), 6));
        assertEquals("最多上传6张图片", toast());
        assertNull(nextStarted());
        click(photos.findViewById(R.id.tv_confirm));
        assertEquals(6, u.photos.size());
        assertEquals(3, u.videos.size());
        assertEquals("保存成功", toast());
        // A second confirm with nothing changed still leaves six photos, so saving twice does not
        // duplicate them.
        click(photos.findViewById(R.id.tv_confirm));
        assertEquals(6, u.photos.size());
    }

    @Test
    public void basicInfoEditedWithPickers() {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        u.age = "25";
        signIn(u);
        DaRenActivity daren = open(DaRenActivity.class);
        View basic = tab(daren, BasicInfoFragment.class);
        // The basic-info tab starts filled from the user: nickname, "男" for a user created with 1,
        // the seeded age and the phone.
        assertTrue(texts(basic).containsAll(Arrays.asList("小王", "男", "25", "13800000001")));
        pick(basic.findViewById(R.id.et_marry), "未婚");
        pick(basic.findViewById(R.id.ll_weight), "60");
        pick(basic.findViewById(R.id.tv_education), "本科");
        ((TextView) basic.findViewById(R.id.et_major)).setText("会计");
        ((TextView) basic.findViewById(R.id.et_age)).setText("");
        click(basic.findViewById(R.id.tv_confirm));
        assertEquals("年龄不能为空", toast());
        ((TextView) basic.findViewById(R.id.et_age)).setText("26");
        click(basic.findViewById(R.id.tv_confirm));
        // The weight is saved here although no height was picked yet, so height is not required
        // for a save.
        assertEquals("60", u.weight);
        pick(basic.findViewById(R.id.ll_height), "175");
        click(basic.findViewById(R.id.tv_confirm));
        assertEquals("保存成功", toast());
        // The final values come from both saves. Height is picked after the first save and sent
        // with the second.
        assertEquals(Arrays.asList("26", "未婚", "175", "60", "本科", "会计"),
                Arrays.asList(u.age, u.marriage, u.height, u.weight, u.education, u.major));
    }

    @Test
    public void jobInfoWithIndustryPickedOnItsOwnScreen() {
        Data.User u = signIn("13800000001", "小王");
        DaRenActivity daren = open(DaRenActivity.class);
        ((TabLayout) daren.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting tab 2 and settling lets WorkFragment be created before `tab` looks it up.
        settle();
        View work = tab(daren, WorkFragment.class);
        click(work.findViewById(R.id.tv_confirm));
        // Confirm with nothing filled in stops at the first check, housing area (`et_unit`).
        assertEquals("住房面积不能为空", toast());
        pick(work.findViewById(R.id.et_unit), "90平方以上");
        pick(work.findViewById(R.id.et_position), "与人合租");
        pick(work.findViewById(R.id.et_address), "经济型");
        click(work.findViewById(R.id.ll_industry));
        // The industry screen is started for a result. Opening it with that intent and passing it
        // back through `returnResult` fills `et_industry` on the work tab.
        ShadowActivity.IntentForResult started = shadowOf(daren).getNextStartedActivityForResult();
        WorkIndustryActivity industries = open(WorkIndustryActivity.class, started.intent);
        click(item(industries.findViewById(R.id.recyclerView), 1));
        returnResult(industries, daren, started.intent);
        assertEquals("零售", ((TextView) work.findViewById(R.id.et_industry)).getText().toString());
        click(work.findViewById(R.id.tv_confirm));
        // The pickers map in this order: `et_unit` to `workunit`, `et_position` to `jobPosition`,
        // the industry to `jobClass`, and `et_address` to `homeAddress`.
        assertEquals(Arrays.asList("90平方以上", "与人合租", "零售", "经济型"),
                Arrays.asList(u.workunit, u.jobPosition, u.jobClass, u.homeAddress));
        click(work.findViewById(R.id.rl_attention));
        nextStarted(EditLabelActivity.class);
    }

    @Test
    public void lastPhotoDeletedWithoutIntroLeavesOnlyTheAddTile() {
        Data.User u = signIn("13800000001", "小王");
        u.photos.add(server.origin() + "/img/ff0000.png");
        DaRenActivity daren = open(DaRenActivity.class);
        View list = tab(daren, IntroduceFragment.class).findViewById(R.id.recyclerView);
        click(item(list, 0).findViewById(R.id.image_delete));
        // The user has no self-intro, so deleting the only photo shows the rule that an intro or
        // some media is needed.
        assertEquals("请先填写自我介绍或上传图片、视频，其中一项", toast());
        // No view at position 1 means the list holds a single tile after the delete.
        assertNull(item(list, 1));
    }

    @Test
    public void repliesArrivingAfterTheProfileIsLeftAreDropped() {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        u.age = "25";
        u.selfinfo = "会做饭";
        // Every tab's required fields are seeded so each confirm below passes validation and
        // actually sends a save.
        u.workunit = u.jobPosition = u.jobClass = u.homeAddress = "x";
        signIn(u);
        ActivityController<DaRenActivity> c = Robolectric.buildActivity(DaRenActivity.class);
        // The activity is set up, moved to tab 2 and destroyed while this thread holds the
        // server's monitor. Its load requests are answered only after it is gone, and `settle`
        // then delivers those late replies.
        synchronized (server) { // the stand-in answers only once the screen is gone
            c.setup();
            ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
            c.pause().stop().destroy();
        }
        settle();
        c = Robolectric.buildActivity(DaRenActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        ((TextView) tab(c.get(), WorkFragment.class).findViewById(R.id.et_unit)).setText("y");
        synchronized (server) { // saves sent just before leaving
            for (Class<? extends Fragment> f : Arrays.asList(IntroduceFragment.class, BasicInfoFragment.class, WorkFragment.class)) {
                tab(c.get(), f).findViewById(R.id.tv_confirm).performClick();
                shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debounce
            }
            c.pause().stop().destroy();
        }
        settle();
        // "y" proves the save sent before the destroy was applied. Replies arriving after the
        // destroy had no visible effect.
        assertEquals("y", u.workunit);
    }

    @Test
    public void workExperienceWithoutContentIsRefused() {
        Data.User u = signIn("13800000001", "小王");
        DaRenActivity daren = open(DaRenActivity.class);
        click(tab(daren, IntroduceFragment.class).findViewById(R.id.rl_experience));
        WorkExperienceActivity jobs = openNext(WorkExperienceActivity.class);
        // The experience screen is reached from the intro tab. Its add dialog here gets only a
        // start date.
        click(shown(jobs, "+ 添加工作经历"));
        View dialog = dialog();
        ((TextView) dialog.findViewById(R.id.et_start)).setText("2015.06");
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请填写工作内容", toast());
        // The refused entry is neither sent to the server nor added to the list, which still shows
        // only the add row.
        assertTrue(u.jobs.isEmpty());
        assertEquals(Arrays.asList("+ 添加工作经历"), texts(jobs.findViewById(R.id.recyclerView)));
    }

    @Test
    public void selfIntroWrittenOnItsOwnScreen() {
        Data.User u = signIn("13800000001", "小王");
        // A controller is kept so the profile can be paused and resumed at the end to reload the
        // intro text.
        ActivityController<DaRenActivity> profile = Robolectric.buildActivity(DaRenActivity.class).setup();
        settle();
        View intro = tab(profile.get(), IntroduceFragment.class);
        click(intro.findViewById(R.id.tv_confirm));
        assertEquals("请先填写自我介绍或上传图片、视频，其中一项", toast());
        click(intro.findViewById(R.id.rl_introduce));
        IntroduceActivity write = openNext(IntroduceActivity.class);
        click(write, R.id.tv_confirm);
        assertEquals("内容不能为空", toast());
        // A string of 500 '好' characters is built by replacing the 500 NUL chars of an empty char
        // array. Exactly 500 characters already triggers the length toast.
        type(write, R.id.et_content, new String(new char[500]).replace('\0', '好'));
        assertEquals("字数限定在500字以内", toast());
        type(write, R.id.et_content, "爱旅行");
        click(write, R.id.tv_confirm);
        // A valid intro finishes the writing screen and is stored on the server at once.
        assertTrue(write.isFinishing());
        assertEquals("爱旅行", u.selfinfo);
        // Resuming the profile reloads the intro, which is how the new text reaches the tab.
        profile.pause().resume();
        assertEquals("爱旅行", ((TextView) intro.findViewById(R.id.tv_introduce)).getText().toString());
    }
}

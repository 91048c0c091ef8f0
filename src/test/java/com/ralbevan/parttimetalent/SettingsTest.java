/*
 * Takes a signed-in user from the mine tab to the settings screen, changes the head image through
 * a file pick, then the nickname, checking both on the server's user record and on screen. The
 * settings activity is kept behind its own controller, so it can be paused and resumed after
 * NickEditActivity finishes; that is how the new nickname reaches its view.
 */
package com.ralbevan.parttimetalent;

import android.graphics.Color;

import com.ralbevan.parttimetalent.fragment.FourFragment;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.NickEditActivity;
import com.ralbevan.parttimetalent.ui.SettingActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Test
    public void headImageAndNicknameSet() throws IOException {
        Data.User u = signIn("13800000001", "小王");
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        click(tab(main, FourFragment.class).findViewById(R.id.image_setting));
        // The controller is kept, not only the activity, so that pause and resume can be driven at
        // the end.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup();
        settle();
        SettingActivity setting = settings.get();
        assertTrue(texts(setting).containsAll(java.util.Arrays.asList("小王", "13800000001")));

        File head = png(setting, "head.png", Color.BLUE);
        click(setting, R.id.rl_header);
        pickFile(setting, head);
        assertEquals("修改成功", toast());
        // The upload lands under /uploads/head/ on the server origin, its stored bytes must equal
        // the picked file, and the same URL is saved under head_url in shared preferences.
        assertTrue(u.headurl.startsWith(server.origin() + "/uploads/head/"));
        assertArrayEquals(Files.readAllBytes(head.toPath()),
                server.uploads.get(u.headurl.substring(server.origin().length())).bytes);
        assertEquals(u.headurl, SPUtils.get(setting, "head_url", ""));

        click(setting, R.id.ll_nick);
        NickEditActivity nick = openNext(NickEditActivity.class);
        assertEquals("小王", text(nick, R.id.et_nick));
        // The "!" is outside the allowed characters, so this confirm only shows the rule toast;
        // "老王_1" (Han characters, digit, underscore) is accepted and closes the editor.
        type(nick, R.id.et_nick, "小王!");
        click(nick, R.id.tv_confirm);
        assertEquals("昵称只能汉字、字母、数字和下划线及破折号", toast());
        type(nick, R.id.et_nick, "老王_1");
        click(nick, R.id.tv_confirm);
        assertTrue(nick.isFinishing());
        assertEquals("老王_1", u.nickname);
        // Only after this pause and resume is the new name expected in tv_nick.
        settings.pause().resume();
        assertEquals("老王_1", text(setting, R.id.tv_nick));
    }
}

/*
 * Robolectric tests cover the promotion share screen and the team list reached from it. The
 * signed-in user gets twelve direct invitees and one second-level invitee under the first of them.
 * The tests check the team count in titles, paging by ten with recovery from failed loads,
 * switching to the second level, and opening a member. They also check that the share buttons
 * start no activity and close nothing.
 */
package com.ralbevan.parttimetalent;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.AttentionUser2Activity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.TeamActivity;
import com.ralbevan.parttimetalent.ui.TuiGuangActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends AppTest {

    /** Users who signed up with the inviter's code. */
    void invite(Data.User inviter, int count, String name) {
        for (int i = 1; i <= count; i++) {
            // The phone number ends in the current user count padded to four digits. With 3 users
            // it is "13700000003", so numbers stay distinct as users are added. Names run name+1
            // up to name+count.
            server.user("1370000" + String.format("%04d", server.users.size()), "abc123", name + i, 1).inviterId = inviter.id;
        }
    }

    @Test
    public void promotionSharesAndListsTheTeamByLevelPageByPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Data.User me = signIn("13800000001", "小明");
        invite(me, 12, "队员");
        // One user invited by "队员1" forms the second level of the team.
        invite(server.users.values().stream().filter(u -> u.nickname.equals("队员1")).findFirst().get(), 1, "二级");
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        click(main, R.id.ll_tuiguang);
        TuiGuangActivity share = openNext(TuiGuangActivity.class);
        // The count 12 covers only direct invitees; the second-level user is not included.
        assertEquals("我的赚钱团队(12)", text(share, R.id.tv_middle_title));
        assertEquals("邀请好友加入约神\n好友接单，你也有收益", text(share, R.id.tv_tuiguang));
        for (int id : new int[]{R.id.tv_qq, R.id.tv_space, R.id.tv_wechat, R.id.tv_friend, R.id.tv_weibo}) {
            click(share, id);
        }
        assertNull(nextStarted());
        assertFalse(share.isFinishing());

        click(share, R.id.title_right_one_tv);
        TeamActivity team = openNext(TeamActivity.class);
        assertEquals("我的团队(12)", text(team, R.id.tv_middle_title));
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // The first page holds 10 members. `scrollToEndAfterFailures` brings the other 2, and a
        // later scroll with nothing left keeps 12.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEndAfterFailures(list, me);
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());

        click(team, R.id.tv_two);
        // `tv_two` switches the list to second-level members, which here is only "二级1".
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> shown = texts(team);
        assertTrue(shown.toString(), shown.contains("二级1"));
        click(list.getChildAt(0));
        Intent user = nextStarted(AttentionUser2Activity.class);
        // The member's id is passed as a string extra "listId".
        assertEquals("" + server.users.values().stream().filter(u -> u.nickname.equals("二级1")).findFirst().get().id,
                user.getStringExtra("listId"));

        click(team, R.id.title_right_one_tv);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(more.getContentView().findViewById(R.id.tv_share));
        click(dialog().findViewById(R.id.tv_qq));
        // Sharing from the overflow popup's dialog closes the dialog and starts no activity.
        assertNull(dialog());
        assertNull(nextStarted());
    }
}

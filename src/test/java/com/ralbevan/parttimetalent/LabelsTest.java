/*
 * Tests the user's work labels across several screens. These are the order-taking tab with
 * per-label, per-group and all switches, the label editor and its class tree, custom labels,
 * industry labels under 行业用人, and the first-time label set-up screen. label() puts Data.Label
 * records straight onto a server user before sign-in. Tests then read those same objects to see
 * what the app changed: start for a switch, and price, labeltime, mintime and content for the
 * pricing forms. tap and price drive expandable-list rows and the pricing dialog. The class runs
 * at a 1200dp screen height, so more rows of the long lists are laid out at once.
 */
package com.ralbevan.parttimetalent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbevan.parttimetalent.fragment.TwoFragment;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.ChildClassifyActivity;
import com.ralbevan.parttimetalent.ui.ContactsActivity;
import com.ralbevan.parttimetalent.ui.CustomLabelActivity;
import com.ralbevan.parttimetalent.ui.EditHyyrActivity;
import com.ralbevan.parttimetalent.ui.EditLabelActivity;
import com.ralbevan.parttimetalent.ui.EditLabelDetailActivity;
import com.ralbevan.parttimetalent.ui.HyyrThressActivity;
import com.ralbevan.parttimetalent.ui.HyyrTwoActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.OrderReceActivity;
import com.ralbevan.parttimetalent.ui.SetLabel1211Activity;
import com.ralbevan.parttimetalent.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1200dp")
public class LabelsTest extends AppTest {

    /** A label the user offers: a system label of the seed or (class 0) the custom one. */
    private static Data.Label label(Data.User u, int id, int classId, int industryId, String name, String price) {
        // type 2 marks a custom label (class 0) and type 1 a system label. Appending to u.labels
        // keeps insertion order, which the index reads in the tests depend on.
        Data.Label l = new Data.Label();
        l.id = id;
        l.type = classId == 0 ? 2 : 1;
        l.classId = classId;
        l.industryId = industryId;
        l.name = name;
        l.price = price;
        u.labels.add(l);
        return l;
    }

    /** A user signed in, the main screen the login opened left aside. */
    private Data.User signedIn() {
        // Drops the MainActivity the sign-in started, so later nextStarted calls see only screens
        // the test opens.
        Data.User u = signIn("13800000001", "小王");
        nextStarted(MainActivity.class);
        return u;
    }

    /** Taps a row of a list view (a group row of an expandable list expands or collapses it). */
    static void tap(View row) {
        // The row's direct parent must be the AdapterView. Position and id are looked up from the
        // view, so the click carries what a real tap would.
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Prices a label in the pricing dialog shown last. */
    static void price(boolean perDay, String price) {
        View d = dialog();
        // The day or hour button is set before the price; the price text is set directly, with no
        // typing events.
        click(d.findViewById(perDay ? R.id.rb_day : R.id.rb_hour));
        ((TextView) d.findViewById(R.id.et_price)).setText(price);
        click(d.findViewById(R.id.tv_confirm));
    }

    @Test
    public void takeOrdersAndEditALabel() {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        Data.Label clean = label(u, 101, 1, 0, "保洁", "50");
        label(u, 201, 2, 0, "家教", "80");
        Data.Label own = label(u, 7, 0, 0, "代驾", "100");
        signIn(u);
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_order);
        View orders = tab(main, TwoFragment.class);
        // The first seven texts are the title, the user's name, the all switch's label, and then
        // each class header followed by its labels.
        assertEquals(Arrays.asList("接单", "小王", "全部接单", "生活服务", "保洁", "教育培训", "家教"), texts(orders).subList(0, 7));
        // The custom group's switch turns off only the custom label. start reads 2 for 代驾 while 保洁
        // stays at 1, so 1 means on and 2 means off.
        click(row(orders, "自定义工作类别").findViewById(R.id.sw_group));
        assertEquals(2, own.start);
        assertEquals(1, clean.start);
        Switch all = orders.findViewById(R.id.sw_all);
        assertTrue(all.isChecked());
        Switch cleanSwitch = row(orders, "保洁").findViewById(R.id.sw_status);
        assertTrue(cleanSwitch.isChecked());
        // Switching 保洁 off sets start to 2, toasts 已关闭, and unchecks the row after it rebinds.
        click(cleanSwitch);
        assertEquals(2, clean.start);
        assertEquals("已关闭", toast());
        assertFalse(((Switch) row(orders, "保洁").findViewById(R.id.sw_status)).isChecked());
        // The all switch sets the user's allStatus to 2 and unchecks itself.
        click(all);
        assertEquals(2, u.allStatus);
        assertFalse(all.isChecked());

        click(orders.findViewById(R.id.tv_confirm));
        EditLabelActivity edit = openNext(EditLabelActivity.class);
        // Editing 保洁 opens the detail form prefilled with its stored price "50".
        click(row(edit.findViewById(R.id.expand_listview), "保洁").findViewById(R.id.tv_edit));
        EditLabelDetailActivity detail = openNext(EditLabelDetailActivity.class);
        assertEquals("50", text(detail, R.id.et_money));
        click(detail, R.id.rb_day);
        // Per day with a 3天起 minimum is saved as labeltime 1 and mintime 3; the custom test shows
        // rb_hour gives labeltime 2.
        pick(detail.findViewById(R.id.et_time), "3天起");
        type(detail, R.id.et_money, "80");
        type(detail, R.id.et_server, "擦窗拖地");
        click(detail, R.id.tv_confirm);
        assertEquals("80", clean.price);
        assertEquals(1, clean.labeltime);
        assertEquals(3, clean.mintime);
        assertEquals("擦窗拖地", clean.content);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void leavingBeforeASwitchIsAnsweredDoesNotCrash() {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        Data.Label clean = label(u, 101, 1, 0, "保洁", "50");
        signIn(u);
        ActivityController<OrderReceActivity> c = Robolectric.buildActivity(OrderReceActivity.class).setup();
        settle();
        synchronized (server) { // the stand-in answers only once the screen is gone
            // performClick is used without a settle, so the switch request is still unanswered
            // when the screen is destroyed.
            row(c.get().findViewById(android.R.id.content), "保洁").findViewById(R.id.sw_status).performClick();
            c.pause().stop().destroy();
        }
        settle();
        // The request still reaches the server after the screen is gone: start ends at 2.
        assertEquals(2, clean.start);
    }

    @Test
    public void addLabelsFromTheClassTreeAndDeleteOne() {
        Data.User u = signedIn();
        label(u, 101, 1, 0, "保洁", "50");
        ActivityController<EditLabelActivity> editing = Robolectric.buildActivity(EditLabelActivity.class).setup();
        settle();
        EditLabelActivity edit = editing.get();
        // There is one "+ 添加标签" per class group. Index 0 is 生活服务 and index 4 is 行业用人.
        assertEquals(5, all(edit.findViewById(R.id.expand_listview), "+ 添加标签").size());
        click(all(edit.findViewById(R.id.expand_listview), "+ 添加标签").get(0));
        ChildClassifyActivity child = openNext(ChildClassifyActivity.class);
        assertEquals(Arrays.asList("生活服务", "跑腿", "搬家"), texts(child).subList(0, 3));
        // Confirming with no label picked starts nothing.
        click(child, R.id.tv_confirm);
        assertNull(nextStarted());
        click(shown(child, "跑腿"));
        click(child, R.id.tv_confirm);
        EditLabelDetailActivity detail = openNext(EditLabelDetailActivity.class);
        // An empty amount is refused with 金额不能为空.
        type(detail, R.id.et_money, "");
        click(detail, R.id.tv_confirm);
        assertEquals("金额不能为空", toast());
        type(detail, R.id.et_money, "40");
        click(detail, R.id.tv_confirm);
        assertEquals(2, u.labels.size());
        Data.Label errand = u.labels.get(1);
        assertEquals("跑腿", errand.name);
        assertEquals("40", errand.price);
        // The errand label was saved without choosing a unit or minimum, so it has labeltime 2 and
        // mintime 1.
        assertEquals(2, errand.labeltime);
        assertEquals(1, errand.mintime);

        // 行业用人: industry, then its label
        click(all(edit.findViewById(R.id.expand_listview), "+ 添加标签").get(4));
        HyyrTwoActivity industries = openNext(HyyrTwoActivity.class);
        click(shown(industries, "餐饮"));
        click(industries, R.id.tv_confirm);
        HyyrThressActivity labels = openNext(HyyrThressActivity.class);
        click(labels, R.id.tv_confirm);
        assertEquals("请选择一个类目", toast());
        click(shown(labels, "厨师"));
        click(labels, R.id.tv_confirm);
        detail = openNext(EditLabelDetailActivity.class);
        assertEquals("厨师", text(detail, R.id.tv_middle_title));
        // A price of 0 is refused like a malformed one and the form stays open; 200 is then
        // accepted.
        type(detail, R.id.et_money, "0");
        click(detail, R.id.tv_confirm);
        assertEquals("请填写正确的价格", toast());
        assertFalse(detail.isFinishing());
        type(detail, R.id.et_money, "200");
        click(detail, R.id.tv_confirm);
        Data.Label cook = u.labels.get(2);
        // The cook label takes id 150102 and industry 1501 from the tree, matching the ids the
        // all-classes test stores for 厨师.
        assertEquals(150102, cook.id);
        assertEquals(1501, cook.industryId);

        // the list shows them on return; delete one
        back(editing);
        click(row(edit.findViewById(R.id.expand_listview), "保洁").findViewById(R.id.tv_delete));
        assertEquals("删除成功", toast());
        // Deleting the first label shifts the others down, so 跑腿 and 厨师 are now at indexes 0 and
        // 1.
        assertEquals(Arrays.asList("跑腿", "厨师"), Arrays.asList(u.labels.get(0).name, u.labels.get(1).name));
        assertNull(shown(edit.findViewById(R.id.expand_listview), "保洁"));
        assertNotNull(shown(edit.findViewById(R.id.expand_listview), "厨师"));
    }

    @Test
    public void customLabelAddedThenEditedFromItsGroup() {
        Data.User u = signedIn();
        ActivityController<EditLabelActivity> editing = Robolectric.buildActivity(EditLabelActivity.class).setup();
        settle();
        EditLabelActivity edit = editing.get();
        // tv_confirm on the editor opens the custom label form.
        click(edit, R.id.tv_confirm);
        CustomLabelActivity custom = openNext(CustomLabelActivity.class);
        click(custom, R.id.tv_confirm);
        assertEquals("标签名称不能为空", toast());
        type(custom, R.id.et_name, "代驾");
        type(custom, R.id.et_money, "100");
        type(custom, R.id.et_time, "2");
        click(custom, R.id.rb_day);
        click(custom, R.id.tv_confirm);
        assertTrue(custom.isFinishing());
        Data.Label own = u.labels.get(0);
        // The custom label is saved as type 2, price "100", per day (labeltime 1) with a 2-day
        // minimum.
        assertEquals(Arrays.asList(2, "代驾", "100", 1, 2), Arrays.asList(own.type, own.name, own.price, own.labeltime, own.mintime));

        back(editing);
        // Tapping the custom group's row through tap() opens the detail form for its one label,
        // with mintime 2 shown as 2天起.
        tap(row(edit.findViewById(R.id.expand_listview), "自定义工作类别+"));
        EditLabelDetailActivity detail = openNext(EditLabelDetailActivity.class);
        assertEquals("代驾", text(detail, R.id.et_name));
        assertEquals("2天起", text(detail, R.id.et_time));
        type(detail, R.id.et_name, "");
        click(detail, R.id.tv_confirm);
        assertEquals("标签名称不能为空", toast());
        type(detail, R.id.et_name, "代驾司机");
        click(detail, R.id.rb_hour);
        click(detail, R.id.tv_confirm);
        // The edit changes the same record. There is still one label, now renamed, priced per hour
        // (labeltime 2), with its minimum kept.
        assertEquals(1, u.labels.size());
        assertEquals(Arrays.asList("代驾司机", 2, 1), Arrays.asList(own.name, own.labeltime, own.mintime));
    }

    @Test
    public void industryLabelsSwitchOnAndOffOnTheirOwnPages() {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        Data.Label waiter = label(u, 150101, 15, 1501, "服务员", "30");
        label(u, 150201, 15, 1502, "导购", "40");
        signIn(u);
        View orders = open(OrderReceActivity.class).findViewById(android.R.id.content);
        // The order screen groups industry labels by industry, and 餐饮 appears once.
        assertEquals(1, all(orders, "餐饮").size());
        tap(row(orders, "餐饮"));
        click(row(orders, "服务员").findViewById(R.id.sw_status));
        // Switching 服务员 off here sets start to 2. EditHyyrActivity later shows it unchecked,
        // because both screens read the same record.
        assertEquals(2, waiter.start);

        EditHyyrActivity hyyr = open(EditHyyrActivity.class);
        tap(row(hyyr.findViewById(R.id.expand_listview), "零售"));
        Switch guide = row(hyyr.findViewById(R.id.expand_listview), "导购").findViewById(R.id.sw_status);
        assertTrue(guide.isChecked());
        // Switching 导购 off from the industry page sets its start to 2 and toasts 已关闭.
        click(guide);
        assertEquals(2, u.labels.get(1).start);
        assertEquals("已关闭", toast());
        tap(row(hyyr.findViewById(R.id.expand_listview), "餐饮"));
        Switch waiterSwitch = row(hyyr.findViewById(R.id.expand_listview), "服务员").findViewById(R.id.sw_status);
        assertFalse(waiterSwitch.isChecked());
        // Turning 服务员 back on from this page sets start back to 1.
        click(waiterSwitch);
        assertEquals(1, waiter.start);
    }

    @Test
    public void firstLabelSetUpRefusedChangesNoLabelThenLeadsToContacts() {
        Data.User u = server.user("13800000001", "abc123", "小王", 1);
        // With labelsSet false, sign-in leads to the first-label set-up screen instead of the main
        // one.
        u.labelsSet = false;
        signIn(u);
        SetLabel1211Activity set = openNext(SetLabel1211Activity.class);
        // 保洁 is picked and priced at 70 per hour in the dialog. The typed title 代驾 is priced when
        // confirm is pressed.
        click(shown(set.findViewById(R.id.ll_middle), "保洁"));
        price(false, "70");
        type(set, R.id.et_title, "代驾");
        click(set, R.id.tv_confirm);
        // An empty per-day price is refused. Nothing starts, no label is saved (not even the 保洁
        // already priced), and labelsSet stays false.
        price(true, "");
        assertEquals("请填写正确的价格", toast());
        assertNull(nextStarted());
        assertTrue(u.labels.isEmpty());
        assertFalse(u.labelsSet);
        click(set, R.id.tv_confirm);
        // With 300 accepted, both labels are saved in order, ContactsActivity starts, and isLogin
        // is stored as true.
        price(true, "300");
        nextStarted(ContactsActivity.class);
        assertTrue((Boolean) SPUtils.get(set, "isLogin", false));
        assertEquals(Arrays.asList("保洁", "代驾"), Arrays.asList(u.labels.get(0).name, u.labels.get(1).name));
    }
}

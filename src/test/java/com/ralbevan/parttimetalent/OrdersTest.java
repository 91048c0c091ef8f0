/*
 * Covers ordering a part-timer's label. It exercises the booking form in ConfirmOrderActivity with
 * its date, time and duration pickers, the price and payment, and the buyer (OrderMasterActivity)
 * and seller (OrderEmployeActivity) lists. It also covers accepting, refusing, cancelling,
 * deleting, rating and complaining, and the map and detail screens. Fixtures are written straight
 * into the server: seller adds a user with one hourly label, id 201, and order adds an order
 * between two users in a given state. rows turns each list row into its state, total and buttons,
 * and stored reads a counter from SPUtils.
 */
package com.ralbevan.parttimetalent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.ralbevan.parttimetalent.comm.Constant;
import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.ChatActivity;
import com.ralbevan.parttimetalent.ui.ComplaintActivity;
import com.ralbevan.parttimetalent.ui.ConfirmOrderActivity;
import com.ralbevan.parttimetalent.ui.EvaluateActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.MapActivity;
import com.ralbevan.parttimetalent.ui.MapChooseActivity;
import com.ralbevan.parttimetalent.ui.MyOrderActivity;
import com.ralbevan.parttimetalent.ui.OrderDetailActivity;
import com.ralbevan.parttimetalent.ui.OrderEmployeActivity;
import com.ralbevan.parttimetalent.ui.OrderMasterActivity;
import com.ralbevan.parttimetalent.utils.SPUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ralbevan.parttimetalent.server.Data.Order.ACCEPTED;
import static com.ralbevan.parttimetalent.server.Data.Order.CANCELLED;
import static com.ralbevan.parttimetalent.server.Data.Order.FINISHED;
import static com.ralbevan.parttimetalent.server.Data.Order.REFUSED;
import static com.ralbevan.parttimetalent.server.Data.Order.UNPAID;
import static com.ralbevan.parttimetalent.server.Data.Order.WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking, paying and working through orders; a tall screen shows every row of a list. */
@Config(qualifiers = "h3000dp")
public class OrdersTest extends AppTest {

    /** A part-timer who is signed in elsewhere (so takes orders) with a 100 yuan/hour label. */
    private Data.User seller() {
        Data.User s = server.user("13900000002", "abc123", "小李", 2);
        s.token = "seller-token";
        Data.Label l = new Data.Label();
        // Label id 201 and type 1 match the extras that booking sends and the fields that order
        // sets.
        l.id = 201;
        l.type = 1;
        l.name = "家教";
        l.price = "100";
        s.labels.add(l);
        return s;
    }

    /** An order between the two in the state given, tomorrow 09:00-11:00 for 200 yuan. */
    private Data.Order order(Data.User buyer, Data.User seller, int status) {
        Data.Order o = new Data.Order();
        // Ids start at 1000 and follow the map size, so the first order gets orderno NO1000, as
        // the detail test expects.
        o.id = 1000 + server.orders.size();
        o.buyer = buyer.id;
        o.seller = seller.id;
        o.labelid = 201;
        o.labeltype = 1;
        o.labelname = "家教";
        o.timetype = 2;
        o.selectnum = 2;
        o.paytype = 1;
        o.price = 100;
        o.total = 200;
        o.status = status;
        // Both dates use show's format, so a day in month 3, day 2 reads as the year followed by
        // .3.2.
        o.startdate = o.enddate = show(LocalDate.now().plusDays(1));
        o.starttime = "09:00";
        o.endtime = "11:00";
        o.area = "人民路1号";
        o.orderno = "NO" + o.id;
        // created adds the id to the current time, so later orders count as newer; the lists show
        // them newest first.
        o.created = System.currentTimeMillis() + o.id;
        // An endAt of Long.MAX_VALUE keeps an accepted order from finishing by time; the rating
        // test sets it into the past instead.
        o.endAt = Long.MAX_VALUE;
        server.orders.put(o.id, o);
        return o;
    }

    private static String show(LocalDate day) {
        // No zero padding, and months count from 1.
        return day.getYear() + "." + day.getMonthValue() + "." + day.getDayOfMonth();
    }

    private static Intent booking(Data.User seller) {
        // as AttentionUserClassifyActivity opens it
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class);
        // Every extra is a string, under the key names the booking screen reads.
        i.putExtra("curruserId", "" + seller.id);
        i.putExtra("labeId", "201");
        i.putExtra("labelType", "1");
        return i;
    }

    private static Intent tab(Class<?> cls, int flag) {
        // flag picks the list's tab: 0 shows all, 1 the waiting orders, 2 the accepted ones and 3
        // the ones to rate, as the tests below show.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("flag", flag);
    }

    private static void tag(Activity a, int layout, int position) {
        // Tag positions count from 0 in the order the tags are laid out.
        click(((TagFlowLayout) a.findViewById(layout)).getChildAt(position));
    }

    private static void pickDay(Activity a, LocalDate day) {
        click(a, R.id.et_day_start);
        ((DatePicker) dialog().findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(dialog().findViewById(R.id.tv_confirm));
    }

    private static View row(Activity a, int index) {
        // Only laid-out children are reachable; the tall screen lays out every row, so null marks
        // the end of the list.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    /** Each row of the list: an order row as its state, total and the buttons it shows. */
    private static List<List<String>> rows(Activity a) {
        List<List<String>> rows = new ArrayList<>();
        // Walks the rows until getChildAt returns null.
        for (int i = 0; row(a, i) != null; i++) {
            List<String> t = texts(row(a, i));
            int money = 0;
            // Finds the first text starting with 合计; money equals t.size() when the row has none.
            while (money < t.size() && !t.get(money).startsWith("合计")) {
                money++;
            }
            // For [a, b, 待评价, c, 合计：¥200.00, 删除订单], this keeps [合计：¥200.00, 删除订单], and the step
            // below puts 待评价 in front.
            List<String> shown = new ArrayList<>(t.subList(Math.min(money, t.size()), t.size()));
            if (!shown.isEmpty()) {
                // Index 2 is taken as the state text of an order row.
                shown.add(0, t.get(2));
            }
            // A row with no 合计, such as the header, is returned whole.
            rows.add(shown.isEmpty() ? t : shown);
        }
        return rows;
    }

    private static Object stored(String key) {
        // The default of -1 makes a missing key read as -1 instead of a count.
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, -1);
    }

    @Test
    public void bookATalentPickTimesAndPayWithAlipay() {
        signIn("13900000001", "小王");
        Data.User seller = seller();
        ConfirmOrderActivity a = open(ConfirmOrderActivity.class, booking(seller));
        // The header shows the seller, the label and the price line with its minimum of one hour.
        assertTrue(texts(a).containsAll(Arrays.asList("小李", "家教", "100元/小时(1小时起)")));

        LocalDate day = LocalDate.now().plusDays(1);
        pickDay(a, day);
        click(a, R.id.et_time_start);
        TimePicker clock = dialog().findViewById(R.id.time_picker);
        clock.setHour(9);
        clock.setMinute(5);
        click(dialog().findViewById(R.id.tv_confirm));
        // The picked time shows zero-padded as 09:05.
        assertTrue(texts(a).contains("09:05"));

        tag(a, R.id.flowlayout_time, 1); // 2小时
        // Two hours at 100 yuan make 200.0.
        assertTrue(texts(a).contains("提交订单(共计200.0元)"));
        tag(a, R.id.flowlayout_time, 4); // 自定义: 3小时
        ((NumberPicker) dialog().findViewById(R.id.np_marry)).setValue(2);
        click(dialog().findViewById(R.id.tv_confirm));
        tag(a, R.id.flowlayout_money, 1); // 10元
        type(a, R.id.et_money, "5");
        // The reward comes to 15 (o.reward below), so the total is 3 × 100 + 15 = 315.
        assertTrue(texts(a).containsAll(Arrays.asList("3小时", "提交订单(共计315.0元)")));
        click(a, R.id.ll_address);
        Intent toMap = nextStarted(MapChooseActivity.class);
        MapChooseActivity map = open(MapChooseActivity.class, toMap);
        // One second of idle lets the map screen finish starting before the address is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText address = map.findViewById(R.id.et_address);
        address.setText("人民路1号");
        // IME_ACTION_DONE on the address field takes the typed text as the chosen address.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Hands the map screen's result back to the booking screen as the answer to toMap.
        returnResult(map, a, toMap);
        assertEquals("人民路1号", text(a, R.id.tv_adress));

        // Fixes the status the Alipay task returns; with this value the screen reports 下单成功.
        PayTask.setTestResultStatus("9000");
        click(a, R.id.tv_confirm);
        click(dialog().findViewById(R.id.tv_alipay));
        // Payment answers asynchronously, so the test waits for the toast.
        waitFor(() -> "下单成功".equals(toast()));
        Intent main = nextStarted(MainActivity.class);
        assertEquals(1, main.getIntExtra("type", 0));

        Data.Order o = server.orders.values().iterator().next();
        assertEquals(315, o.total, 0.001);
        assertEquals(15, o.reward, 0.001);
        // The end time is the start plus three hours: 09:05 becomes 12:05.
        assertEquals(Arrays.asList(show(day), "09:05", "12:05", "人民路1号"),
                Arrays.asList(o.startdate, o.starttime, o.endtime, o.area));
        // The order stays UNPAID until the server receives the payment notice for its trade
        // number, and then it becomes WAITING.
        assertEquals(UNPAID, o.status);
        assertTrue(server.payNotice(o.tradeNo));
        assertEquals(WAITING, o.status);
    }

    @Test
    public void bookingChecksItsFormAndNothingPaidLeavesTheOrderUnpaid() {
        Data.User me = signIn("13900000001", "小王");
        nextStarted(); // the main screen the sign-in opens
        Data.User seller = seller();
        // A minimum of two hours means the one-hour tag yields no price.
        seller.labels.get(0).mintime = 2;
        // An already accepted order; its date and 09:00-11:00 show on the form as a taken slot.
        Data.Order booked = order(me, seller, ACCEPTED);
        ConfirmOrderActivity a = open(ConfirmOrderActivity.class, booking(seller));
        assertTrue(texts(a).containsAll(Arrays.asList("100元/小时(2小时起)", booked.startdate, "09:00-11:00")));

        click(a, R.id.et_time_start);
        // A start time cannot be picked before a day.
        assertEquals("请先选择开始日期", toast());
        click(a, R.id.tv_confirm);
        assertEquals("请先选择开始时间", toast());
        // Yesterday passes the form checks and is rejected only after a pay method is chosen.
        pickDay(a, LocalDate.now().minusDays(1));
        tag(a, R.id.flowlayout_time, 0); // 1小时, under the minimum: no price
        click(a, R.id.tv_confirm);
        assertEquals("请选择下单时间", toast());
        tag(a, R.id.flowlayout_time, 1);
        click(a, R.id.tv_confirm);
        assertEquals("请输入任务/工作地址", toast());
        type(a, R.id.tv_adress, "人民路1号");
        click(a, R.id.tv_confirm);
        click(dialog().findViewById(R.id.tv_alipay));
        assertEquals("开始日期不能早于今天", toast());

        pickDay(a, LocalDate.now());
        click(a, R.id.tv_confirm);
        click(dialog().findViewById(R.id.tv_alipay)); // Alipay answers unpaid
        click(a, R.id.tv_confirm);
        click(dialog().findViewById(R.id.tv_wxpay)); // no WeChat app
        // Each pay attempt creates an order first, so the Alipay and WeChat tries leave two UNPAID
        // orders, and no screen is started.
        assertEquals("下单成功，请完成支付", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        assertNull(nextStarted());
        assertEquals(3, server.orders.size());
        for (Data.Order o : server.orders.values()) {
            // && binds tighter than ||, so each order must be either the booked one or unpaid at
            // 200: one booked plus two new makes 3.
            assertTrue(o == booked || o.status == UNPAID && o.total == 200);
        }

        seller.allStatus = 2; // hidden: takes no orders
        click(a, R.id.tv_confirm);
        click(dialog().findViewById(R.id.tv_alipay));
        assertEquals("该用户暂不接单", toast());
        // The hidden seller is refused before any order is created, so the count stays at 3.
        assertEquals(3, server.orders.size());
    }

    @Test
    public void aDayLabelIsBookedByWholeDays() {
        signIn("13900000001", "小王");
        Data.User seller = seller();
        // labeltime 1 turns the label into a daily one: the price is per day and the start time
        // field is hidden.
        seller.labels.get(0).labeltime = 1;
        seller.labels.get(0).price = "300";
        ConfirmOrderActivity a = open(ConfirmOrderActivity.class, booking(seller));
        assertTrue(texts(a).contains("300元/天（1天起)"));
        assertFalse(a.findViewById(R.id.et_time_start).isShown());
        LocalDate day = LocalDate.now().plusDays(1);
        pickDay(a, day);
        tag(a, R.id.flowlayout_time, 4); // 自定义: 5天
        ((NumberPicker) dialog().findViewById(R.id.np_marry)).setValue(4);
        click(dialog().findViewById(R.id.tv_confirm));
        // Five days at 300 make 1500.
        assertTrue(texts(a).containsAll(Arrays.asList("5天", "提交订单(共计1500.0元)")));
        type(a, R.id.tv_adress, "人民路1号");
        click(a, R.id.tv_confirm);
        click(dialog().findViewById(R.id.tv_wxpay));
        Data.Order o = server.orders.values().iterator().next();
        // timetype 1 stands for days; the end date is four days after the start because the start
        // day counts as one.
        assertEquals(Arrays.asList(1, 5, show(day), show(day.plusDays(4)), 1500.0),
                Arrays.asList(o.timetype, o.selectnum, o.startdate, o.enddate, o.total));
    }

    @Test
    public void myOrdersListsBothSidesWithTheirStatesAndButtons() {
        Data.User me = signIn("13900000001", "小王");
        Data.User other = seller();
        // Created in this order, the four orders show newest first: finished, accepted, the one
        // the other user placed, then the first one.
        order(me, other, WAITING);
        order(other, me, WAITING);
        order(me, other, ACCEPTED);
        order(me, other, FINISHED);
        // type 1 opens home on the tab that holds rl_order.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 1));
        click(main, R.id.rl_order);
        MyOrderActivity mine = openNext(MyOrderActivity.class);
        List<List<String>> rows = rows(mine);
        // Row 0 is the header, kept whole because it has no 合计.
        assertEquals(Arrays.asList("我的消费", "全部订单", "待接受", "已接单", "待评价", "我的接单", "全部订单", "待接受", "已接单", "待评价", "最近订单"), rows.get(0));
        // Buttons depend on state and side: a buyer's finished order offers delete, rate and
        // complain; a seller's waiting order offers refuse and accept.
        assertEquals(Arrays.asList("待评价", "合计：¥200.00", "删除订单", "评价", "投诉"), rows.get(1));
        assertEquals(Arrays.asList("已接受", "合计：¥200.00", "投诉"), rows.get(2));
        assertEquals(Arrays.asList("待接单", "合计：¥200.00", "拒绝订单", "接受订单"), rows.get(3));
        assertEquals(Arrays.asList("待接单", "合计：¥200.00", "取消订单"), rows.get(4));
        assertTrue(texts(row(mine, 3)).containsAll(Arrays.asList("我的接单:家教", "下单人:小李")));
        assertTrue(texts(row(mine, 2)).containsAll(Arrays.asList("我的消费:家教", "兼职人:小李", "查看位置")));

        // The header's tv_evaluate opens the buyer list on the to-rate tab, which holds only the
        // finished order, while the all tab holds the three orders the user placed.
        click(row(mine, 0).findViewById(R.id.tv_evaluate));
        OrderMasterActivity hired = openNext(OrderMasterActivity.class);
        assertEquals(R.id.rb_three, ((RadioGroup) hired.findViewById(R.id.rg_state)).getCheckedRadioButtonId());
        assertEquals(Arrays.asList(Arrays.asList("待评价", "合计：¥200.00", "删除订单", "评价", "投诉")), rows(hired));
        click(hired, R.id.rb_all);
        assertEquals(3, rows(hired).size());

        // tv_refuse1 opens the seller list; only the order the other user placed is waiting, and
        // the accepted tab is empty.
        click(row(mine, 0).findViewById(R.id.tv_refuse1));
        OrderEmployeActivity taken = openNext(OrderEmployeActivity.class);
        assertTrue(texts(taken).contains("我的接单"));
        assertEquals(Arrays.asList(Arrays.asList("待接单", "合计：¥200.00", "拒绝订单", "接受订单")), rows(taken));
        click(taken, R.id.rb_two);
        assertEquals(0, rows(taken).size());

        // both lists page on to their end, and again after coming back from a detail
        for (int i = 0; i < 10; i++) {
            order(me, other, ACCEPTED);
            order(other, me, WAITING);
        }
        for (Class<? extends OrderMasterActivity> cls : Arrays.asList(OrderMasterActivity.class, OrderEmployeActivity.class)) {
            ActivityController<? extends OrderMasterActivity> c = Robolectric.buildActivity(cls, tab(cls, 0)).setup();
            RecyclerView list = c.get().findViewById(R.id.recyclerView);
            settle();
            // Two scrolls load the pages after the first.
            scrollToEnd(list);
            scrollToEnd(list);
            int all = list.getAdapter().getItemCount();
            assertTrue(all > 10);
            click(row(c.get(), 0));
            openNext(OrderDetailActivity.class);
            back(c);
            // Returning from a detail reloads from page one; with 13 buyer orders, the list shows
            // 10 after the reload and 13 after one more scroll.
            assertEquals(10, list.getAdapter().getItemCount());
            scrollToEnd(list);
            assertEquals(all, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void orderListsAskAgainForAFailedPageAndSayNothingForAStateLeft() throws IOException {
        Data.User me = signIn("13900000001", "小王");
        Data.User other = seller();
        // Eleven orders on each side, one more than a page.
        for (int i = 0; i < 11; i++) {
            order(me, other, WAITING);
            order(other, me, WAITING);
        }
        for (Class<? extends Activity> host : Arrays.asList(OrderMasterActivity.class, OrderEmployeActivity.class)) {
            Activity orders = open(host, tab(host, 0));
            RecyclerView list = orders.findViewById(R.id.recyclerView);
            offline(() -> scrollToEnd(list)); // the next page fails once
            scrollToEnd(list);
            // The retry after the failed page brings in the eleventh row.
            assertEquals(11, list.getAdapter().getItemCount());
            // Listen queue of 5 on a loopback port that never accepts, so both tab switches send
            // requests that go unanswered.
            try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
                System.setProperty("api.server", "http://127.0.0.1:" + silent.getLocalPort());
                orders.findViewById(R.id.rb_one).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                orders.findViewById(R.id.rb_two).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } // closed unanswered: the list of the state left fails once it is gone
            settle();
            // Restores the base URL so that the next host in the loop reaches the server again.
            System.setProperty("api.server", server.origin());
        }
    }

    @Test
    public void sellerAcceptsOrRefusesAndTheBuyerCancelsAndDeletes() {
        Data.User buyer = server.user("13900000001", "abc123", "小王", 1);
        Data.User seller = signIn(seller());
        Data.Order first = order(buyer, seller, WAITING);
        Data.Order second = order(buyer, seller, WAITING);
        // Both waiting orders show on tab 1; row 0 is the newer one, second.
        OrderEmployeActivity taken = open(OrderEmployeActivity.class, tab(OrderEmployeActivity.class, 1));
        assertEquals(2, rows(taken).size());
        clickText(row(taken, 0), "接受订单");
        assertEquals("已接受订单", toast());
        assertEquals(ACCEPTED, second.status);
        assertEquals(1, stored(Constant.MSG_GY)); // one left to accept
        // The accepted order leaves the waiting tab.
        assertEquals(1, rows(taken).size());

        clickText(row(taken, 0), "拒绝订单");
        ComplaintActivity refuse = openNext(ComplaintActivity.class);
        assertTrue(texts(refuse).containsAll(Arrays.asList("拒绝订单", "请输入您拒绝的理由", "时间冲突")));
        tag(refuse, R.id.flowlayout, 0);
        type(refuse, R.id.tv_content, "那天有课");
        click(refuse, R.id.tv_confirm);
        assertEquals("已拒绝订单", toast());
        assertTrue(refuse.isFinishing());
        assertEquals(REFUSED, first.status);
        // The chosen tag and the typed text join with ；.
        assertEquals("时间冲突；那天有课", first.reason);
        // Refusing returns the 200 total to the buyer's balance.
        assertEquals(200, buyer.balance, 0.001); // refunded

        signIn(buyer);
        Data.Order third = order(buyer, seller, WAITING);
        MyOrderActivity mine = open(MyOrderActivity.class);
        // Row 1 is the newest order, third; cancelling it returns another 200, which brings the
        // balance to 400.
        clickText(row(mine, 1), "取消订单");
        assertEquals("订单已取消", toast());
        assertEquals(CANCELLED, third.status);
        assertEquals(400, buyer.balance, 0.001);
        assertEquals(2, stored(Constant.MSG_O)); // accepted and refused notices, unread
        assertEquals(Arrays.asList("已取消", "合计：¥200.00", "删除订单"), rows(mine).get(1));
        // Row 3 is the refused first order; deleting it sets buyerDeleted and drops it from the
        // list, which leaves the header and two rows.
        clickText(row(mine, 3), "删除订单");
        assertTrue(first.buyerDeleted);
        assertEquals(3, rows(mine).size());
    }

    @Test
    public void aFinishedOrderIsRatedOnceFromEachSide() {
        Data.User buyer = signIn("13900000001", "小王");
        Data.User seller = seller();
        Data.Order o = order(buyer, seller, ACCEPTED);
        o.endAt = System.currentTimeMillis() - 1; // its time is over
        OrderMasterActivity hired = open(OrderMasterActivity.class, tab(OrderMasterActivity.class, 3));
        // Opening the list finishes the expired accepted order and pays the seller its 200.
        assertEquals(FINISHED, o.status);
        assertEquals(200, seller.balance, 0.001);
        clickText(row(hired, 0), "评价");
        Intent rating = nextStarted();
        EvaluateActivity rate = open(EvaluateActivity.class, rating);
        click(rate, R.id.tv_confirm);
        // A rating with no text is refused.
        assertEquals("评价内容不能为空", toast());
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        type(rate, R.id.et_content, "很专业");
        click(rate, R.id.tv_confirm);
        assertEquals("评价成功", toast());
        assertTrue(rate.isFinishing());
        Data.Evaluation e = server.evaluations.get(0);
        assertEquals(Arrays.asList(buyer.id, seller.id, 4, "很专业"), Arrays.asList(e.from, e.to, e.score, e.content));

        // Reopening the same intent: a second rating from the same side is refused, and the screen
        // stays open.
        EvaluateActivity again = open(EvaluateActivity.class, rating);
        type(again, R.id.et_content, "再评一次");
        click(again, R.id.tv_confirm);
        assertEquals("您已评价过该订单", toast());
        assertFalse(again.isFinishing());

        signIn(seller);
        MyOrderActivity mine = open(MyOrderActivity.class);
        // The seller still sees the order as 待评价; once the seller has rated it too, the order
        // shows 已完成 without 评价.
        assertEquals(Arrays.asList("待评价", "合计：¥200.00", "删除订单", "评价", "投诉"), rows(mine).get(1));
        clickText(row(mine, 1), "评价");
        EvaluateActivity back = openNext(EvaluateActivity.class);
        type(back, R.id.et_content, "准时");
        click(back, R.id.tv_confirm);
        assertEquals("评价成功", toast());
        assertEquals(buyer.id, server.evaluations.get(1).to);
        assertEquals(Arrays.asList("已完成", "合计：¥200.00", "删除订单", "投诉"), rows(open(MyOrderActivity.class)).get(1));
    }

    @Test
    public void complainAboutAnOrderOnce() {
        Data.User buyer = signIn("13900000001", "小王");
        Data.User seller = seller();
        order(buyer, seller, ACCEPTED);
        OrderMasterActivity hired = open(OrderMasterActivity.class, tab(OrderMasterActivity.class, 2));
        clickText(row(hired, 0), "投诉");
        ComplaintActivity complain = openNext(ComplaintActivity.class);
        assertTrue(texts(complain).containsAll(Arrays.asList("投诉", "请输入您投诉的理由", "服务态度差")));
        click(complain, R.id.tv_confirm);
        // With neither a tag nor text, the complaint is refused.
        assertEquals("标签或者理由不能同时为空", toast());
        tag(complain, R.id.flowlayout, 1);
        tag(complain, R.id.flowlayout, 3);
        click(complain, R.id.tv_confirm);
        assertEquals("投诉成功，我们会尽快处理", toast());
        Data.Complaint c = server.complaints.get(0);
        // Each chosen tag is stored followed by ；.
        assertEquals(Arrays.asList(buyer.id, seller.id, "距离太远；服务态度差；"), Arrays.asList(c.from, c.against, c.reasons));
        // After the complaint, the row no longer offers 投诉.
        assertEquals(Arrays.asList(Arrays.asList("已接受", "合计：¥200.00")),
                rows(open(OrderMasterActivity.class, tab(OrderMasterActivity.class, 2))));
    }

    @Test
    public void mapsClosedWithinASecondOfLoadingMoveNoMore() {
        for (Class<? extends Activity> cls : Arrays.asList(MapActivity.class, MapChooseActivity.class)) {
            // Each map screen is set up and torn down at once; a map move still pending must not
            // fire after destroy.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls,
                    new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
            final List<MapStatus> moves = new ArrayList<>();
            find(screen.get().getWindow().getDecorView(), MapView.class).getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                public void onMapStatusChangeStart(MapStatus status) {
                }

                public void onMapStatusChangeStart(MapStatus status, int reason) {
                }

                public void onMapStatusChange(MapStatus status) {
                }

                public void onMapStatusChangeFinish(MapStatus status) {
                    moves.add(status);
                }
            });
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(cls.getSimpleName(), moves.isEmpty());
        }
    }

    @Test
    public void orderDetailShowsTheOrderWithMapCallAndChat() {
        Data.User me = signIn("13900000001", "小王");
        Data.User other = seller();
        // The seller's coordinates are strings on the server and reach MapActivity as the doubles
        // lat and lon.
        other.lat = "34.75";
        other.lng = "113.62";
        order(me, other, ACCEPTED);
        OrderMasterActivity hired = open(OrderMasterActivity.class, tab(OrderMasterActivity.class, 2));
        click(row(hired, 0));
        OrderDetailActivity detail = openNext(OrderDetailActivity.class);
        // The first argument is the failure message listing what was shown.
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("兼职人:小李", "雇佣类型:家教", "已接受", "未实名认证",
                "合计：¥200.00", "订单编号：NO1000", "工作位置：人民路1号", "时长：2小时", "兼职人位置：", "13900000002")));

        click(detail, R.id.tv_location);
        Intent map = nextStarted(MapActivity.class);
        assertEquals(34.75, map.getDoubleExtra("lat", 0), 0);
        assertEquals(113.62, map.getDoubleExtra("lon", 0), 0);
        ActivityController<MapActivity> mapScreen = Robolectric.buildActivity(MapActivity.class, map).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog()); // the point is placed
        // left and come back to, the map still moves to the location fix
        back(mapScreen);
        final List<Double> moves = new ArrayList<>();
        ((MapView) mapScreen.get().findViewById(R.id.bmapView)).getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
            }

            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            public void onMapStatusChange(MapStatus status) {
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                moves.add(status.target.latitude);
            }
        });
        // A fix from FindTalentsTest.fix is broadcast; a single move to latitude 39.9 shows that
        // the screen still follows fixes after coming back.
        mapScreen.get().sendBroadcast(new Intent("com.ralbevan.location").putExtra("location", FindTalentsTest.fix("北京市")));
        settle();
        assertEquals(Arrays.asList(39.9), moves);
        click(detail, R.id.ll_phone);
        // Calling dials the seller's phone number as a tel: URI.
        assertEquals("tel:13900000002", nextStarted().getDataString());
        click(detail, R.id.ll_chat);
        Intent chat = nextStarted(ChatActivity.class);
        // Chat opens with the seller's id as the userId extra.
        assertEquals("" + other.id, chat.getStringExtra("userId"));

        // the recent orders open the detail of the row tapped, from its side
        order(other, me, WAITING);
        MyOrderActivity mine = open(MyOrderActivity.class);
        // Row 1 is the newest order, the one the other user placed, so its detail shows it from
        // the seller's side with 下单人 and NO1001.
        click(row(mine, 1));
        detail = openNext(OrderDetailActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("下单人:小李", "待接单", "订单编号：NO1001")));
    }
}

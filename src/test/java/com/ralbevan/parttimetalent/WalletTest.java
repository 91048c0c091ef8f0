/*
 * Drives the wallet screens end to end against the test `server`. Each test signs a user in and
 * seeds orders and payments through `order`, `finishedOrder` and `paidOrder`. It then clicks and
 * types through the activities in the order the app opens them, using `openNext` for each new
 * screen. It checks both what the screens show and the server's user record: balance, pay password
 * and payout accounts. Screens that ask for a result have their started intent taken before the
 * next screen opens, so `returnResult` can hand the choice back.
 */
package com.ralbevan.parttimetalent;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralbevan.parttimetalent.server.Data;
import com.ralbevan.parttimetalent.ui.AccountActivity;
import com.ralbevan.parttimetalent.ui.AccountResActivity;
import com.ralbevan.parttimetalent.ui.AliPayActivity;
import com.ralbevan.parttimetalent.ui.BankActivity;
import com.ralbevan.parttimetalent.ui.IncomeDetailActivity;
import com.ralbevan.parttimetalent.ui.IncomeHistoryActivity;
import com.ralbevan.parttimetalent.ui.MainActivity;
import com.ralbevan.parttimetalent.ui.SetAccountActivity;
import com.ralbevan.parttimetalent.ui.SetPayPswActivity;
import com.ralbevan.parttimetalent.ui.SetPswActivity;
import com.ralbevan.parttimetalent.ui.WalletActivity;
import com.ralbevan.parttimetalent.ui.WeiXinActivity;
import com.ralbevan.parttimetalent.ui.WithDrawActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    Data.Order order(Data.User seller, Data.User buyer, double total, int status) {
        Data.Order o = new Data.Order();
        // The id is 9000 plus the number of orders already stored, so the first order gets 9000
        // and order number NO9000, which the income detail check relies on. Ids stay distinct only
        // while orders are added and none are removed.
        o.id = 9000 + server.orders.size();
        o.buyer = buyer.id;
        o.seller = seller.id;
        o.labelname = "搬家";
        o.orderno = "NO" + o.id;
        o.total = total;
        o.status = status;
        server.orders.put(o.id, o);
        return o;
    }

    /** An accepted order whose time is over: the server finishes it and pays the seller. */
    void finishedOrder(Data.User seller, double total) {
        order(seller, server.user("13900000001", "abc123", "买家", 2), total, Data.Order.ACCEPTED);
    }

    /** An order the user bought, paid: the pay service's notice records the expense. */
    void paidOrder(Data.User buyer, double total) {
        Data.Order o = order(server.user("13900000002", "abc123", "卖家", 2), buyer, total, Data.Order.UNPAID);
        Data.Payment p = new Data.Payment();
        // The trade number is built from the order id (the second order, 9001, gives T9001) and is
        // the key the payment is stored under, the same value `payNotice` is then given.
        p.tradeNo = "T" + o.id;
        p.kind = "order";
        p.userId = buyer.id;
        p.orderId = o.id;
        p.amount = total;
        p.paytype = 1;
        server.payments.put(p.tradeNo, p);
        // Asserting the notice's answer makes a refused notice fail here, not later as a missing
        // expense row.
        assertTrue(server.payNotice(p.tradeNo));
    }

    @Test
    public void walletSetsPayPasswordAndAccountThenWithdrawsWithinTheBalance() {
        Data.User me = signIn("13800000001", "小明");
        finishedOrder(me, 100);
        MainActivity main = openNext(MainActivity.class);
        click(main, R.id.rb_mine);
        // The seller's finished 100 order shows on the mine tab with two decimals.
        assertEquals("¥100.00", text(main, R.id.tv_money));
        click(main, R.id.ll_wallet);
        WalletActivity wallet = openNext(WalletActivity.class);
        assertEquals("100.00", text(wallet, R.id.tv_money));

        // pay password: an SMS code, then six digits
        click(wallet, R.id.rl_psw);
        SetPayPswActivity code = openNext(SetPayPswActivity.class);
        type(code, R.id.et_yzm, server.smsCode(me.phone, 5));
        click(code, R.id.tv_confirm);
        SetPswActivity psw = openNext(SetPswActivity.class);
        // The pay password field must mask what is typed.
        assertTrue(((TextView) psw.findViewById(R.id.et_psw)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(psw, R.id.et_psw, "135790");
        click(psw, R.id.tv_confirm);
        // The six digits are stored on the user record as typed.
        assertEquals("135790", me.payPwd);

        // payout account, set from the withdraw screen
        click(wallet, R.id.rl_withdraw);
        WithDrawActivity withdraw = openNext(WithDrawActivity.class);
        click(withdraw, R.id.title_right_one_tv);
        click(openNext(SetAccountActivity.class), R.id.rl_alipay);
        AliPayActivity alipay = openNext(AliPayActivity.class);
        type(alipay, R.id.et_num, "xiaoming@example.com");
        type(alipay, R.id.et_name, "王小明");
        click(alipay, R.id.tv_confirm);
        // In this file the user's accounts are keyed 1 for bank, 2 for Alipay and 3 for WeChat.
        // For Alipay, `value2` holds the account name.
        assertEquals("王小明", me.accounts.get(2).value2);

        // withdraw: over the balance refused, within it accepted
        click(withdraw, R.id.ll_account);
        // The intent is taken before `AccountActivity` opens, so `returnResult` can deliver the
        // picked account to the withdraw screen for that same request.
        Intent started = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        AccountActivity account = openNext(AccountActivity.class);
        click(account, R.id.rl_alipay);
        returnResult(account, withdraw, started);
        assertEquals("支付宝", text(withdraw, R.id.tv_account));
        type(withdraw, R.id.et_money, "150");
        type(withdraw, R.id.et_psw, "135790");
        click(withdraw, R.id.tv_confirm);
        // 150 is over the balance of 100, so it is refused and nothing is deducted.
        assertTrue(texts(dialog()).contains("余额不足"));
        assertEquals(100, me.balance, 0.001);
        // Only the amount is retyped; the password typed above is still in its field.
        type(withdraw, R.id.et_money, "30");
        click(withdraw, R.id.tv_confirm);
        // 100 minus the 30 withdrawn leaves 70.
        assertEquals(70, me.balance, 0.001);
        assertEquals("", text(withdraw, R.id.tv_account));
        type(withdraw, R.id.et_money, "30");
        type(withdraw, R.id.et_psw, "135790");
        click(withdraw, R.id.tv_confirm);
        assertTrue(texts(dialog()).contains("请先选择提现账户")); // the account shown is cleared, so none is chosen
        assertEquals(70, me.balance, 0.001);
        // A freshly opened wallet shows the new balance.
        assertEquals("70.00", text(open(WalletActivity.class), R.id.tv_money));
    }

    @Test
    public void incomeHistoryFiltersByKindAndMonthAndOpensARecord() {
        Data.User me = signIn("13800000001", "小明");
        // One income of 100 and one expense of 40, both labelled 搬家, so the kind filter has one of
        // each to tell apart.
        finishedOrder(me, 100);
        paidOrder(me, 40);
        WalletActivity wallet = open(WalletActivity.class);
        click(wallet, R.id.title_right_one_tv);
        IncomeHistoryActivity history = openNext(IncomeHistoryActivity.class);
        List<String> all = texts(history);
        // The list's text is passed as the failure message so a missing row shows what was there.
        assertTrue(all.toString(), all.containsAll(Arrays.asList("订单收入-搬家", "+100.00", "订单支付-搬家", "-40.00")));

        click(history, R.id.title_right_one_tv);
        NumberPicker month = dialog().findViewById(R.id.np_month);
        // This moves to the next month, wrapping 12 to 1 (5 becomes 6, 12 becomes 1). The filter
        // then names a month other than the one first shown, and the order income must drop out.
        month.setValue(month.getValue() % 12 + 1);
        click(dialog().findViewById(R.id.tv_confirm));
        assertFalse(texts(history).contains("+100.00"));

        click(history, R.id.title_right_one_tv);
        click(dialog().findViewById(R.id.rb_income));
        click(dialog().findViewById(R.id.tv_confirm));
        assertTrue(texts(history).contains("+100.00"));
        // With the income filter, the expense row is hidden.
        assertFalse(texts(history).contains("-40.00"));
        // the month's row, bound again for each filter, keeps one divider between its entries
        assertEquals(1, ((RecyclerView) row(history.getWindow().getDecorView(), "订单收入-搬家").getParent()).getItemDecorationCount());
        click(row(history.getWindow().getDecorView(), "订单收入-搬家"));
        IncomeDetailActivity detail = openNext(IncomeDetailActivity.class);
        assertEquals("+100.00", text(detail, R.id.tv_price));
        // NO9000 holds because `finishedOrder` stored the first order of this test.
        assertEquals("订单号:NO9000", text(detail, R.id.tv_num));
        assertEquals("账单分类：收入", text(detail, R.id.tv_classify));
    }

    @Test
    public void accountsAreSetOnTheirOwnScreensAndAnUnsetOneLeadsThere() throws IOException {
        Data.User me = signIn("13800000001", "小明");
        // The pay password is set on the record directly, skipping the SMS flow.
        me.payPwd = "135790";
        finishedOrder(me, 100);
        open(WalletActivity.class);
        WithDrawActivity withdraw = open(WithDrawActivity.class);
        click(withdraw, R.id.tv_confirm);
        // An empty amount is caught first, as a toast, before the account or password is looked
        // at.
        assertEquals("金额不能为空", toast());
        type(withdraw, R.id.et_money, "10");
        type(withdraw, R.id.et_psw, "135790");
        click(withdraw, R.id.tv_confirm);
        assertTrue(texts(dialog()).contains("请先选择提现账户"));

        click(withdraw, R.id.ll_account);
        // The started intent is taken and dropped; this pass goes on to set up a bank account
        // instead of returning a choice.
        shadowOf(withdraw).getNextStartedActivityForResult();
        click(openNext(AccountActivity.class), R.id.rl_bank);
        click(openNext(AccountResActivity.class), R.id.tv_confirm);
        click(openNext(SetAccountActivity.class), R.id.rl_bank);
        BankActivity bank = openNext(BankActivity.class);
        type(bank, R.id.et_user, "王小明");
        type(bank, R.id.et_num, "6222000011112222");
        click(bank, R.id.tv_confirm);
        // With no card type the form is refused and no account is stored.
        assertEquals("卡类型不能为空", toast());
        assertTrue(me.accounts.isEmpty());
        type(bank, R.id.et_bank, "工商银行");
        click(bank, R.id.tv_confirm);
        assertTrue(bank.isFinishing());
        assertEquals("6222000011112222", me.accounts.get(1).value2);
        // A reopened bank screen shows the saved entry, and saving again replaces the entry under
        // key 1 instead of adding one.
        BankActivity again = open(BankActivity.class);
        assertEquals("工商银行", text(again, R.id.et_bank));
        type(again, R.id.et_bank, "建设银行");
        click(again, R.id.tv_confirm);
        assertEquals(1, me.accounts.size());
        assertEquals("建设银行", me.accounts.get(1).value3);

        WeiXinActivity weixin = open(WeiXinActivity.class);
        click(weixin, R.id.tv_upload);
        pickFile(weixin, png(weixin, "code.png", Color.GREEN));
        click(weixin, R.id.tv_confirm);
        // `value1` holds the uploaded image's address; stripping the server origin leaves the key
        // the upload is stored under.
        assertTrue(server.uploads.containsKey(me.accounts.get(3).value1.substring(server.origin().length())));
        // edited again without a new image: the stored code stays
        String code = me.accounts.get(3).value1;
        WeiXinActivity edit = open(WeiXinActivity.class);
        click(edit, R.id.tv_confirm);
        assertTrue(edit.isFinishing());
        assertEquals(code, me.accounts.get(3).value1);

        click(withdraw, R.id.ll_account);
        // This time the picked account is returned, so WeChat becomes the payout account.
        Intent started = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        AccountActivity account = openNext(AccountActivity.class);
        click(account, R.id.rl_weixin);
        returnResult(account, withdraw, started);
        // The amount of 10 typed earlier is still in its field; only the password changes.
        type(withdraw, R.id.et_psw, "111111");
        click(withdraw, R.id.tv_confirm);
        assertTrue(texts(dialog()).contains("支付密码错误"));
        type(withdraw, R.id.et_psw, "135790");
        click(withdraw, R.id.tv_confirm);
        // 100 minus 10 leaves 90, and the newest capital record names WeChat as its pay type.
        assertEquals(90, me.balance, 0.001);
        assertEquals("微信", server.capitals.get(server.capitals.size() - 1).paytype);
    }

    @Test
    public void payPasswordGateAsksBeforeResettingAndChecksTheCode() {
        Data.User me = signIn("13800000001", "小明");
        me.payPwd = "135790";
        // Called once first so the null checks below see only activities started after this point.
        nextStarted();
        WalletActivity wallet = open(WalletActivity.class);
        click(wallet, R.id.rl_psw);
        assertTrue(texts(dialog()).contains("已经设置过支付密码，是否重新设置"));
        clickText(dialog(), "取消");
        // Cancelling the reset sends no SMS code and opens nothing.
        assertNull(server.smsCode(me.phone));
        assertNull(nextStarted());

        click(wallet, R.id.rl_psw);
        clickText(dialog(), "确定");
        SetPayPswActivity code = openNext(SetPayPswActivity.class);
        // Any code other than the one sent will do: if the sent code is 000000 the test types
        // 111111, else 000000.
        type(code, R.id.et_yzm, "000000".equals(server.smsCode(me.phone, 5)) ? "111111" : "000000");
        click(code, R.id.tv_confirm);
        assertEquals("验证码错误", toast());
        assertNull(nextStarted());
        type(code, R.id.et_yzm, server.smsCode(me.phone, 5));
        click(code, R.id.tv_confirm);
        SetPswActivity psw = openNext(SetPswActivity.class);
        // Five digits are refused, so the old password 135790 stays.
        type(psw, R.id.et_psw, "24680");
        click(psw, R.id.tv_confirm);
        assertEquals("135790", me.payPwd);
        type(psw, R.id.et_psw, "246800");
        click(psw, R.id.tv_confirm);
        assertEquals("246800", me.payPwd);
    }
}

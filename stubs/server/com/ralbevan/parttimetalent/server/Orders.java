// Stands in for the app's HTTP API server: orders and their states, payments (Alipay / WeChat
// payloads, paid only by ApiServer.payNotice), rewards, wallet records, messages and unread counts.
package com.ralbevan.parttimetalent.server;

import com.google.gson.JsonElement;
import com.ralbevan.parttimetalent.server.ApiServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ralbevan.parttimetalent.server.Accounts.need;
import static com.ralbevan.parttimetalent.server.ApiServer.done;
import static com.ralbevan.parttimetalent.server.ApiServer.list;
import static com.ralbevan.parttimetalent.server.ApiServer.map;
import static com.ralbevan.parttimetalent.server.ApiServer.money;
import static com.ralbevan.parttimetalent.server.ApiServer.no;
import static com.ralbevan.parttimetalent.server.ApiServer.num;
import static com.ralbevan.parttimetalent.server.ApiServer.ok;
import static com.ralbevan.parttimetalent.server.ApiServer.online;
import static com.ralbevan.parttimetalent.server.ApiServer.page;
import static com.ralbevan.parttimetalent.server.ApiServer.range;
import static com.ralbevan.parttimetalent.server.ApiServer.remark;
import static com.ralbevan.parttimetalent.server.ApiServer.reply;
import static com.ralbevan.parttimetalent.server.ApiServer.time;
import static com.ralbevan.parttimetalent.server.Data.Order.ACCEPTED;
import static com.ralbevan.parttimetalent.server.Data.Order.CANCELLED;
import static com.ralbevan.parttimetalent.server.Data.Order.FINISHED;
import static com.ralbevan.parttimetalent.server.Data.Order.REFUSED;
import static com.ralbevan.parttimetalent.server.Data.Order.UNPAID;
import static com.ralbevan.parttimetalent.server.Data.Order.WAITING;

class Orders {
    /** orderType / itemType: the side of an order a list or an action is for. */
    static final int BUYER = 1, SELLER = 2;
    static final String[] PAYTYPE = {"余额", "支付宝", "微信"};

    private final ApiServer s;

    Orders(ApiServer s) {
        this.s = s;
        s.on("GetConfirmOrderInfo", true, this::confirmInfo);
        s.on("HandleTotal", true, r -> {
            Data.User seller = s.user(r.i("curruserid"));
            return ok(map("total", amount(label(seller, r), r.i("selectnum"))));
        });
        s.on("PlaceOrder", true, this::place);
        s.on("AcceptOrder", true, r -> {
            Data.Order o = order(r, SELLER);
            if (o.status != WAITING) {
                throw no("当前状态不可接单");
            }
            o.status = ACCEPTED;
            s.message(o.buyer, 2, "您的订单（" + o.labelname + "）已被接受");
            return done("已接受订单");
        });
        s.on("CancelOrder", true, this::cancel);
        s.on("DeleteOrder", true, r -> {
            int side = r.i("orderType") == SELLER ? SELLER : BUYER;
            Data.Order o = order(r, side);
            if (o.status != FINISHED && o.status != REFUSED && o.status != CANCELLED) {
                throw no("进行中的订单不能删除");
            }
            if (side == BUYER) {
                o.buyerDeleted = true;
            } else {
                o.sellerDeleted = true;
            }
            return done("订单已删除");
        });
        s.on("HandleOrder", true, this::handle);
        s.on("evaluateOrder", true, this::evaluate);
        s.on("OrderReward", true, this::reward);
        s.on("OrderDetails", true, this::details);
        s.on("LatelyOrder", true, r -> {
            List<Object> rows = new ArrayList<>();
            for (Data.Order o : mine(r.user, 0, 0)) {
                if (rows.size() < ApiServer.PAGE) {
                    rows.add(row(o, o.buyer == r.user.id ? BUYER : SELLER));
                }
            }
            return ok(rows);
        });
        s.on("hireOrderList", true, r -> page(rows(mine(r.user, BUYER, r.i("orderStatus")), BUYER), r.i("pageno")));
        s.on("engageOrderList", true, r -> page(rows(mine(r.user, SELLER, r.i("orderStatus")), SELLER), r.i("pageno")));
        s.on("GetUserUnread", true, this::unread);
        s.on("Msglist", true, r -> {
            List<Data.Message> shown = new ArrayList<>();
            for (int i = s.messages.size() - 1; i >= 0; i--) {
                Data.Message m = s.messages.get(i);
                if (m.userId == r.user.id && m.type == r.i("msgtype")) {
                    shown.add(m);
                }
            }
            int from = (Math.max(1, r.i("pageno")) - 1) * ApiServer.PAGE;
            List<Object> rows = new ArrayList<>();
            for (int i = from; i < shown.size() && i < from + ApiServer.PAGE; i++) {
                shown.get(i).read = true;
                rows.add(map("msgid", "" + shown.get(i).id, "msginfo", shown.get(i).info,
                        "msgtime", time(shown.get(i).time, "yyyy-MM-dd HH:mm")));
            }
            return rows.isEmpty() ? reply(205, "暂无更多消息", rows) : ok(rows);
        });
        s.on("Delmsglist", true, r -> {
            if (!s.messages.removeIf(m -> m.userId == r.user.id && ("" + m.id).equals(r.s("msgid")))) {
                throw no("消息不存在");
            }
            return done("删除成功");
        });
        s.on("MyPurse", true, r -> {
            Data.User u = r.user;
            return ok(map("accountTotal", money(u.balance), "wagesTotal", money(u.wages),
                    "extendTotal", money(u.extend), "telphone", s.seed.json.get("servicePhone").getAsString(),
                    "usersign", u.usersign, "issetpwd", u.payPwd.isEmpty() ? 2 : 1,
                    "isyh", u.accounts.containsKey(1) ? 1 : 2, "isalipay", u.accounts.containsKey(2) ? 1 : 2,
                    "iswx", u.accounts.containsKey(3) ? 1 : 2));
        });
        s.on("MyAccount", true, this::myAccount);
        s.on("CapitalList", true, this::capitalList);
        s.on("CapitalDetails", true, r -> {
            for (Data.Capital c : s.capitals) {
                if (c.userId == r.user.id && ("" + c.id).equals(r.s("capitalid"))) {
                    return ok(map("capType", c.capType, "price", (c.kind == 1 ? "+" : "-") + money(c.amount),
                            "cdesc", c.cdesc, "orderno", c.orderno, "tradestatus", c.tradestatus,
                            "paytype", c.paytype));
                }
            }
            throw no("记录不存在");
        });
        s.on("WithDraw", true, this::withdraw);
        s.on("WithDrawExplain", true, r -> ok(map("textcontent", s.seed.text("withdraw"))));
    }

    // ---- payments

    Data.Payment payment(String kind, int userId, int orderId, double amount, int paytype) {
        Data.Payment p = new Data.Payment();
        p.tradeNo = "T" + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + s.next();
        p.kind = kind;
        p.userId = userId;
        p.orderId = orderId;
        p.amount = amount;
        p.paytype = paytype;
        s.payments.put(p.tradeNo, p);
        return p;
    }

    /** The body the app hands to its pay helpers: an Alipay order string, or WeChat's pay fields. */
    Object payload(Data.Payment p) {
        // The WeChat fields carry fixed appid and partnerid values and an empty sign, and the
        // Alipay string below has no sign or sign_type. Real WeChat Pay and Alipay app payments
        // need the merchant's signature over these fields, so these bodies cannot complete a
        // payment with either real service.
        if (p.paytype == 2) {
            return map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", p.tradeNo,
                    "package", "Sign=WXPay", "noncestr", Integer.toHexString(s.random.nextInt()),
                    "timestamp", "" + System.currentTimeMillis() / 1000, "sign", "");
        }
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + p.tradeNo
                + "&total_amount=" + money(p.amount) + "&subject=" + p.kind;
    }

    /** What the payment notice does, by what was paid. */
    void paid(Data.Payment p) {
        p.paid = true;
        Data.Order o = s.orders.get(p.orderId);
        String via = PAYTYPE[p.paytype];
        if (p.kind.equals("auth")) {
            Data.Auth a = new Data.Auth();
            a.status = 1;
            s.users.get(p.userId).auths.put(3, a);
            s.capital(p.userId, 2, "认证", "支付宝认证", via, p.amount, p.tradeNo, "交易成功", via);
            s.message(p.userId, 1, "您的支付宝认证已通过");
        } else if (p.kind.equals("order") && o.status == UNPAID) {
            o.status = WAITING;
            o.paidAt = System.currentTimeMillis();
            s.capital(o.buyer, 2, "消费", "订单支付-" + o.labelname, via, p.amount, o.orderno, "交易成功", via);
            s.message(o.seller, 2, "您有新的订单（" + o.labelname + "），请及时处理");
        } else if (p.kind.equals("reward")) {
            Data.User seller = s.users.get(o.seller);
            seller.balance += p.amount;
            seller.wages += p.amount;
            s.capital(o.buyer, 2, "消费", "订单打赏-" + o.labelname, via, p.amount, o.orderno, "交易成功", via);
            s.capital(o.seller, 1, "收入", "打赏收入-" + o.labelname, s.users.get(o.buyer).nickname, p.amount,
                    o.orderno, "交易成功", via);
        }
    }

    // ---- order states

    /** Accepted orders whose time is over are finished, and the part-timer is paid. */
    void settle() {
        for (Data.Order o : s.orders.values()) {
            if (o.status == ACCEPTED && o.endAt <= System.currentTimeMillis()) {
                o.status = FINISHED;
                Data.User seller = s.users.get(o.seller);
                seller.balance += o.total;
                seller.wages += o.total;
                s.capital(o.seller, 1, "收入", "订单收入-" + o.labelname, s.users.get(o.buyer).nickname, o.total,
                        o.orderno, "交易成功", "余额");
                s.message(o.buyer, 2, "订单（" + o.labelname + "）已完成，请评价");
                s.message(o.seller, 2, "订单（" + o.labelname + "）已完成，收入已到账");
            }
        }
    }

    /** evaluateOrder: the signed-in side of a finished order rates the other side, once. */
    private Object evaluate(Req r) {
        Data.Order o = party(r);
        boolean buyer = o.buyer == r.user.id;
        int score = r.i("score");
        if (o.status != FINISHED) {
            throw no("订单完成后才能评价");
        }
        if (buyer ? o.buyerEvaluated : o.sellerEvaluated) {
            throw no("您已评价过该订单");
        }
        if (score < 1 || score > 5) {
            throw no("请选择评分");
        }
        Data.Evaluation e = new Data.Evaluation();
        e.orderId = o.id;
        e.from = r.user.id;
        e.to = buyer ? o.seller : o.buyer;
        e.score = score;
        e.content = need(r, "content", "评价内容不能为空");
        e.time = System.currentTimeMillis();
        s.evaluations.add(e);
        if (buyer) {
            o.buyerEvaluated = true;
        } else {
            o.sellerEvaluated = true;
        }
        return done("评价成功");
    }

    private Data.Order order(Req r, int side) {
        Data.Order o = s.orders.get(r.i("orderid"));
        if (o == null || (side == BUYER ? o.buyer : o.seller) != r.user.id) {
            throw no("订单不存在");
        }
        return o;
    }

    /** The order, on whichever side the signed-in user is. */
    private Data.Order party(Req r) {
        Data.Order o = s.orders.get(r.i("orderid"));
        return order(r, o != null && o.buyer == r.user.id ? BUYER : SELLER);
    }

    private Data.Label label(Data.User seller, Req r) {
        for (Data.Label l : seller.labels) {
            if (("" + l.id).equals(r.s("labelid")) && (r.s("labeltype").isEmpty() || ("" + l.type).equals(r.s("labeltype")))) {
                return l;
            }
        }
        throw no("该工作标签不存在");
    }

    private static double amount(Data.Label l, int selectnum) {
        if (selectnum < Math.max(1, l.mintime)) {
            throw no(l.mintime + (l.labeltime == 1 ? "天" : "小时") + "起");
        }
        return num(l.price) * selectnum;
    }

    private Object confirmInfo(Req r) {
        Data.User seller = s.user(r.i("curruserid"));
        Data.Label l = label(seller, r);
        List<Object> rewards = new ArrayList<>();
        for (JsonElement price : s.seed.json.getAsJsonArray("rewards")) {
            rewards.add(map("price", price.getAsInt()));
        }
        // dates the part-timer is already booked, with the booked hours
        Map<String, List<Object>> busy = new LinkedHashMap<>();
        for (Data.Order o : s.orders.values()) {
            if (o.seller == seller.id && (o.status == WAITING || o.status == ACCEPTED)) {
                LocalDate day = date(o.startdate);
                int days = o.timetype == 1 ? o.selectnum : 1;
                for (int i = 0; i < days; i++) {
                    String key = show(day.plusDays(i));
                    busy.computeIfAbsent(key, k -> new ArrayList<>()).add(map("time",
                            o.timetype == 1 || o.starttime.isEmpty() ? "全天" : o.starttime + "-" + o.endtime));
                }
            }
        }
        List<Object> bkyy = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : busy.entrySet()) {
            bkyy.add(map("date", e.getKey(), "timelist", e.getValue()));
        }
        return ok(map("userinfo", map("headurl", seller.headurl, "remarkName", remark(r.user, seller),
                "nickname", seller.nickname, "range", range(seller, r)),
                "worklist", map("score", s.score(seller), "labeltime", l.labeltime,
                        "labelprice", l.price, "mintime", l.mintime, "labelname", l.name),
                "rewardlist", rewards, "bkyy", bkyy));
    }

    /** "2024.5.3" (or with other separators) as a date. */
    private static LocalDate date(String ymd) {
        String[] p = ymd.split("\\D+");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw no("请选择正确的日期");
        }
    }

    private static String show(LocalDate d) {
        return d.getYear() + "." + d.getMonthValue() + "." + d.getDayOfMonth();
    }

    private Object place(Req r) {
        Data.User buyer = r.user, seller = s.user(r.i("curruserid"));
        if (seller == buyer) {
            throw no("不能给自己下单");
        }
        if (seller.blacks.containsValue(buyer.id)) {
            throw no("对方暂不接受你的订单");
        }
        Data.Label l = label(seller, r);
        if (l.start != 1 || !online(seller)) {
            throw no("该用户暂不接单");
        }
        int paytype = r.i("paytype");
        if (paytype != 1 && paytype != 2) {
            throw no("请选择支付方式");
        }
        Data.Order o = new Data.Order();
        o.selectnum = r.i("selectnum");
        double work = amount(l, o.selectnum);
        LocalDate start = date(r.s("startdate"));
        if (start.isBefore(LocalDate.now())) {
            throw no("开始日期不能早于今天");
        }
        o.area = need(r, "order_area", "请输入任务/工作地址");
        o.starttime = r.s("starttime");
        LocalDateTime from = start.atTime(o.starttime.isEmpty() ? LocalTime.MIDNIGHT : LocalTime.parse(
                o.starttime.length() == 4 ? "0" + o.starttime : o.starttime));
        LocalDateTime to = l.labeltime == 1 ? from.toLocalDate().plusDays(o.selectnum).atStartOfDay()
                : from.plusHours(o.selectnum);
        o.id = s.next();
        o.buyer = buyer.id;
        o.seller = seller.id;
        o.labelid = l.id;
        o.labeltype = l.type;
        o.labelname = l.name;
        o.timetype = l.labeltime;
        o.price = num(l.price);
        o.reward = Math.max(0, r.d("rewardprice"));
        o.total = work + o.reward;
        o.paytype = paytype;
        o.startdate = show(start);
        o.enddate = show(l.labeltime == 1 ? to.toLocalDate().minusDays(1) : to.toLocalDate());
        o.endtime = o.starttime.isEmpty() ? "" : l.labeltime == 1 ? o.starttime : to.toLocalTime().toString();
        o.endAt = to.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        o.created = System.currentTimeMillis();
        o.orderno = time(o.created, "yyyyMMddHHmmss") + o.id;
        o.status = UNPAID;
        s.orders.put(o.id, o);
        Data.Payment p = payment("order", buyer.id, o.id, o.total, paytype);
        o.tradeNo = p.tradeNo;
        return reply(200, "下单成功，请完成支付", payload(p));
    }

    private void refund(Data.Order o) {
        s.users.get(o.buyer).balance += o.total;
        s.capital(o.buyer, 1, "退款", "订单退款-" + o.labelname, "余额", o.total, o.orderno, "交易成功", "余额");
    }

    private Object cancel(Req r) {
        int side = r.i("orderType") == SELLER ? SELLER : BUYER;
        Data.Order o = order(r, side);
        if (o.status != WAITING && !(o.status == UNPAID && side == BUYER)) {
            throw no("当前状态不可取消");
        }
        if (o.status == WAITING) {
            refund(o);
        }
        o.status = CANCELLED;
        s.message(side == BUYER ? o.seller : o.buyer, 2, "订单（" + o.labelname + "）已被对方取消");
        return done("订单已取消");
    }

    /** status "1": the part-timer refuses; "2": either side complains. */
    private Object handle(Req r) {
        Data.Order o = party(r);
        StringBuilder reasons = new StringBuilder();
        for (JsonElement t : s.seed.json.getAsJsonObject("textLabels").getAsJsonArray("2")) {
            if (("," + r.s("idStr") + ",").contains("," + t.getAsJsonObject().get("id").getAsInt() + ",")) {
                reasons.append(t.getAsJsonObject().get("textinfo").getAsString()).append("；");
            }
        }
        boolean buyer = o.buyer == r.user.id;
        if (r.s("status").equals("1")) {
            if (buyer || o.status != WAITING) {
                throw no("当前状态不可拒绝");
            }
            o.status = REFUSED;
            o.reason = reasons + r.s("content");
            refund(o);
            s.message(o.buyer, 2, "订单（" + o.labelname + "）被拒绝：" + o.reason);
            return done("已拒绝订单");
        }
        if (o.status == UNPAID || (buyer ? o.buyerComplained : o.sellerComplained)) {
            throw no(o.status == UNPAID ? "当前状态不可投诉" : "已投诉过该订单");
        }
        Data.Complaint c = new Data.Complaint();
        c.from = r.user.id;
        c.against = buyer ? o.seller : o.buyer;
        c.orderId = o.id;
        c.reasons = reasons.toString();
        c.content = r.s("content");
        s.complaints.add(c);
        if (buyer) {
            o.buyerComplained = true;
        } else {
            o.sellerComplained = true;
        }
        return done("投诉成功，我们会尽快处理");
    }

    private Object reward(Req r) {
        Data.Order o = order(r, BUYER);
        double amount = r.d("rewardprice");
        if (o.status != ACCEPTED && o.status != FINISHED) {
            throw no("当前状态不可打赏");
        }
        if (amount <= 0) {
            throw no("请输入打赏金额");
        }
        int paytype = r.i("paytype");
        if (paytype != 1 && paytype != 2) {
            throw no("请选择支付方式");
        }
        return reply(200, "请完成支付", payload(payment("reward", r.user.id, o.id, amount, paytype)));
    }

    // ---- order lists

    /** The user's orders on a side (0 both) in a tab (1 to accept / unpaid, 2 accepted, 3 finished, else all), newest first. */
    private List<Data.Order> mine(Data.User u, int side, int tab) {
        List<Data.Order> list = new ArrayList<>();
        for (Data.Order o : s.orders.values()) {
            boolean asBuyer = o.buyer == u.id && !o.buyerDeleted && side != SELLER;
            boolean asSeller = o.seller == u.id && !o.sellerDeleted && o.status != UNPAID && side != BUYER;
            boolean inTab = tab == 1 ? o.status == UNPAID || o.status == WAITING
                    : tab == 2 ? o.status == ACCEPTED : tab != 3 || o.status == FINISHED;
            if ((asBuyer || asSeller) && inTab) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Data.Order o) -> -o.created));
        return list;
    }

    private List<Object> rows(List<Data.Order> list, int side) {
        List<Object> rows = new ArrayList<>();
        for (Data.Order o : list) {
            rows.add(row(o, side));
        }
        return rows;
    }

    private static String statusText(Data.Order o, int side) {
        if (o.status == FINISHED) {
            return (side == BUYER ? o.buyerEvaluated : o.sellerEvaluated) ? "已完成" : "待评价";
        }
        return Data.Order.TEXT[o.status];
    }

    /** The labels of the row's buttons, which the adapters act on. */
    private static Object buttons(Data.Order o, int side) {
        List<String> b = new ArrayList<>();
        boolean complained = side == BUYER ? o.buyerComplained : o.sellerComplained;
        if (o.status == UNPAID || o.status == WAITING && side == BUYER) {
            b.add("取消订单");
        } else if (o.status == WAITING) {
            b.add("拒绝订单");
            b.add("接受订单");
        } else if (o.status != ACCEPTED) {
            b.add("删除订单");
        }
        if (o.status == FINISHED && !(side == BUYER ? o.buyerEvaluated : o.sellerEvaluated)) {
            b.add("评价");
        }
        if ((o.status == ACCEPTED || o.status == FINISHED) && !complained) {
            b.add("投诉");
        }
        while (b.size() < 3) {
            b.add("");
        }
        return map("btn1", b.get(0), "btn2", b.get(1), "btn3", b.get(2));
    }

    private Map<String, Object> row(Data.Order o, int side) {
        Data.User me = s.users.get(side == BUYER ? o.buyer : o.seller);
        Data.User other = s.users.get(side == BUYER ? o.seller : o.buyer);
        return map("orderid", o.id, "orderType", side, "itemType", side, "headurl", other.headurl,
                "nickname", other.nickname, "remarkName", remark(me, other), "phone_no", other.phone,
                "labelname", o.labelname, "statusText", statusText(o, side), "orderTotal", money(o.total),
                "startdate", o.startdate, "starttime", o.starttime, "enddate", o.enddate, "endtime", o.endtime,
                "lat", other.lat, "long", other.lng, "button", buttons(o, side));
    }

    private Object details(Req r) {
        Data.Order o = party(r);
        int side = o.buyer == r.user.id ? BUYER : SELLER;
        Map<String, Object> body = row(o, side);
        Data.User other = s.users.get(side == BUYER ? o.seller : o.buyer);
        body.put("curruserid", other.id);
        body.put("orderno", o.orderno);
        body.put("trantime", time(o.paidAt == 0 ? o.created : o.paidAt, "yyyy-MM-dd HH:mm"));
        body.put("whentime", "时长：" + o.selectnum + (o.timetype == 1 ? "天" : "小时"));
        body.put("order_area", o.area);
        body.put("authname", ApiServer.approved(other, 2) ? 1 : 0);
        body.put("longitude", other.lng);
        return ok(body);
    }

    /** Unread messages by type; gynum: orders waiting for the user to accept; spnum: finished orders the user has not rated. */
    private Object unread(Req r) {
        int[] count = new int[4];
        for (Data.Message m : s.messages) {
            if (m.userId == r.user.id && !m.read) {
                count[m.type]++;
            }
        }
        int gy = 0, sp = 0;
        for (Data.Order o : s.orders.values()) {
            gy += o.seller == r.user.id && o.status == WAITING ? 1 : 0;
            sp += o.buyer == r.user.id && o.status == FINISHED && !o.buyerEvaluated ? 1 : 0;
        }
        return ok(map("ordernum", count[2], "sysnum", count[1], "tradenum", count[3], "gynum", gy, "spnum", sp));
    }

    // ---- wallet

    private Object myAccount(Req r) {
        Data.User me = r.user;
        List<Data.User> near = new ArrayList<>();
        for (Data.User u : s.users.values()) {
            if (u != me && !u.labels.isEmpty() && ApiServer.km(u, me.lng, me.lat) >= 0) {
                near.add(u);
            }
        }
        near.sort(Comparator.comparing(u -> ApiServer.km(u, me.lng, me.lat)));
        List<Object> heads = new ArrayList<>();
        for (Data.User u : near.subList(0, Math.min(6, near.size()))) {
            heads.add(map("headurl", u.headurl));
        }
        return ok(map("headurl", heads, "accountTotal", money(me.balance), "wagesTotal", money(me.wages),
                "extendTotal", money(me.extend), "textcontent", s.seed.text("home")));
    }

    /** listStatus "" all, 1 income, 2 expense; selectDate "yyyy-MM" (or with a day); grouped by month. */
    private Object capitalList(Req r) {
        String[] ymd = r.s("selectDate").split("\\D+");
        String prefix = ymd.length >= 2 ? String.format("%s-%02d", ymd[0], Integer.parseInt(ymd[1]))
                + (ymd.length > 2 ? String.format("-%02d", Integer.parseInt(ymd[2])) : "") : "";
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (int i = s.capitals.size() - 1; i >= 0; i--) {
            Data.Capital c = s.capitals.get(i);
            boolean kind = r.s("listStatus").isEmpty() || ("" + c.kind).equals(r.s("listStatus"));
            if (c.userId == r.user.id && kind && time(c.time, "yyyy-MM-dd").startsWith(prefix)) {
                months.computeIfAbsent(time(c.time, "yyyy年MM月"), k -> new ArrayList<>()).add(map(
                        "capitalid", c.id, "cdesc", c.cdesc, "area", c.area,
                        "price", (c.kind == 1 ? "+" : "-") + money(c.amount), "cap_time", time(c.time, "MM-dd HH:mm")));
            }
        }
        List<Object> body = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : months.entrySet()) {
            body.add(map("time", e.getKey(), "listdata", e.getValue()));
        }
        return list(body);
    }

    private Object withdraw(Req r) {
        Data.User u = r.user;
        int type = r.i("accounttype");
        Data.Account a = u.accounts.get(type);
        double amount = r.d("price");
        if (a == null) {
            throw no("请先选择提现账户");
        }
        if (u.payPwd.isEmpty()) {
            throw no("请先设置支付密码");
        }
        if (!u.payPwd.equals(r.s("paypwd"))) {
            throw no("支付密码错误");
        }
        if (amount <= 0) {
            throw no("请输入正确的金额");
        }
        if (amount > u.balance) {
            throw no("余额不足");
        }
        u.balance -= amount;
        String to = type == 1 ? "银行卡" : type == 2 ? "支付宝" : "微信";
        s.capital(u.id, 2, "提现", "提现到" + to, a.value1, amount, "", "处理中", to);
        return done("提现申请已提交，1-3个工作日到账");
    }
}

// Stands in for the app's HTTP API server: job posts and sign-ups, the promotion team and sales
// partner sign-up, and the seed reads (help, carousel, version, explanations, text labels).
package com.ralbevan.parttimetalent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevan.parttimetalent.server.ApiServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.ralbevan.parttimetalent.server.Accounts.need;
import static com.ralbevan.parttimetalent.server.ApiServer.done;
import static com.ralbevan.parttimetalent.server.ApiServer.list;
import static com.ralbevan.parttimetalent.server.ApiServer.map;
import static com.ralbevan.parttimetalent.server.ApiServer.money;
import static com.ralbevan.parttimetalent.server.ApiServer.no;
import static com.ralbevan.parttimetalent.server.ApiServer.num;
import static com.ralbevan.parttimetalent.server.ApiServer.ok;
import static com.ralbevan.parttimetalent.server.ApiServer.page;
import static com.ralbevan.parttimetalent.server.ApiServer.reply;

class Posts {
    private static final long DAY = 86400000L;

    private final ApiServer s;

    Posts(ApiServer s) {
        this.s = s;
        s.on("releasework", true, this::release);
        s.on("ReleaseList", true, r -> posts(r, p -> left(p) > 0
                && (r.s("city").isEmpty() || p.city.isEmpty() || p.city.equals(r.s("city")))));
        s.on("Myreleasework", true, r -> posts(r, p -> p.userId == r.user.id));
        s.on("WorkDesc", true, this::workDesc);
        s.on("SignUp", true, this::signUp);
        s.on("SignUpList", true, r -> {
            Data.Post p = post(r);
            if (p.userId != r.user.id) {
                throw no("只有发布人可以查看报名情况");
            }
            List<Object> rows = new ArrayList<>();
            for (int id : p.signups.keySet()) {
                Data.User u = s.users.get(id);
                rows.add(map("bmlistid", u.id, "headurl", u.headurl, "nickname", u.nickname));
            }
            return page(rows, r.i("pageno"));
        });
        s.on("getShareInfo", true, r -> ok(map("peoplenum", team(r.user, 1).size(),
                "qrcode", s.origin() + "/share/qrcode/" + r.user.id, "teamurl", s.origin() + "/share/team/" + r.user.id,
                "textcontent", s.seed.text("share"), "fctext", s.seed.text("shareFc"))));
        s.on("MyExtend", true, r -> {
            List<Object> rows = new ArrayList<>();
            for (Data.User u : team(r.user, r.i("level") == 2 ? 2 : 1)) {
                double turnover = 0;
                for (Data.Order o : s.orders.values()) {
                    turnover += o.seller == u.id && o.status == Data.Order.FINISHED ? o.total : 0;
                }
                rows.add(map("id", u.id, "headurl", u.headurl, "nickname", u.nickname, "price", money(turnover),
                        "usernumber", Talents.number(u)));
            }
            return page(rows, r.i("pageno"));
        });
        s.on("SubSignUpInfo", true, r -> {
            r.user.salesArea = need(r, "province", "请选择地区") + " " + r.s("city") + " " + r.s("area");
            return done("申请已提交");
        });
        s.on("jztxExplain", false, r -> ok(map("textcontent", s.seed.text("salesman"))));
        s.on("HelpList", false, r -> {
            List<Object> rows = new ArrayList<>();
            JsonArray help = s.seed.json.getAsJsonArray("help");
            for (int i = 0; i < help.size(); i++) {
                rows.add(map("helptitle", help.get(i).getAsJsonObject().get("helptitle").getAsString(),
                        "helpurl", s.origin() + "/help/" + i));
            }
            return list(rows);
        });
        s.on("HomeCarousel", false, r -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : s.seed.json.getAsJsonArray("carousel")) {
                String city = e.getAsJsonObject().get("city").getAsString();
                if (city.isEmpty() || city.equals(r.s("city"))) {
                    rows.add(map("ad_img", s.url(e.getAsJsonObject().get("ad_img").getAsString())));
                }
            }
            return list(rows);
        });
        s.on("CheckVersion", false, r -> {
            JsonObject v = s.seed.json.getAsJsonObject("version");
            if (v.get("version").getAsInt() > r.i("version")) {
                return reply(200, "发现新版本，请更新", map("url", v.get("url").getAsString()));
            }
            return reply(205, "已是最新版本", null);
        });
        s.on("GetTextLabel", false, r -> {
            List<Object> rows = new ArrayList<>();
            JsonObject labels = s.seed.json.getAsJsonObject("textLabels");
            if (labels.has(r.s("texttype"))) {
                for (JsonElement e : labels.getAsJsonArray(r.s("texttype"))) {
                    rows.add(map("id", e.getAsJsonObject().get("id").getAsInt(),
                            "textinfo", e.getAsJsonObject().get("textinfo").getAsString()));
                }
            }
            return list(rows);
        });
    }

    /** A page of the posts shown, newest first, with the share links MyPublishBean reads. */
    private Map<String, Object> posts(Req r, Predicate<Data.Post> shown) {
        List<Data.Post> all = new ArrayList<>(s.posts.values());
        all.sort((a, b) -> Long.compare(b.created, a.created));
        List<Object> rows = new ArrayList<>();
        for (Data.Post p : all) {
            if (shown.test(p)) {
                rows.add(row(p, r));
            }
        }
        Map<String, Object> reply = page(rows, r.i("pageno"));
        reply.put("qrcode", s.origin() + "/share/qrcode/" + r.user.id);
        reply.put("shareurl", s.origin() + "/share/work/" + r.user.id);
        return reply;
    }

    private Data.Post post(Req r) {
        Data.Post p = s.posts.get(r.i("workid"));
        if (p == null) {
            throw no("该工作不存在");
        }
        return p;
    }

    /** Milliseconds of validity left (yxtime days from posting). */
    private static long left(Data.Post p) {
        return p.created + p.yxtime * DAY - System.currentTimeMillis();
    }

    private Object release(Req r) {
        Data.Post p = new Data.Post();
        p.title = need(r, "worktitle", "请输入标题");
        p.area = need(r, "workarea", "请输入工作地址");
        p.number = r.i("number");
        p.yxtime = r.i("yxtime");
        p.price = r.s("price");
        if (p.number < 1 || num(p.price) <= 0 || p.yxtime < 1) {
            throw no(p.number < 1 ? "请输入招聘人数" : p.yxtime < 1 ? "请选择有效时间" : "请输入价格");
        }
        p.id = s.next();
        p.userId = r.user.id;
        p.labelid = r.s("labelid");
        p.worksex = r.i("worksex");
        p.desc = r.s("workdesc");
        p.lng = r.s("long");
        p.lat = r.s("lat");
        p.timetype = r.s("timetype").equals("2") ? 2 : 1;
        p.city = r.s("city");
        p.created = System.currentTimeMillis();
        s.posts.put(p.id, p);
        return done("发布成功");
    }

    /** The job row of MyPublishBean. */
    private Object row(Data.Post p, Req r) {
        Data.User u = s.users.get(p.userId);
        long left = Math.max(0, left(p));
        return map("workid", p.id, "worktitle", p.title, "headurl", u.headurl, "price", p.price,
                "number", p.number, "bmnumber", p.signups.size(), "timetype", p.timetype,
                "djs", (int) Math.ceil(left / (double) (p.timetype == 1 ? DAY : DAY / 24)),
                "range", ApiServer.range(ApiServer.km(p.lng, p.lat, r.s("long"), r.s("lat"))),
                "releaseuserid", p.userId, "worktime", ApiServer.time(p.created, "yyyy-MM-dd"),
                "workdesc", p.desc, "longitude", p.lng, "lat", p.lat, "worksex", p.worksex);
    }

    private Object workDesc(Req r) {
        Data.Post p = post(r);
        StringBuilder labels = new StringBuilder();
        for (String id : p.labelid.split(",")) {
            JsonObject l = s.seed.labels.get((int) num(id));
            if (l != null) {
                labels.append(labels.length() == 0 ? "" : "、").append(l.get("labelname").getAsString());
            }
        }
        List<Object> signed = new ArrayList<>();
        for (int id : p.signups.keySet()) {
            signed.add(map("headurl", s.users.get(id).headurl));
        }
        return ok(map("promptText", s.seed.text("publishPrompt"), "worktitle", p.title, "workarea", p.area,
                "labelStr", labels.toString(), "number", p.number, "longitude", p.lng, "lat", p.lat,
                "shareurl", s.origin() + "/share/work/" + p.id, "qrcode", s.origin() + "/share/qrcode/" + p.userId,
                "timetype", p.timetype, "price", p.price, "yxtime", p.yxtime, "worksex", p.worksex,
                "workdesc", p.desc, "isme", p.userId == r.user.id ? 1 : 2,
                "isbm", p.signups.containsKey(r.user.id) ? 1 : 2, "bmqk", signed));
    }

    private Object signUp(Req r) {
        Data.Post p = post(r);
        Data.User u = r.user;
        if (p.userId == u.id || left(p) <= 0 || p.signups.containsKey(u.id) || p.signups.size() >= p.number) {
            throw no(p.userId == u.id ? "不能报名自己发布的工作" : left(p) <= 0 ? "报名已截止"
                    : p.signups.containsKey(u.id) ? "您已报名" : "报名人数已满");
        }
        if ((p.worksex == 1 || p.worksex == 2) && p.worksex != u.sex) {
            throw no("性别不符合要求");
        }
        p.signups.put(u.id, System.currentTimeMillis());
        s.message(p.userId, 1, u.nickname + "报名了您发布的工作（" + p.title + "）");
        return done("报名成功");
    }

    /** The users the user invited (level 1), or those they invited in turn (level 2). */
    private List<Data.User> team(Data.User me, int level) {
        List<Data.User> list = new ArrayList<>();
        for (Data.User u : s.users.values()) {
            Data.User inviter = s.users.get(u.inviterId);
            if (level == 1 ? u.inviterId == me.id : inviter != null && inviter.inviterId == me.id) {
                list.add(u);
            }
        }
        return list;
    }
}

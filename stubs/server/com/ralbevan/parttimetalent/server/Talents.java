// Stands in for the app's HTTP API server: the label tree, each user's labels (intents), talent
// lists and details, follows, blacklist, remark names, complaints and received evaluations.
package com.ralbevan.parttimetalent.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevan.parttimetalent.server.ApiServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.ralbevan.parttimetalent.server.Accounts.need;
import static com.ralbevan.parttimetalent.server.ApiServer.approved;
import static com.ralbevan.parttimetalent.server.ApiServer.done;
import static com.ralbevan.parttimetalent.server.ApiServer.km;
import static com.ralbevan.parttimetalent.server.ApiServer.list;
import static com.ralbevan.parttimetalent.server.ApiServer.map;
import static com.ralbevan.parttimetalent.server.ApiServer.no;
import static com.ralbevan.parttimetalent.server.ApiServer.num;
import static com.ralbevan.parttimetalent.server.ApiServer.ok;
import static com.ralbevan.parttimetalent.server.ApiServer.online;
import static com.ralbevan.parttimetalent.server.ApiServer.page;
import static com.ralbevan.parttimetalent.server.ApiServer.plain;
import static com.ralbevan.parttimetalent.server.ApiServer.range;
import static com.ralbevan.parttimetalent.server.ApiServer.remark;

class Talents {
    static final int INDUSTRY_CLASS = 15;
    /** ClassWorkList "time" filter 1..4 (the filter's registration time): signed up within these days. */
    private static final int[] SIGNED_UP_DAYS = {0, 7, 30, 90, 180};

    private final ApiServer s;

    Talents(ApiServer s) {
        this.s = s;
        s.on("AllIntentClass", false, r -> {
            List<Object> body = new ArrayList<>();
            for (JsonElement c : s.seed.classes()) {
                JsonObject cls = c.getAsJsonObject();
                body.add(map("labelclassid", cls.get("labelclassid").getAsInt(), "classname",
                        cls.get("classname").getAsString(), "labelicon", s.url(cls.get("labelicon").getAsString())));
            }
            return list(body);
        });
        s.on("GetIntentList", false, r -> ok(tree()));
        s.on("IndustryList", false, r -> {
            List<Object> body = new ArrayList<>();
            for (JsonObject ind : s.seed.industries.values()) {
                body.add(map("classname", ind.get("name").getAsString(), "labelclassid", ind.get("id").getAsInt()));
            }
            return list(body);
        });
        s.on("IndustrySon", false, r -> list(labelsOf(r.i("labelclassid"), null, "labelname")));
        s.on("GetAllIntent", false, r -> list(labelsOf(r.i("labelclassid"), null, "childname")));
        s.on("GetMyNoSetIntent", true, r -> list(labelsOf(r.i("labelclassid"), r.user, "childname")));
        s.on("InitIntent", true, this::initIntent);
        s.on("MyIntentList", true, this::myIntents);
        s.on("GetEditLabel", true, r -> {
            Data.Label l = find(r.user, r.i("labelid"), r.i("labeltype"));
            return ok(map("labelprice", l.price, "labelcontent", l.content, "labelname", l.name,
                    "labeltime", l.labeltime, "mintime", l.mintime));
        });
        s.on("EidtSysLabel", true, this::editSysLabel);
        s.on("EidtCusLabel", true, this::editCustomLabel);
        s.on("DelMyIntent", true, r -> {
            r.user.labels.remove(find(r.user, r.i("labelid"), r.i("labeltype")));
            return done("删除成功");
        });
        s.on("UpdateLabelState", true, this::updateState);
        s.on("ClassWorkList", true, this::classWorkList);
        s.on("SearchUserList", true, this::classWorkList);
        s.on("SysRecommen", true, r -> {
            List<Data.User> all = talents(r, "");
            all.sort(Comparator.comparing((Data.User u) -> -num(s.score(u))).thenComparing(u -> online(u) ? 0 : 1)
                    .thenComparing(u -> distance(u, r)));
            return page(rows(all, r), r.i("pageno"));
        });
        s.on("MyAttention", true, r -> {
            List<Data.User> all = new ArrayList<>();
            all.add(r.user);
            for (int id : r.user.follows) {
                all.add(s.users.get(id));
            }
            return ok(rows(all, r));
        });
        s.on("DetailsTop", true, this::detailsTop);
        s.on("DetailsSelf", true, this::detailsSelf);
        s.on("DetailsIntentList", true, r -> {
            List<Object> body = new ArrayList<>();
            for (Data.Label l : s.user(r.i("listid")).labels) {
                body.add(map("labelid", l.id, "labeltype", l.type, "start", l.start, "labelname", l.name,
                        "labelprice", l.price, "labeltime", l.labeltime));
            }
            return ok(body);
        });
        s.on("evaluateList", true, r -> {
            List<Object> body = new ArrayList<>();
            for (int i = s.evaluations.size() - 1; i >= 0; i--) {
                Data.Evaluation e = s.evaluations.get(i);
                if (e.to == r.i("listid")) {
                    Data.User from = s.users.get(e.from);
                    body.add(map("headurl", from.headurl, "nickname", from.nickname, "content", e.content,
                            "eva_time", ApiServer.time(e.time, "yyyy-MM-dd HH:mm")));
                }
            }
            return page(body, r.i("pageno"));
        });
        s.on("VisitorList", true, r -> {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> v : r.user.visitors.entrySet()) {
                Data.User u = s.users.get(v.getKey());
                Map<String, Object> row = row(u, r, offered(u, 0, 0));
                row.put("itemType", 1);
                row.put("space_time_desc", ago(v.getValue()));
                rows.add(0, row);
            }
            return page(rows, r.i("pageno"));
        });
        s.on("FollowUser", true, r -> {
            Data.User other = s.user(r.i("followuserid"));
            if (other == r.user) {
                throw no("不能关注自己");
            }
            if (r.user.follows.remove(other.id)) {
                return done("已取消关注");
            }
            r.user.follows.add(other.id);
            return done("关注成功");
        });
        s.on("FriendList", true, this::friends);
        s.on("Blackuser", true, r -> {
            Data.User other = s.user(r.i("black_userid"));
            if (other == r.user || r.user.blacks.containsValue(other.id)) {
                throw no(other == r.user ? "不能拉黑自己" : "已在黑名单中");
            }
            r.user.blacks.put(s.next(), other.id);
            r.user.follows.remove(other.id);
            return done("拉黑成功");
        });
        s.on("Blacklist", true, r -> {
            List<Object> body = new ArrayList<>();
            for (Map.Entry<Integer, Integer> b : r.user.blacks.entrySet()) {
                body.add(map("bid", b.getKey(), "user_id", "" + b.getValue(), "nickname",
                        s.users.get(b.getValue()).nickname, "itemType", 1));
            }
            return page(body, r.i("pageno"));
        });
        s.on("DelBlack", true, r -> {
            if (r.user.blacks.remove(r.i("bid")) == null) {
                throw no("记录不存在");
            }
            return done("已移出黑名单");
        });
        s.on("SetUserRemark", true, r -> {
            Data.User other = s.user(r.i("curruserid"));
            if (r.s("remarkName").isEmpty()) {
                r.user.remarks.remove(other.id);
            } else {
                r.user.remarks.put(other.id, r.s("remarkName"));
            }
            return done("备注已保存");
        });
        s.on("ComplaintUser", true, r -> {
            Data.Complaint c = new Data.Complaint();
            c.from = r.user.id;
            c.against = s.user(r.i("ts_userid")).id;
            c.title = r.s("title");
            c.content = need(r, "content", "请填写投诉内容");
            c.img = r.s("img");
            s.complaints.add(c);
            return done("投诉成功");
        });
    }

    // ---- the label tree and a user's labels

    private static Object node(int id, String name, List<Object> child) {
        return map("labelid", id, "childname", name, "labelname", name, "child", child);
    }

    private static List<Object> leaves(JsonObject owner) {
        List<Object> list = new ArrayList<>();
        for (JsonElement l : owner.getAsJsonArray("labels")) {
            JsonObject label = l.getAsJsonObject();
            list.add(node(label.get("labelid").getAsInt(), label.get("labelname").getAsString(), new ArrayList<>()));
        }
        return list;
    }

    /** GetIntentList: classes > labels; class 15 > industries > labels. */
    private List<Object> tree() {
        List<Object> body = new ArrayList<>();
        for (JsonElement c : s.seed.classes()) {
            JsonObject cls = c.getAsJsonObject();
            List<Object> child;
            if (cls.has("industries")) {
                child = new ArrayList<>();
                for (JsonElement i : cls.getAsJsonArray("industries")) {
                    JsonObject ind = i.getAsJsonObject();
                    Map<String, Object> n = (Map<String, Object>) node(ind.get("id").getAsInt(),
                            ind.get("name").getAsString(), leaves(ind));
                    n.put("classname", ind.get("name").getAsString());
                    child.add(n);
                }
            } else {
                child = leaves(cls);
            }
            body.add(map("labelclassid", cls.get("labelclassid").getAsInt(), "classname",
                    cls.get("classname").getAsString(), "child", child));
        }
        return body;
    }

    /** The system labels of a class or an industry, leaving out those the user has (when given). */
    private List<Object> labelsOf(int classOrIndustry, Data.User without, String nameKey) {
        List<Object> list = new ArrayList<>();
        for (JsonObject l : s.seed.labels.values()) {
            int id = l.get("labelid").getAsInt();
            boolean in = l.get("classId").getAsInt() == classOrIndustry || l.get("industryId").getAsInt() == classOrIndustry;
            if (in && (without == null || own(without, id, 1) == null)) {
                list.add(map("labelid", id, nameKey, l.get("labelname").getAsString()));
            }
        }
        return list;
    }

    private static Data.Label own(Data.User u, int id, int type) {
        for (Data.Label l : u.labels) {
            if (l.id == id && (type == 0 || l.type == type)) {
                return l;
            }
        }
        return null;
    }

    private static Data.Label find(Data.User u, int id, int type) {
        Data.Label l = own(u, id, type);
        l = l == null ? own(u, id, 0) : l;
        if (l == null) {
            throw no("标签不存在");
        }
        return l;
    }

    private static Data.Label custom(Data.User u) {
        for (Data.Label l : u.labels) {
            if (l.type == 2) {
                return l;
            }
        }
        return null;
    }

    private String className(Data.Label l) {
        if (l.type == 2) {
            return "自定义工作类别";
        }
        if (l.industryId != 0) {
            return s.seed.industries.get(l.industryId).get("name").getAsString();
        }
        for (JsonElement c : s.seed.classes()) {
            if (c.getAsJsonObject().get("labelclassid").getAsInt() == l.classId) {
                return c.getAsJsonObject().get("classname").getAsString();
            }
        }
        return "";
    }

    /** The user's label for a system label id, added when missing. */
    private Data.Label sysLabel(Data.User u, int sysId) {
        JsonObject seedLabel = s.seed.labels.get(sysId);
        if (seedLabel == null) {
            throw no("标签不存在");
        }
        Data.Label l = own(u, sysId, 1);
        if (l == null) {
            l = new Data.Label();
            l.id = sysId;
            l.type = 1;
            l.classId = seedLabel.get("classId").getAsInt();
            l.industryId = seedLabel.get("industryId").getAsInt();
            l.name = seedLabel.get("labelname").getAsString();
            u.labels.add(l);
        }
        return l;
    }

    /** A unit as the pricing dialogs send it: "1" or text with 天 is per day, else per hour. */
    private static int unit(String time) {
        return time.equals("1") || time.contains("天") ? 1 : 2;
    }

    private static String price(String p) {
        if (num(p) <= 0) {
            throw no("请填写正确的价格");
        }
        return plain(p);
    }

    private Object initIntent(Req r) {
        List<String[]> chosen = new ArrayList<>();
        for (String item : r.s("sysintent").split("@")) {
            String[] idTimePrice = item.split("-", 3);
            if (idTimePrice.length == 3) {
                chosen.add(idTimePrice);
            }
        }
        if (chosen.isEmpty() && r.s("customtitle").isEmpty()) {
            throw no("请选择至少一个标签");
        }
        // every price is checked before any label changes
        for (String[] c : chosen) {
            c[2] = price(c[2]);
        }
        String customPrice = r.s("customtitle").isEmpty() ? "" : price(r.s("customprice"));
        for (String[] c : chosen) {
            Data.Label l = sysLabel(r.user, (int) num(c[0]));
            l.labeltime = unit(c[1]);
            l.price = c[2];
        }
        if (!r.s("customtitle").isEmpty()) {
            Data.Label l = customLabel(r.user);
            l.name = r.s("customtitle");
            l.content = r.s("customcontent");
            l.labeltime = unit(r.s("customtype"));
            l.price = customPrice;
        }
        r.user.labelsSet = true;
        return done("标签设置成功");
    }

    private Data.Label customLabel(Data.User u) {
        Data.Label l = custom(u);
        if (l == null) {
            l = new Data.Label();
            l.id = s.next();
            l.type = 2;
            u.labels.add(l);
        }
        return l;
    }

    private Object editSysLabel(Req r) {
        // a new label comes with labelid "" and the chosen system label in labelclassid
        int sysId = r.i("labelid") != 0 ? r.i("labelid") : r.i("labelclassid");
        String price = price(r.s("labelprice"));
        Data.Label l = sysLabel(r.user, sysId);
        edit(l, r, price);
        return done("保存成功");
    }

    private Object editCustomLabel(Req r) {
        String name = need(r, "labelname", "标签名称不能为空");
        String price = price(r.s("labelprice"));
        Data.Label l = customLabel(r.user);
        l.name = name;
        edit(l, r, price);
        return done("保存成功");
    }

    private static void edit(Data.Label l, Req r, String price) {
        l.price = price;
        l.labeltime = r.s("labeltime").equals("1") ? 1 : 2;
        l.mintime = Math.max(1, r.i("mintime"));
        l.content = r.s("labelcontent");
    }

    private Object myIntents(Req r) {
        Data.User u = r.user;
        List<Object> body = new ArrayList<>();
        for (JsonElement c : s.seed.classes()) {
            int classId = c.getAsJsonObject().get("labelclassid").getAsInt();
            List<Object> child = new ArrayList<>();
            int start = 2;
            for (Data.Label l : u.labels) {
                if (l.type == 1 && l.classId == classId) {
                    List<Object> third = new ArrayList<>();
                    if (classId == INDUSTRY_CLASS) {
                        third.add(map("labelid", l.id, "labelname", l.name, "childname", l.name,
                                "labeltype", 1, "start", l.start));
                    }
                    child.add(map("labelid", l.id, "labelname", l.name, "childname", l.name, "labeltype", 1,
                            "start", l.start, "labelclassid", l.industryId != 0 ? l.industryId : classId,
                            "classname", className(l), "child", third));
                    start = l.start == 1 ? 1 : start;
                }
            }
            body.add(map("labelclassid", classId, "classname", c.getAsJsonObject().get("classname").getAsString(),
                    "allStatus", u.allStatus, "start", start, "labelid", 0, "labeltype", 1, "child", child));
        }
        Data.Label own = custom(u);
        body.add(map("labelclassid", 0, "classname", "自定义工作类别", "allStatus", u.allStatus,
                "start", own == null ? 2 : own.start, "labelid", own == null ? 0 : own.id,
                "labelname", own == null ? "" : own.name, "labeltype", 2, "child", new ArrayList<>()));
        return ok(body);
    }

    /** uptype "all" (every label and taking orders at all), "2" (a class; 0 = custom), "1" (a label). */
    private Object updateState(Req r) {
        int state = r.i("state");
        if (state != 1 && state != 2) {
            throw no("状态错误");
        }
        String type = r.s("uptype");
        for (Data.Label l : r.user.labels) {
            boolean hit = type.equals("all") || type.equals("2") && l.classId == r.i("labelid")
                    || type.equals("1") && l.id == r.i("labelid");
            if (hit) {
                l.start = state;
            }
        }
        if (type.equals("all")) {
            r.user.allStatus = state;
        }
        return done(state == 1 ? "已开启" : "已关闭");
    }

    // ---- talent lists

    private boolean blocked(Data.User me, Data.User u) {
        return me.blacks.containsValue(u.id) || u.blacks.containsValue(me.id);
    }

    /** Users offering labels, not blacklisted either way, matching the search text if any; online first. */
    private List<Data.User> talents(Req r, String search) {
        List<Data.User> all = new ArrayList<>();
        for (Data.User u : s.users.values()) {
            if (!u.labels.isEmpty() && !blocked(r.user, u) && (search.isEmpty() || matches(u, search))) {
                all.add(u);
            }
        }
        all.sort(Comparator.comparing((Data.User u) -> online(u) ? 0 : 1).thenComparing(u -> -u.lastActive));
        return all;
    }

    private boolean matches(Data.User u, String text) {
        if (u.nickname.contains(text) || number(u).contains(text)) {
            return true;
        }
        for (Data.Label l : u.labels) {
            if (l.name.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static double distance(Data.User u, Req r) {
        double km = km(u, r.s("long"), r.s("lat"));
        return km < 0 ? Double.MAX_VALUE : km;
    }

    private Object classWorkList(Req r) {
        int classId = r.i("labelclassid"), labelId = r.i("labelid"), time = r.i("time");
        String sex = r.s("sex");
        List<Data.User> all = new ArrayList<>();
        for (Data.User u : talents(r, r.s("search"))) {
            double age = num(u.age);
            boolean ok = sex.isEmpty() || sex.equals("" + u.sex);
            ok &= r.s("minage").isEmpty() || !u.age.isEmpty() && age >= r.d("minage");
            ok &= r.s("maxage").isEmpty() || !u.age.isEmpty() && age <= r.d("maxage");
            ok &= time < 1 || time > 4 || System.currentTimeMillis() - u.created <= SIGNED_UP_DAYS[time] * 86400000L;
            if (ok && !offered(u, classId, labelId).isEmpty()) {
                all.add(u);
            }
        }
        if (r.s("distance").equals("1")) {
            all.sort(Comparator.comparing(u -> distance(u, r)));
        }
        List<Object> rows = new ArrayList<>();
        for (Data.User u : all) {
            rows.add(row(u, r, offered(u, classId, labelId)));
        }
        return page(rows, r.i("pageno"));
    }

    /** The labels switched on in the class (or industry) and with the label id, where given; with neither, all when none is on. */
    private static List<Data.Label> offered(Data.User u, int classId, int labelId) {
        List<Data.Label> list = new ArrayList<>();
        for (Data.Label l : u.labels) {
            boolean inClass = classId == 0 || l.classId == classId || l.industryId == classId;
            if (l.start == 1 && inClass && (labelId == 0 || l.id == labelId)) {
                list.add(l);
            }
        }
        return classId == 0 && labelId == 0 && list.isEmpty() ? u.labels : list;
    }

    private List<Object> rows(List<Data.User> users, Req r) {
        List<Object> rows = new ArrayList<>();
        for (Data.User u : users) {
            rows.add(row(u, r, offered(u, 0, 0)));
        }
        return rows;
    }

    /** What a talent row shares with the talent's page (DaRenBean's row extends UserHeadBean's body). */
    private Map<String, Object> head(Data.User u, Req r) {
        return map("headurl", u.headurl, "nickname", u.nickname, "online", online(u) ? 1 : 0, "range", range(u, r),
                "score", s.score(u), "age", map("value", u.age, "corlor", u.sex == 1 ? 1 : 2),
                "height", map("value", u.height), "weight", map("value", u.weight),
                "education", map("value", u.education), "authname", map("value", "实名认证", "corlor", approved(u, 2) ? 1 : 66));
    }

    /** The talent row of DaRenBean. */
    private Map<String, Object> row(Data.User u, Req r, List<Data.Label> labels) {
        StringBuilder names = new StringBuilder();
        Data.Label cheapest = null;
        for (Data.Label l : labels) {
            names.append(names.length() == 0 ? "" : " ").append(l.name);
            cheapest = cheapest == null || num(l.price) < num(cheapest.price) ? l : cheapest;
        }
        Map<String, Object> row = head(u, r);
        row.putAll(map("type", 1, "listid", u.id, "remarkName", remark(r.user, u), "labelname", names.toString(),
                "pricestart", cheapest == null ? "" : cheapest.price + (cheapest.labeltime == 1 ? "元/天起" : "元/小时起"),
                "space_time_desc", lastActive(u)));
        return row;
    }

    private static String lastActive(Data.User u) {
        return u.lastActive == 0 ? "0" : ago(u.lastActive);
    }

    private static String ago(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前"
                : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前";
    }

    static String number(Data.User u) {
        return "YS" + (100000 + u.id);
    }

    // ---- a talent's details

    private Object detailsTop(Req r) {
        Data.User u = s.user(r.i("listid")), me = r.user;
        if (u != me) {
            u.visitors.remove(me.id);
            u.visitors.put(me.id, System.currentTimeMillis());
        }
        int followers = 0, accepted = 0, refused = 0, complained = 0, auths = u.phone.isEmpty() ? 0 : 1;
        for (Data.User each : s.users.values()) {
            followers += each.follows.contains(u.id) ? 1 : 0;
        }
        for (Data.Order o : s.orders.values()) {
            if (o.seller == u.id) {
                accepted += o.status == Data.Order.ACCEPTED || o.status == Data.Order.FINISHED ? 1 : 0;
                refused += o.status == Data.Order.REFUSED ? 1 : 0;
            }
        }
        for (Data.Complaint c : s.complaints) {
            complained += c.against == u.id ? 1 : 0;
        }
        for (Data.Auth a : u.auths.values()) {
            auths += a.status == 1 ? 1 : 0;
        }
        boolean industry = false;
        for (Data.Label l : u.labels) {
            industry |= l.classId == INDUSTRY_CLASS;
        }
        Map<String, Object> body = head(u, r);
        body.putAll(map("curruserid", "" + u.id, "phone_no", u.phone, "ismr", followers >= 10 ? 1 : 0,
                "ishydl", industry ? 1 : 0, "isfollow", me.follows.contains(u.id) ? 1 : 0,
                "shareurl", s.origin() + "/share/user/" + u.id, "qrcode", s.origin() + "/share/qrcode/" + u.id,
                "img", Accounts.photos(u), "viedo", Accounts.videos(u),
                "creditrating", Math.max(0, 100 - 10 * complained), "authlevel", auths, "follownum", followers,
                "visitornum", u.visitors.size(), "job_position", u.jobPosition, "usernumber", number(u),
                "currStatus", online(u) ? "在线" : "离线",
                "monorate", "  接单率" + (accepted + refused == 0 ? 100 : 100 * accepted / (accepted + refused)) + "%",
                "usersign", u.usersign, "major", map("value", u.major), "marriage", map("value", u.marriage),
                "zodiac", map("value", u.zodiac), "driver", map("value", approved(u, 8) ? "驾照已认证" : "")));
        return ok(body);
    }

    private Object detailsSelf(Req r) {
        Data.User u = s.user(r.i("listid"));
        StringBuilder names = new StringBuilder(), contents = new StringBuilder();
        for (Data.Label l : u.labels) {
            if (l.start == 1) {
                names.append(names.length() == 0 ? "" : "@").append(l.name);
                contents.append(contents.length() == 0 ? "" : "#").append(l.name).append("：").append(l.content);
            }
        }
        return ok(map("selfinfo", u.selfinfo, "specialty", u.specialty, "job_class", u.jobClass,
                "job_position", u.jobPosition, "workunit", u.workunit, "home_address", u.homeAddress,
                "joblive", Accounts.jobs(u), "labelname", names.toString(), "labelcontent", contents.toString()));
    }

    /** FriendList: phone contacts ("phone@@name##…") who have an account and are not followed yet. */
    private Object friends(Req r) {
        List<Object> body = new ArrayList<>();
        for (String contact : r.s("phonenoStr").split("##")) {
            String[] phoneName = contact.split("@@", 2);
            String phone = phoneName[0].replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", "");
            for (Data.User u : s.users.values()) {
                if (!phone.isEmpty() && u.phone.equals(phone) && u != r.user && !r.user.follows.contains(u.id)) {
                    body.add(map("userid", u.id, "nickname", u.nickname, "phonename",
                            phoneName.length > 1 ? phoneName[1] : "", "headurl", u.headurl));
                }
            }
        }
        return ok(body);
    }
}

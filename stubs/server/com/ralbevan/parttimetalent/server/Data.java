// Stands in for the app's HTTP API server: the state it keeps (plain public fields a test can read)
// and the seed data (seed.json) for what the app only reads.
package com.ralbevan.parttimetalent.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Data {

    public static class User {
        public int id;
        public String phone = "", password = "", payPwd = "", token = "";
        public String nickname = "", headurl = "", zodiac = "", birth = "", age = "", usersign = "";
        public String selfinfo = "", specialty = "", marriage = "", height = "", weight = "";
        public String education = "", major = "";
        // house area, housing, monthly income, car (the app's labels for these keys)
        public String workunit = "", jobPosition = "", jobClass = "", homeAddress = "";
        public int sex; // 0 unset, 1 male, 2 female
        public boolean basicSet, labelsSet, payPwdGrant;
        public int allStatus = 1; // 1 takes orders, 2 hidden
        public List<String> photos = new ArrayList<>();
        public List<String[]> videos = new ArrayList<>(); // {url, cover}
        public String lng = "", lat = "", city = "";
        public long lastActive, created = System.currentTimeMillis();
        public Map<String, String> thirdIds = new HashMap<>(); // open id -> lg_status
        public Set<Integer> follows = new LinkedHashSet<>();
        public Map<Integer, Long> visitors = new LinkedHashMap<>(); // visitor id -> last visit, latest last
        public Map<Integer, Integer> blacks = new LinkedHashMap<>(); // bid -> user id
        public Map<Integer, String> remarks = new HashMap<>();
        public Map<Integer, Account> accounts = new HashMap<>(); // 1 bank, 2 Alipay, 3 WeChat
        public Map<Integer, Auth> auths = new HashMap<>(); // by authType
        public List<Job> jobs = new ArrayList<>();
        public List<Label> labels = new ArrayList<>();
        public double balance, wages, extend;
        public int inviterId;
        public String salesArea = "";
    }

    public static class Label {
        public int id; // the system label id, or an own id for the custom label
        public int type; // 1 system, 2 custom
        public int classId, industryId;
        public String name = "", price = "", content = "";
        public int labeltime = 2, mintime = 1, start = 1; // labeltime 1 per day, 2 per hour; start 1 on, 2 off
    }

    public static class Account {
        public int id;
        public String value1 = "", value2 = "", value3 = "";
    }

    public static class Auth {
        public int status = 3; // 1 approved, 2 rejected, 3 under review
        public String title1 = "", title2 = "", img1 = "", img2 = "", reason = "";
    }

    public static class Job {
        public int id;
        public String start = "", end = "", info = "";
    }

    public static class Order {
        public static final int UNPAID = 0, WAITING = 1, ACCEPTED = 2, FINISHED = 3, REFUSED = 4, CANCELLED = 5;
        public static final String[] TEXT = {"待付款", "待接单", "已接受", "已完成", "已拒绝", "已取消"};
        public int id, buyer, seller, labelid, labeltype, timetype, selectnum, paytype, status;
        public String orderno = "", labelname = "", tradeNo = "", area = "", reason = "";
        public String startdate = "", starttime = "", enddate = "", endtime = "";
        public double price, reward, total;
        public long created, paidAt, endAt;
        public boolean buyerDeleted, sellerDeleted, buyerEvaluated, sellerEvaluated;
        public boolean buyerComplained, sellerComplained;
    }

    public static class Payment {
        public String tradeNo, kind; // kind: "order", "reward", "auth"
        public int userId, orderId, paytype;
        public double amount;
        public boolean paid;
    }

    public static class Post {
        public int id, userId, number, worksex, timetype, yxtime;
        public String title = "", area = "", labelid = "", desc = "", lng = "", lat = "", price = "", city = "";
        public long created;
        public Map<Integer, Long> signups = new LinkedHashMap<>();
    }

    public static class Message {
        public int id, userId, type; // 1 system, 2 order, 3 trade
        public String info = "";
        public long time;
        public boolean read;
    }

    public static class Capital {
        public int id, userId, kind; // 1 income, 2 expense
        public String capType = "", cdesc = "", area = "", orderno = "", tradestatus = "", paytype = "";
        public double amount;
        public long time;
    }

    public static class Evaluation {
        public int orderId, from, to, score;
        public String content = "";
        public long time;
    }

    public static class Complaint {
        public int from, against, orderId;
        public String title = "", content = "", img = "", reasons = "";
    }

    public static class Upload {
        public String contentType;
        public byte[] bytes;
    }

    /** seed.json: the label tree, help topics, carousel, version, texts, text labels, rewards and service phone. */
    public static class Seed {
        public final JsonObject json;
        /** system label id -> {labelid, labelname, classId, industryId} */
        public final Map<Integer, JsonObject> labels = new LinkedHashMap<>();
        /** industry id -> industry object (name, labels) */
        public final Map<Integer, JsonObject> industries = new LinkedHashMap<>();

        Seed() {
            json = JsonParser.parseReader(new InputStreamReader(
                    Seed.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement c : json.getAsJsonArray("classes")) {
                JsonObject cls = c.getAsJsonObject();
                int classId = cls.get("labelclassid").getAsInt();
                if (cls.has("labels")) {
                    index(cls.getAsJsonArray("labels"), classId, 0);
                }
                if (cls.has("industries")) {
                    for (JsonElement i : cls.getAsJsonArray("industries")) {
                        JsonObject ind = i.getAsJsonObject();
                        industries.put(ind.get("id").getAsInt(), ind);
                        index(ind.getAsJsonArray("labels"), classId, ind.get("id").getAsInt());
                    }
                }
            }
        }

        private void index(JsonArray list, int classId, int industryId) {
            for (JsonElement l : list) {
                JsonObject label = l.getAsJsonObject();
                label.addProperty("classId", classId);
                label.addProperty("industryId", industryId);
                labels.put(label.get("labelid").getAsInt(), label);
            }
        }

        public JsonArray classes() {
            return json.getAsJsonArray("classes");
        }

        public String text(String key) {
            return json.getAsJsonObject("texts").get(key).getAsString();
        }
    }
}

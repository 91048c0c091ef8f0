// Stands in for the app's HTTP API server: every /index.php/<Name> path the app calls, answered
// in-process on 127.0.0.1 from in-memory state (JDK HttpServer, Gson); uploads are served back.
package com.ralbevan.parttimetalent.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Route {
        Object handle(Req r);
    }

    /** Ends a handler with an error reply. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: params from the query and the form body, uploaded files, the signed-in user. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Data.Upload> files = new LinkedHashMap<>();
        Data.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String key) {
            return (int) num(s(key));
        }

        double d(String key) {
            return num(s(key));
        }
    }

    public final Data.Seed seed = new Data.Seed();
    public final Map<Integer, Data.User> users = new LinkedHashMap<>();
    public final Map<Integer, Data.Order> orders = new LinkedHashMap<>();
    public final Map<String, Data.Payment> payments = new LinkedHashMap<>();
    public final Map<Integer, Data.Post> posts = new LinkedHashMap<>();
    public final List<Data.Message> messages = new ArrayList<>();
    public final List<Data.Capital> capitals = new ArrayList<>();
    public final List<Data.Evaluation> evaluations = new ArrayList<>();
    public final List<Data.Complaint> complaints = new ArrayList<>();
    /** SMS codes by phone + "#" + purpose (the MobileCode status); logged, never sent. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Uploaded files by the path they are served at. */
    public final Map<String, Data.Upload> uploads = new LinkedHashMap<>();
    /** GetapiToken: device number -> {apitoken, clientid}. */
    public final Map<String, Object[]> apiTokens = new LinkedHashMap<>();

    final Random random = new Random();
    private final Map<String, Route> routes = new HashMap<>();
    final Orders orderApi;
    private HttpServer http;
    private int nextId = 1;

    ApiServer() {
        new Accounts(this);
        new Talents(this);
        orderApi = new Orders(this);
        new Posts(this);
        on("UploadImage", true, r -> upload(r, "images", "imageurl"));
        on("UploadViedo", true, r -> upload(r, "viedo", "viedourl"));
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        System.out.println("[api] stand-in at " + s.origin());
        return s;
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what a test (or a try) may call

    /** The last SMS code sent to the phone, for any purpose. */
    public synchronized String smsCode(String phone) {
        String code = null;
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(phone + "#")) {
                code = e.getValue();
            }
        }
        return code;
    }

    public synchronized String smsCode(String phone, int purpose) {
        return smsCodes.get(phone + "#" + purpose);
    }

    /** A user who has finished signing up (password, basic info and labels set), as a try starts from. */
    public synchronized Data.User user(String phone, String password, String nickname, int sex) {
        Data.User u = new Data.User();
        u.id = next();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        u.sex = sex;
        u.basicSet = true;
        u.labelsSet = true;
        users.put(u.id, u);
        return u;
    }

    /** The pay service's notice that the trade (an order, a reward or the Alipay certification) is paid. */
    public synchronized boolean payNotice(String tradeNo) {
        Data.Payment p = payments.get(tradeNo);
        if (p == null || p.paid) {
            return false;
        }
        orderApi.paid(p);
        return true;
    }

    /** The review of a submitted certification: approved, or rejected with a reason. */
    public synchronized void reviewAuth(int userId, int authType, boolean approved, String reason) {
        Data.Auth a = users.get(userId).auths.get(authType);
        a.status = approved ? 1 : 2;
        a.reason = approved ? "" : reason;
        message(userId, 1, "您的认证" + (approved ? "已通过" : "未通过：" + reason));
    }

    // ---- routing

    void on(String name, boolean needsUser, Route route) {
        routes.put(name.toLowerCase(Locale.ROOT), !needsUser ? route
                : r -> r.user == null ? reply(401, "登录已失效，请重新登录", null) : route.handle(r));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("http".equals(ex.getRequestHeaders().getFirst("X-Forwarded-Proto"))) {
                send(ex, 403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/index.php/")) {
                api(ex, path.substring("/index.php/".length()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", placeholder(path.substring(5, path.length() - 4)));
            } else if (path.equals("/help")) {
                help(ex, -1);
            } else if (path.startsWith("/help/")) {
                help(ex, (int) num(path.substring(6)));
            } else {
                Data.Upload u;
                synchronized (this) {
                    u = uploads.get(path);
                }
                if (u == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, u.contentType, u.bytes);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void api(HttpExchange ex, String name) throws IOException {
        Route route = routes.get(name.toLowerCase(Locale.ROOT));
        Req r = new Req();
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        }
        if (route == null) {
            System.out.println("[api] " + name + " -> HTTP 404");
            send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> reply;
        synchronized (this) {
            orderApi.settle();
            Data.User u = users.get(r.i("userid"));
            r.user = u != null && !u.token.isEmpty() && u.token.equals(r.s("user_token")) ? u : null;
            try {
                reply = (Map<String, Object>) route.handle(r);
            } catch (Fail f) {
                reply = reply(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = reply(500, "服务器错误", null);
            }
            if (r.user != null) {
                r.user.lastActive = System.currentTimeMillis();
            }
        }
        System.out.println("[api] " + ex.getRequestMethod() + " " + name + " " + forLog(r) + " -> "
                + reply.get("code") + " " + reply.get("result"));
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String forLog(Req r) {
        Map<String, String> shown = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if (!k.equals("apitoken") && !k.equals("clientid") && !k.equals("user_token")) {
                String v = e.getValue();
                shown.put(k, v.length() > 40 ? v.substring(0, 40) + "…" : v);
            }
        }
        for (Map.Entry<String, Data.Upload> e : r.files.entrySet()) {
            shown.put(e.getKey(), "<" + e.getValue().bytes.length + " bytes>");
        }
        return shown.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(Map<String, String> into, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file == null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Data.Upload u = new Data.Upload();
                Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                u.contentType = m.find() ? m.group(1).trim() : "application/octet-stream";
                u.bytes = data;
                r.files.put(name, u);
                r.p.put(name, file);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A solid square of the colour named in hex: the seed's icons and carousel pictures. */
    private static byte[] placeholder(String hex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color((int) Long.parseLong(hex.matches("[0-9a-fA-F]{6}") ? hex : "9e9e9e", 16)).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A help topic as a plain page; index -1: the platform's help page, every topic on it. */
    private void help(HttpExchange ex, int index) throws IOException {
        JsonArray topics = seed.json.getAsJsonArray("help");
        if (index < -1 || index >= topics.size()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder page = new StringBuilder("<html><body>");
        for (int i = 0; i < topics.size(); i++) {
            JsonObject t = topics.get(i).getAsJsonObject();
            if (index == -1 || index == i) {
                page.append("<h3>").append(t.get("helptitle").getAsString()).append("</h3><p>")
                        .append(t.get("content").getAsString()).append("</p>");
            }
        }
        send(ex, 200, "text/html;charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** UploadImage / UploadViedo: keeps the file and answers the URL it is served at. */
    private Object upload(Req r, String field, String key) {
        Data.Upload u = r.files.get(field);
        if (u == null || u.bytes.length == 0) {
            throw no("请选择文件");
        }
        String file = r.p.get(field);
        int dot = file.lastIndexOf('.');
        String path = "/uploads/" + (r.s("type").isEmpty() ? field : r.s("type")) + "/" + next()
                + (dot < 0 ? "" : file.substring(dot));
        uploads.put(path, u);
        return reply(200, "上传成功", map(key, origin() + path));
    }

    // ---- helpers shared by the handlers

    int next() {
        return nextId++;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> reply(int code, String result, Object body) {
        return map("code", code, "result", result, "body", body);
    }

    static Map<String, Object> ok(Object body) {
        return reply(200, "请求成功", body);
    }

    static Map<String, Object> done(String result) {
        return reply(200, result, null);
    }

    static Fail no(String message) {
        return new Fail(201, message);
    }

    /** The whole list; 205 with an empty list when there is nothing. */
    static Map<String, Object> list(List<?> all) {
        return all.isEmpty() ? reply(205, "暂无数据", all) : ok(all);
    }

    /** One page (PAGE rows) of the list; 205 with an empty list past the end. */
    static Map<String, Object> page(List<?> all, int pageno) {
        int from = (Math.max(pageno, 1) - 1) * PAGE;
        if (from >= all.size()) {
            return reply(205, "暂无更多数据", new ArrayList<>());
        }
        return ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE))));
    }

    static double num(String s) {
        Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s == null ? "" : s);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    /** "170.0" -> "170"; 0 -> "" (not given). */
    static String plain(String s) {
        double d = num(s);
        return d == 0 ? "" : d == Math.rint(d) ? "" + (long) d : "" + d;
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Seed paths ("/img/…") as URLs on this server. */
    String url(String path) {
        return path.startsWith("/") ? origin() + path : path;
    }

    Data.User user(int id) {
        Data.User u = users.get(id);
        if (u == null) {
            throw no("用户不存在");
        }
        return u;
    }

    void message(int userId, int type, String info) {
        Data.Message m = new Data.Message();
        m.id = next();
        m.userId = userId;
        m.type = type;
        m.info = info;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    /** A wallet record; kind 1 income, 2 expense. The balance is moved by the caller. */
    void capital(int userId, int kind, String capType, String cdesc, String area, double amount,
                 String orderno, String tradestatus, String paytype) {
        Data.Capital c = new Data.Capital();
        c.id = next();
        c.userId = userId;
        c.kind = kind;
        c.capType = capType;
        c.cdesc = cdesc;
        c.area = area;
        c.amount = amount;
        c.orderno = orderno;
        c.tradestatus = tradestatus;
        c.paytype = paytype;
        c.time = System.currentTimeMillis();
        capitals.add(c);
        message(userId, 3, cdesc + " " + (kind == 1 ? "+" : "-") + money(amount) + "元");
    }

    static boolean online(Data.User u) {
        return u.allStatus == 1 && !u.token.isEmpty();
    }

    static String remark(Data.User me, Data.User other) {
        return me.remarks.getOrDefault(other.id, "");
    }

    static boolean approved(Data.User u, int authType) {
        Data.Auth a = u.auths.get(authType);
        return a != null && a.status == 1;
    }

    /** The user's average rating received; 5.0 before any. */
    String score(Data.User u) {
        int n = 0, sum = 0;
        for (Data.Evaluation e : evaluations) {
            if (e.to == u.id) {
                n++;
                sum += e.score;
            }
        }
        return n == 0 ? "5.0" : String.format(Locale.ROOT, "%.1f", sum / (double) n);
    }

    /** Kilometres from the sent position to the user's last one; -1 when either is unknown. */
    static double km(Data.User u, String lng, String lat) {
        return km(u.lng, u.lat, lng, lat);
    }

    static double km(String lng1, String lat1, String lng, String lat) {
        if (lng1.isEmpty() || lng.isEmpty() || lat.isEmpty()) {
            return -1;
        }
        double la1 = Math.toRadians(num(lat)), la2 = Math.toRadians(num(lat1));
        double dLa = la2 - la1, dLo = Math.toRadians(num(lng1) - num(lng));
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String range(Data.User u, Req r) {
        return range(km(u, r.s("long"), r.s("lat")));
    }

    static String range(double km) {
        return km < 0 ? "未知" : km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }
}

// Stands in for the app's HTTP API server: SMS codes, accounts and logins, profiles, work
// experience, certifications, payout accounts, device tokens and positions.
package com.ralbevan.parttimetalent.server;

import com.ralbevan.parttimetalent.server.ApiServer.Req;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.ralbevan.parttimetalent.server.ApiServer.done;
import static com.ralbevan.parttimetalent.server.ApiServer.list;
import static com.ralbevan.parttimetalent.server.ApiServer.map;
import static com.ralbevan.parttimetalent.server.ApiServer.no;
import static com.ralbevan.parttimetalent.server.ApiServer.ok;
import static com.ralbevan.parttimetalent.server.ApiServer.plain;
import static com.ralbevan.parttimetalent.server.ApiServer.reply;

class Accounts {
    /** MobileCode status: what a code is for. */
    static final int REGISTER = 1, CHANGE_PHONE = 2, FORGOT = 3, BIND = 4, PAY_PWD = 5;
    /** UserLogin lg_status of the WeChat and Weibo sign-ins (phone login sends "1"). */
    static final String LG_WECHAT = "2", LG_WEIBO = "4";
    static final String[] AUTH_TEXT = {"", "已认证", "认证失败", "审核中", "未认证"};

    private final ApiServer s;
    /** Third-party open ids answered 206, with their lg_status, until BindUserPhone. */
    private final Map<String, String> unbound = new HashMap<>();

    Accounts(ApiServer s) {
        this.s = s;
        s.on("MobileCode", false, this::mobileCode);
        s.on("RegUser", false, this::register);
        s.on("UserLogin", false, this::login);
        s.on("BindUserPhone", false, this::bindPhone);
        s.on("ForgetPas", false, this::forgotPassword);
        s.on("CheckCode", true, this::checkCode);
        s.on("setUserPas", true, r -> {
            r.user.password = password(r);
            return done("密码设置成功");
        });
        s.on("SetPayPwd", true, this::setPayPassword);
        s.on("SetUserPhone", true, this::setPhone);
        s.on("UserOut", true, r -> {
            r.user.token = "";
            return done("退出成功");
        });
        s.on("InitUserBasic", true, this::initBasic);
        s.on("setuUserInfo", true, this::setInfo);
        s.on("SubUserBasic", true, this::subBasic);
        s.on("SubUserJob", true, r -> {
            r.user.workunit = r.s("workunit");
            r.user.jobPosition = r.s("job_position");
            r.user.jobClass = r.s("job_class");
            r.user.homeAddress = r.s("home_address");
            return done("保存成功");
        });
        s.on("SubUserSelf", true, this::subSelf);
        s.on("MyBasicInfo", true, this::basicInfo);
        s.on("MyJobInfo", true, r -> ok(map("workunit", r.user.workunit, "job_position", r.user.jobPosition,
                "job_class", r.user.jobClass, "home_address", r.user.homeAddress)));
        s.on("MySelfInfo", true, r -> ok(map("selfinfo", r.user.selfinfo, "img", photos(r.user),
                "viedo", videos(r.user))));
        s.on("AddJob", true, this::addJob);
        s.on("JobList", true, r -> list(jobs(r.user)));
        s.on("JobDel", true, r -> {
            if (!r.user.jobs.removeIf(j -> j.id == r.i("jobid"))) {
                throw no("记录不存在");
            }
            return done("删除成功");
        });
        s.on("MyPosition", true, r -> {
            r.user.lng = r.s("long");
            r.user.lat = r.s("lat");
            r.user.city = r.s("city");
            return done("位置已更新");
        });
        s.on("GetapiToken", false, this::apiToken);
        s.on("SubAuthData", true, this::subAuth);
        s.on("MyAuthCore", true, this::authCore);
        s.on("EditAccount", true, this::editAccount);
        s.on("GetAccount", true, r -> {
            Data.Account a = r.user.accounts.get(r.i("accounttype"));
            if (a == null) {
                return reply(205, "暂未设置该账户", null);
            }
            return ok(map("value1", a.value1, "value2", a.value2, "value3", a.value3, "acountid", a.id));
        });
    }

    static String need(Req r, String key, String message) {
        String v = r.s(key);
        if (v.isEmpty()) {
            throw no(message);
        }
        return v;
    }

    private Data.User byPhone(String phone) {
        for (Data.User u : s.users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private Data.User byThird(String openId) {
        for (Data.User u : s.users.values()) {
            if (u.thirdIds.containsKey(openId)) {
                return u;
            }
        }
        return null;
    }

    /** A password the login takes (the app's CheckUtil rule): 6 to 18 letters and digits, at least one of each. */
    private static String password(Req r) {
        String password = need(r, "password", "密码不能为空");
        if (!password.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,18}")) {
            throw no("用户密码6-18位数字和字母组合");
        }
        return password;
    }

    /** The password of RegUser and ForgetPas, typed twice. */
    private static String newPassword(Req r) {
        String password = password(r);
        if (!password.equals(r.s("repassword"))) {
            throw no("两次密码不一致");
        }
        return password;
    }

    /** Takes the code if it is the one sent to the phone for the purpose (each code works once). */
    private boolean takeCode(String phone, int purpose, String code) {
        String key = phone + "#" + purpose;
        if (!code.isEmpty() && code.equals(s.smsCodes.get(key))) {
            s.smsCodes.remove(key);
            return true;
        }
        return false;
    }

    private Object mobileCode(Req r) {
        String phone = r.s("phone_no");
        int purpose = r.i("status");
        if (!phone.matches("1\\d{10}")) {
            throw no("请输入正确手机号码");
        }
        Data.User u = byPhone(phone);
        if (purpose == REGISTER && u != null) {
            throw no("该手机号已注册");
        }
        if ((purpose == CHANGE_PHONE || purpose == FORGOT || purpose == PAY_PWD) && u == null) {
            throw no("该手机号未注册");
        }
        if (purpose < REGISTER || purpose > PAY_PWD) {
            throw no("验证码类型错误");
        }
        String code = String.format(Locale.ROOT, "%06d", s.random.nextInt(1000000));
        s.smsCodes.remove(phone + "#" + purpose);
        s.smsCodes.put(phone + "#" + purpose, code);
        // Nothing is sent to the phone, so the code has to be read from this console line.
        System.out.println("[api] SMS to " + phone + " (purpose " + purpose + "): " + code);
        return done("验证码已发送");
    }

    private Object register(Req r) {
        String phone = r.s("phone_no");
        String password = newPassword(r);
        if (byPhone(phone) != null) {
            throw no("该手机号已注册");
        }
        if (!takeCode(phone, REGISTER, r.s("codeno"))) {
            throw no("验证码错误");
        }
        Data.User u = newUser(phone);
        u.password = password;
        return done("注册成功");
    }

    private Data.User newUser(String phone) {
        Data.User u = new Data.User();
        u.id = s.next();
        u.phone = phone;
        s.users.put(u.id, u);
        s.message(u.id, 1, "欢迎加入约神，完善资料和工作标签后即可接单");
        return u;
    }

    private Object login(Req r) {
        String lg = r.s("lg_status");
        Data.User u;
        if (lg.isEmpty() || lg.equals("1")) {
            u = byPhone(r.s("phone_no"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.s("password"))) {
                throw no("手机号或密码错误");
            }
        } else {
            String third = need(r, "third_no", "第三方登录失败");
            u = byThird(third);
            if (u == null) {
                unbound.put(third, lg);
                return reply(206, "请先绑定手机号", null);
            }
            if (u.headurl.isEmpty()) {
                u.headurl = r.s("headurl");
            }
            if (u.nickname.isEmpty()) {
                u.nickname = r.s("nickname");
            }
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        return reply(200, "登录成功", map("userid", u.id, "user_token", u.token, "headurl", u.headurl,
                "nickname", u.nickname, "zodiac", u.zodiac, "phone_no", u.phone,
                "password", u.password.isEmpty() ? 2 : 1, "setsex", u.basicSet ? 1 : 2,
                "intent", u.labelsSet ? 1 : 2, "sex", u.sex));
    }

    private Object bindPhone(Req r) {
        String phone = r.s("phone_no");
        String third = need(r, "third_no", "第三方账号不能为空");
        if (byThird(third) != null) {
            throw no("该账号已绑定手机号");
        }
        if (!takeCode(phone, BIND, r.s("codeno"))) {
            throw no("验证码错误");
        }
        Data.User u = byPhone(phone);
        if (u == null) {
            u = newUser(phone);
        }
        String lg = unbound.remove(third);
        u.thirdIds.put(third, lg == null ? "" : lg);
        return done("绑定成功");
    }

    private Object forgotPassword(Req r) {
        Data.User u = byPhone(r.s("phone_no"));
        String password = newPassword(r);
        if (u == null || !takeCode(u.phone, FORGOT, r.s("codeno"))) {
            throw no("验证码错误");
        }
        u.password = password;
        return done("密码已重置");
    }

    /** The code for a new pay password (it allows SetPayPwd once) or for changing the phone. */
    private Object checkCode(Req r) {
        String phone = r.s("phone_no");
        if (!phone.equals(r.user.phone)) {
            throw no("手机号与账号不符");
        }
        if (takeCode(phone, PAY_PWD, r.s("codeno"))) {
            r.user.payPwdGrant = true;
        } else if (!takeCode(phone, CHANGE_PHONE, r.s("codeno"))) {
            throw no("验证码错误");
        }
        return done("验证成功");
    }

    /** The new phone, with the code sent to it (MobileCode status 4). */
    private Object setPhone(Req r) {
        String phone = r.s("phone_no");
        Data.User other = byPhone(phone);
        if (other != null && other != r.user) {
            throw no("该手机号已注册");
        }
        if (!takeCode(phone, BIND, r.s("codeno"))) {
            throw no("验证码错误");
        }
        r.user.phone = phone;
        return done("手机号修改成功");
    }

    private Object setPayPassword(Req r) {
        String pwd = r.s("paypwd");
        if (!pwd.matches("\\d{6}")) {
            throw no("支付密码为6位数字");
        }
        if (!r.user.payPwdGrant) {
            throw no("请先验证手机号");
        }
        r.user.payPwd = pwd;
        r.user.payPwdGrant = false;
        return done("支付密码设置成功");
    }

    private Object initBasic(Req r) {
        Data.User u = r.user;
        String sex = r.s("sex");
        u.sex = sex.equals("1") || sex.equals("男") ? 1 : sex.equals("2") || sex.equals("女") ? 2 : 0;
        if (u.sex == 0) {
            throw no("请选择性别");
        }
        u.nickname = need(r, "nickname", "昵称不能为空");
        u.headurl = need(r, "headurl", "请先上传头像");
        u.birth = need(r, "birth", "请先选择年龄");
        u.zodiac = r.s("zodiac");
        String[] ymd = u.birth.split("\\D+");
        try {
            u.age = "" + Period.between(LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
                    Integer.parseInt(ymd[2])), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            throw no("生日格式错误");
        }
        u.basicSet = true;
        return done("保存成功");
    }

    private Object setInfo(Req r) {
        String value = r.s("values");
        switch (r.s("infoName")) {
            case "nickname":
                if (value.isEmpty()) {
                    throw no("昵称不能为空");
                }
                r.user.nickname = value;
                break;
            case "headurl":
                r.user.headurl = value;
                break;
            case "selfinfo":
                r.user.selfinfo = value;
                break;
            case "usersign":
                r.user.usersign = value;
                break;
            default:
                throw no("不支持的资料项");
        }
        return done("修改成功");
    }

    private Object subBasic(Req r) {
        Data.User u = r.user;
        u.nickname = need(r, "nickname", "昵称不能为空");
        u.age = plain(need(r, "age", "年龄不能为空"));
        u.major = r.s("major");
        u.marriage = r.s("marriage");
        u.height = plain(r.s("height"));
        u.weight = plain(r.s("weight"));
        u.specialty = r.s("specialty");
        u.education = r.s("education");
        return done("保存成功");
    }

    private Object subSelf(Req r) {
        Data.User u = r.user;
        u.selfinfo = r.s("selfinfo");
        u.photos.clear();
        for (String img : r.s("userimg").split("@")) {
            if (!img.isEmpty()) {
                u.photos.add(img);
            }
        }
        u.videos.clear();
        for (String v : r.s("userviedo").split("@")) {
            String[] urlCover = v.split("#", 2);
            if (!urlCover[0].isEmpty()) {
                u.videos.add(new String[]{urlCover[0], urlCover.length > 1 ? urlCover[1] : ""});
            }
        }
        return done("保存成功");
    }

    static List<Object> photos(Data.User u) {
        List<Object> list = new ArrayList<>();
        for (String img : u.photos) {
            list.add(map("userimg", img));
        }
        return list;
    }

    static List<Object> videos(Data.User u) {
        List<Object> list = new ArrayList<>();
        for (String[] v : u.videos) {
            list.add(map("userviedo", v[0], "cover", v[1]));
        }
        return list;
    }

    private Object basicInfo(Req r) {
        Data.User u = r.user;
        Data.Auth ident = u.auths.get(2);
        return ok(map("sex", u.sex, "age", u.age, "marriage", u.marriage, "height", u.height, "weight", u.weight,
                "education", u.education, "major", u.major, "specialty", u.specialty, "nickname", u.nickname,
                "username", ident == null ? "" : ident.title1, "phone_no", u.phone));
    }

    private Object addJob(Req r) {
        Data.Job j = new Data.Job();
        j.id = s.next();
        j.start = need(r, "start", "请选择开始时间");
        j.end = r.s("end");
        j.info = need(r, "job_info", "请填写工作内容");
        r.user.jobs.add(j);
        return done("添加成功");
    }

    static List<Object> jobs(Data.User u) {
        List<Object> list = new ArrayList<>();
        for (Data.Job j : u.jobs) {
            list.add(map("jobid", j.id, "start", j.start, "end", j.end, "job_info", j.info));
        }
        return list;
    }

    private Object apiToken(Req r) {
        String device = need(r, "deviceNo", "设备号不能为空");
        Object[] t = s.apiTokens.get(device);
        if (t == null) {
            t = new Object[]{UUID.randomUUID().toString().replace("-", ""), s.next()};
            s.apiTokens.put(device, t);
        }
        return ok(map("apitoken", t[0], "clientid", t[1]));
    }

    /** authType 2 ID card, 3 Alipay (paying 1 yuan), 6 skill, 7 education, 8 driving licence. */
    private Object subAuth(Req r) {
        int type = r.i("authType");
        if (ApiServer.approved(r.user, type)) {
            throw no("已认证，无需重复提交");
        }
        if (type == 3) {
            Data.Payment p = s.orderApi.payment("auth", r.user.id, 0, 1, 1);
            return reply(200, "请支付1元完成认证", s.orderApi.payload(p));
        }
        Data.Auth a = new Data.Auth();
        a.title1 = need(r, "title1", "请填写证件信息");
        a.title2 = r.s("title2");
        a.img1 = need(r, "img1", "请上传证件照片");
        a.img2 = r.s("img2");
        if (type == 2 && a.title2.isEmpty()) {
            throw no("请填写身份证号");
        }
        r.user.auths.put(type, a);
        return done("提交成功，请等待审核");
    }

    private static Map<String, Object> state(int status) {
        return map("text", AUTH_TEXT[status], "status", status);
    }

    /** A submitted certification's state, with the reason of a rejection. */
    private static Object auth(Data.User u, int type) {
        Data.Auth a = u.auths.get(type);
        Map<String, Object> m = state(a == null ? 4 : a.status);
        m.put("reason", a == null ? "" : a.reason);
        return m;
    }

    private Object authCore(Req r) {
        Data.User u = r.user;
        return ok(map("phoneAuth", state(u.phone.isEmpty() ? 4 : 1), "identAuth", auth(u, 2),
                "alipayAuth", auth(u, 3), "wxAuth", state(u.thirdIds.containsValue(LG_WECHAT) ? 1 : 4),
                "sinaAuth", state(u.thirdIds.containsValue(LG_WEIBO) ? 1 : 4), "skillAuth", auth(u, 6),
                "eduAuth", auth(u, 7), "driveAuth", auth(u, 8)));
    }

    /** accounttype 1 bank (holder, card, bank), 2 Alipay (account, name), 3 WeChat (QR image). */
    private Object editAccount(Req r) {
        int type = r.i("accounttype");
        if (type < 1 || type > 3) {
            throw no("账户类型错误");
        }
        Data.Account a = r.user.accounts.get(type);
        if (a == null) {
            a = new Data.Account();
            a.id = s.next();
        }
        a.value1 = need(r, "value1", "账户信息不能为空");
        a.value2 = r.s("value2");
        a.value3 = r.s("value3");
        r.user.accounts.put(type, a);
        return done("账户保存成功");
    }
}

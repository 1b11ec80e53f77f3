/*
 * Registers the account routes on the StandInServer. SMS codes are six random digits stored under
 * "purpose:mobile" and printed to standard output rather than sent; checkCode removes a code once
 * it matches, so each code works only once. Registration checks the register code and then creates
 * the user with a nickname made from the last four phone digits, a default shelf, and the chat
 * name "exbook" plus the new id; it returns a fresh token. Login returns a fresh token too,
 * whether by phone number, by chat name, or by an account bound as type 2, 3 or 4. A password
 * reset without a token finds the user from a matching psw code. Changing a bound phone number
 * drops all of that user's tokens and throws a 500 Fail. Accepting a friend request adds a friends
 * record in each direction, and chat notices 100 and 101 go out for the request and the
 * acceptance. shelf creates a default shelf the first time an existing user's shelf is read.
 */
package exbook.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static exbook.standin.StandInServer.fail;
import static exbook.standin.Store.*;

/** Stand-in server, account area: SMS codes, register/login/logout, profile, friends, shelf settings, uploads. */
class UserApi {
    private static final Random RND = new Random();
    private static final String[] PROFILE = {"nickname", "school", "cid", "college", "birthday", "love", "classes", "sign",
            "sex", "highschool", "photo", "tags", "closeChat", "rejectSchoolmate"};

    static String token(Store st, int userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(t, userId);
        return t;
    }

    static JsonObject byMobile(Store st, String mobile) {
        return mobile == null ? null : st.one("users", u -> eq(u, "mobile", mobile));
    }

    /** Checks (and uses up) the code issued for this purpose and phone. */
    static void checkCode(Store st, String purpose, String mobile, String code) {
        String want = st.sms.get(purpose + ":" + mobile);
        if (want == null || !want.equals(code)) throw fail("验证码错误");
        st.sms.remove(purpose + ":" + mobile);
    }

    static void routes(StandInServer r) {
        Store st = r.st;
        r.on("POST", "/stp/smscode/{purpose}", c -> {
            String mobile = c.s("mobile"), purpose = c.p("purpose");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("手机号码格式不正确");
            JsonObject owner = byMobile(st, mobile);
            if (purpose.equals("register") && owner != null) throw fail("该手机号已注册");
            if (purpose.equals("psw") && owner == null) throw fail("该手机号未注册");
            if (purpose.equals("bind_mobile") && owner != null) throw fail("该手机号已被其他账号绑定");
            if (purpose.equals("exchange")) c.me();
            String code = String.format("%06d", RND.nextInt(1000000));
            st.sms.put(purpose + ":" + mobile, code);
            st.lastSms.put(mobile, code);
            System.out.println("[sms] " + purpose + " " + mobile + ": " + code); // 短信网关的替身
            return "验证码已发送";
        });
        r.on("POST", "/stp/user/register/mobile/{code}", c -> {
            String mobile = c.s("mobile"), pwd = c.s("pwd");
            if (mobile == null || pwd == null) throw fail("请输入手机号和密码");
            if (byMobile(st, mobile) != null) throw fail("该手机号已注册");
            checkCode(st, "register", mobile, c.p("code"));
            JsonObject u = st.add("users", o("mobile", mobile, "pwd", pwd,
                    "nickname", "书友" + mobile.substring(mobile.length() - 4), "status", 0, "createtime", "" + now(),
                    "bindQq", 0, "bindWechat", 0, "bindSina", 0, "closeChat", 0, "rejectSchoolmate", 0, "auth", 0));
            st.add("shelves", o("userId", i(u, "id"), "bname", "我的书架", "opening", 1, "friendOpening", 1,
                    "strangerOpening", 1, "createTime", now()));
            u.addProperty("uname", "exbook" + i(u, "id")); // 聊天用户名
            return token(st, i(u, "id"));
        });
        r.on("POST", "/stp/session", c -> {
            String name = c.s("mobile");
            JsonObject u = st.one("users", x -> name != null && (eq(x, "mobile", name) || eq(x, "uname", name)));
            if (u == null || !eq(u, "pwd", c.s("pwd"))) throw fail("账号或密码错误");
            return token(st, i(u, "id"));
        });
        r.on("POST", "/stp/session/other", c -> {
            // QQ/微信/微博登录: 账号须先在资料页绑定过 (accountType 2/3/4)
            String type = "" + c.i("accountType"), account = c.s("account");
            JsonObject u = st.one("users", x -> has(x, "accounts") && account != null && account.equals(s(x.getAsJsonObject("accounts"), type)));
            if (u == null) throw fail("该账号未绑定,请先用手机号登录");
            return token(st, i(u, "id"));
        });
        r.on("DELETE", "/stp/session", c -> {
            if (c.token != null) st.tokens.remove(c.token);
            return "已退出";
        });
        r.on("GET", "/stp/user", c -> st.userOut(c.me(), c.me()));
        r.on("PUT", "/stp/user", c -> {
            JsonObject u = c.me(), b = c.b();
            if (b.has("nickName")) b.add("nickname", b.get("nickName"));
            for (String k : PROFILE) {
                if (!b.has(k)) continue;
                JsonElement v = b.get(k);
                if (k.equals("birthday") && has(b, k) && s(b, k).contains("-")) {
                    v = j("" + new SimpleDateFormat("yyyy-MM-dd").parse(s(b, k)).getTime());
                }
                u.add(k, v);
            }
            return "修改成功";
        });
        r.on("GET", "/stp/user/{id}", c -> st.userOut(st.user(c.pi("id")), c.viewer()));
        r.on("GET", "/stp/user/name/{uname}", c -> card(st, st.one("users", u -> eq(u, "uname", c.p("uname"))), c.me()));
        r.on("GET", "/stp/user/profile/{id}", c -> card(st, st.user(c.pi("id")), c.me()));
        r.on("POST", "/stp/user/college", c -> {
            JsonObject me = c.me();
            if (!has(me, "cid")) return new ArrayList<>();
            return users(st, c, st.all("users", u -> eq(u, "cid", s(me, "cid")) && u != me
                    && contains(s(u, "nickname"), c.s("keyword"))));
        });
        r.on("POST", "/stp/user/stranger", c -> {
            JsonObject me = c.me();
            String k = c.s("keyword");
            if (k == null) return new ArrayList<>();
            return users(st, c, st.all("users", u -> u != me && (contains(s(u, "nickname"), k) || eq(u, "mobile", k))));
        });
        r.on("GET", "/stp/user/friend", c -> {
            int me = c.myId();
            return users(st, c, st.all("users", u -> st.friends(me, i(u, "id"))));
        });
        r.on("DELETE", "/stp/user/friend/{id}", c -> {
            int me = c.myId(), id = c.pi("id");
            st.t("friends").removeIf(f -> (i(f, "userId") == me && i(f, "friendId") == id) || (i(f, "userId") == id && i(f, "friendId") == me));
            return "已删除好友";
        });
        r.on("PUT", "/stp/user/password/{code}", c -> {
            JsonObject me = c.viewer();
            // 忘记密码(未登录, 没有token): 由验证码找到发往的手机号
            for (Map.Entry<String, String> e : st.sms.entrySet()) {
                if (me == null && e.getKey().startsWith("psw:") && e.getValue().equals(c.p("code"))) me = byMobile(st, e.getKey().substring(4));
            }
            if (me == null) throw fail("验证码错误");
            if (c.s("pwd") == null) throw fail("请输入新密码");
            checkCode(st, "psw", s(me, "mobile"), c.p("code"));
            me.addProperty("pwd", c.s("pwd"));
            return "密码修改成功";
        });
        r.on("POST", "/stp/user/mobile_account/{code}", c -> {
            JsonObject me = c.me();
            String phone = c.s("account");
            JsonObject owner = byMobile(st, phone);
            if (owner != null && owner != me) throw fail("该手机号已被其他账号绑定");
            checkCode(st, "bind_mobile", phone, c.p("code"));
            boolean changed = has(me, "mobile") && !eq(me, "mobile", phone);
            me.addProperty("mobile", phone);
            if (changed) {
                // 换绑后登录手机号变了, 需要重新登录
                st.tokens.values().removeIf(id -> id == i(me, "id"));
                throw new StandInServer.Fail(500, "手机号绑定成功,您需要重新登录");
            }
            return "绑定成功";
        });
        r.on("POST", "/stp/user/other_account", c -> {
            JsonObject me = c.me();
            int type = c.i("accountType");
            String account = c.s("account"), key = type == 2 ? "bindQq" : type == 3 ? "bindWechat" : type == 4 ? "bindSina" : null;
            if (key == null || account == null) throw fail("参数错误");
            JsonObject other = st.one("users", u -> has(u, "accounts") && account.equals(s(u.getAsJsonObject("accounts"), "" + type)));
            if (other != null && other != me) throw fail("该账号已绑定其他用户");
            if (!has(me, "accounts")) me.add("accounts", new JsonObject());
            me.getAsJsonObject("accounts").addProperty("" + type, account);
            me.addProperty(key, 1);
            return "绑定成功";
        });
        r.on("DELETE", "/stp/user/other_account/{type}", c -> {
            JsonObject me = c.me();
            int type = c.pi("type");
            if (has(me, "accounts")) me.getAsJsonObject("accounts").remove("" + type);
            me.addProperty(type == 2 ? "bindQq" : type == 3 ? "bindWechat" : "bindSina", 0);
            return "解绑成功";
        });
        r.on("PUT", "/stp/user/auth_student", c -> {
            JsonObject me = c.me();
            String cid = c.s("cid"), code = c.s("studentCode");
            JsonObject college = st.get("colleges", c.i("cid"));
            if (college == null || i(college, "opening") == 0) throw fail("该学校暂未开通图书馆服务");
            if (i(college, "opening") == 2) throw fail("图书馆服务器维护中,请稍后再试");
            JsonObject reader = st.one("readers", x -> eq(x, "cid", cid) && eq(x, "studentCode", code));
            if (reader == null || !eq(reader, "codePwd", c.s("codePwd"))) throw fail("借阅证号或密码错误");
            if (c.s("realName") != null && !eq(reader, "realName", c.s("realName"))) throw fail("姓名与借阅证不符");
            if (st.one("users", u -> u != me && i(u, "status") == 1 && eq(u, "cid", cid) && eq(u, "studentcode", code)) != null) {
                throw fail("该借阅证已被其他账号绑定");
            }
            me.addProperty("status", 1);
            me.addProperty("realname", s(reader, "realName"));
            me.addProperty("studentcode", code);
            me.addProperty("cid", cid);
            me.addProperty("school", s(college, "collegename"));
            return "认证成功";
        });
        r.on("DELETE", "/stp/user/auth_student", c -> {
            JsonObject me = c.me();
            me.addProperty("status", 0);
            me.remove("studentcode");
            me.remove("realname");
            return "已解除认证";
        });
        r.on("POST", "/stp/user/icon", c -> setImage(c, "img"));
        r.on("POST", "/stp/user/background", c -> setImage(c, "background"));
        r.on("POST", "/stp/upload/photo", c -> {
            c.me();
            return ResApi.upload(c, "photo");
        });

        // 好友请求
        r.on("POST", "/stp/message/friend", c -> {
            int me = c.myId(), to = c.i("receiver");
            if (st.user(to) == null || to == me) throw fail("用户不存在");
            if (st.friends(me, to)) throw fail("你们已经是好友了");
            if (st.one("blacks", b -> i(b, "userId") == to && i(b, "blackId") == me) != null) throw fail("对方拒绝了你的请求");
            st.add("fmsgs", o("sender", me, "receiver", to, "content", c.s("content"), "status", 0, "createTime", now()));
            st.notice(to, 100, st.user(me), "请求添加你为好友");
            return "好友请求已发送";
        });
        r.on("PUT", "/stp/message/{id}/1", c -> {
            int me = c.myId();
            JsonObject m = st.get("fmsgs", c.pi("id"));
            if (m == null || i(m, "receiver") != me) throw fail("请求不存在");
            m.addProperty("status", 1);
            int other = i(m, "sender");
            if (!st.friends(me, other)) {
                st.add("friends", o("userId", me, "friendId", other));
                st.add("friends", o("userId", other, "friendId", me));
            }
            st.notice(other, 101, st.user(me), "同意了你的好友请求");
            return "已添加好友";
        });
        r.on("POST", "/stp/message/list", c -> {
            JsonObject me = c.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : c.page(rev(st.all("fmsgs", x -> i(x, "receiver") == i(me, "id"))))) {
                out.add(o("id", i(m, "id"), "sender", i(m, "sender"), "status", i(m, "status"), "content", s(m, "content"),
                        "user", st.userOut(st.user(i(m, "sender")), me)));
            }
            return out;
        });
        r.on("POST", "/stp/message/karma", c -> {
            // 缘分: 手上有我想借的书的人
            JsonObject me = c.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : rev(st.all("requirements", x -> i(x, "userId") == i(me, "id") && i(x, "type") % 2 == 1))) {
                JsonObject b = st.book(s(q, "isbn"));
                if (b == null) continue;
                for (JsonObject u : BookApi.holders(st, s(b, "isbn"))) {
                    if (u == me) continue;
                    JsonObject m = o("content", "TA手上有你想看的《" + s(b, "title") + "》");
                    for (String k : new String[]{"uname", "img", "background", "sex", "school", "college", "classes", "status"}) m.add(k, j(u.get(k)));
                    m.add("nickName", j(u.get("nickname")));
                    out.add(m);
                }
            }
            return c.page(out);
        });

        // 书架设置
        r.on("GET", "/stp/bookself", c -> shelf(st, c.myId()));
        r.on("GET", "/stp/bookself/{userId}", c -> {
            c.me();
            return shelf(st, c.pi("userId"));
        });
        r.on("PUT", "/stp/bookself", c -> {
            JsonObject sh = shelf(st, c.myId());
            for (String k : new String[]{"bname", "opening", "friendOpening", "strangerOpening"}) {
                if (c.has(k)) sh.add(k, c.b().get(k));
            }
            return "保存成功";
        });
    }

    static JsonObject shelf(Store st, int userId) {
        JsonObject sh = st.one("shelves", x -> i(x, "userId") == userId);
        if (sh == null && st.user(userId) != null) {
            sh = st.add("shelves", o("userId", userId, "bname", "我的书架", "opening", 1, "friendOpening", 1, "strangerOpening", 1, "createTime", now()));
        }
        return sh;
    }

    private static JsonObject card(Store st, JsonObject u, JsonObject viewer) {
        return u == null ? null : o("user", st.userOut(u, viewer), "bookself", shelf(st, i(u, "id")));
    }

    static List<JsonObject> users(Store st, StandInServer.Req c, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject me = c.viewer();
        for (JsonObject u : c.page(l)) out.add(st.userOut(u, me));
        return out;
    }

    private static Object setImage(StandInServer.Req c, String key) {
        JsonObject me = c.me();
        String url = ResApi.upload(c, key);
        me.addProperty(key, url);
        return url;
    }
}

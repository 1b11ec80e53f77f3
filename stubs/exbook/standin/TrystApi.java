/*
 * Registers the dating routes on the StandInServer, keeping each meeting as a record in the trysts
 * table. A meeting's status goes from 0 to 1 when the other user also asks to meet, from 1 to 2 on
 * an invitation, from 2 to 3 on consent and from 3 to 5 on finish, and it goes to 4 on a cancel
 * from any state below 4. mine limits a meeting to its two sides. sides lists the other party of
 * each of the caller's meetings in the given states, showing a status-0 meeting only to its meetTo
 * user. Nearby matching first stores the caller's position, then keeps users within the radius
 * that match sex, schoolmate rejection, age in calendar years and personal-book count, skips
 * blocked pairs, and sorts the rest by distance. Impressions need a meeting in state 3 or 5, and
 * blacklisting a user also removes the friend records in both directions.
 */
package exbook.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static exbook.standin.StandInServer.fail;
import static exbook.standin.Store.*;

/**
 * Stand-in server, dating ("缘分") area: nearby matching, meetings (0 interest, 1 matched, 2 invited, 3 accepted,
 * 4 cancelled, 5 finished), impressions, blacklist, album photos.
 */
class TrystApi {
    static boolean blocked(Store st, int a, int b) {
        return st.one("blacks", x -> (i(x, "userId") == a && i(x, "blackId") == b) || (i(x, "userId") == b && i(x, "blackId") == a)) != null;
    }

    static int age(JsonObject u) {
        if (!has(u, "birthday") || s(u, "birthday").isEmpty()) return 0;
        Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
        b.setTimeInMillis(l(u, "birthday"));
        n.setTimeInMillis(now());
        return n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
    }

    static JsonObject mine(Store st, StandInServer.Req c, int id) {
        int me = c.myId();
        JsonObject t = st.get("trysts", id);
        if (t == null || (i(t, "meetFrom") != me && i(t, "meetTo") != me)) throw fail("约会不存在");
        return t;
    }

    /** The other side of each meeting, as a UserBean with this meeting's state. */
    static List<JsonObject> sides(Store st, StandInServer.Req c, int... states) {
        JsonObject me = c.me();
        int id = i(me, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : c.page(rev(st.all("trysts", x -> (i(x, "meetFrom") == id || i(x, "meetTo") == id) && BookApi.in(i(x, "status"), states)
                && (i(x, "status") != 0 || i(x, "meetTo") == id))))) {
            JsonObject u = st.userOut(st.user(i(t, "meetFrom") == id ? i(t, "meetTo") : i(t, "meetFrom")), me);
            u.addProperty("trystId", i(t, "id"));
            u.addProperty("trystStatus", i(t, "status"));
            u.addProperty("meetTo", i(t, "meetTo"));
            u.addProperty("inviteFrom", i(t, "inviteFrom"));
            out.add(u);
        }
        return out;
    }

    static void invitation(StandInServer.Req c, JsonObject t) {
        for (String k : new String[]{"inviteTime", "location", "topic", "bookId", "isbn"}) t.addProperty(k, c.s(k));
        t.addProperty("status", 2);
    }

    static void routes(StandInServer r) {
        Store st = r.st;
        r.on("POST", "/stp/tryst/user", c -> {
            JsonObject me = c.me();
            int id = i(me, "id");
            double lat = d(c.b(), "lat"), lng = d(c.b(), "lng"), radius = c.has("radius") ? d(c.b(), "radius") : 100000;
            me.addProperty("lat", lat);
            me.addProperty("lng", lng);
            int minAge = c.i("minAge"), maxAge = c.has("maxAge") ? c.i("maxAge") : 200;
            int minBook = c.i("minBook"), maxBook = c.has("maxBook") ? c.i("maxBook") : Integer.MAX_VALUE;
            String sex = c.s("sex");
            List<JsonObject> l = st.all("users", u -> {
                if (u == me || !has(u, "photo") || !has(u, "lat") || blocked(st, id, i(u, "id"))) return false;
                if (BookApi.distance(lat, lng, d(u, "lat"), d(u, "lng")) > radius) return false;
                if (sex != null && !eq(u, "sex", sex)) return false;
                if ((i(u, "rejectSchoolmate") == 1 || i(me, "rejectSchoolmate") == 1) && has(me, "cid") && eq(u, "cid", s(me, "cid"))) return false;
                int books = st.all("personals", x -> i(x, "ownerId") == i(u, "id")).size();
                return age(u) >= minAge && age(u) <= maxAge && books >= minBook && books <= maxBook;
            });
            l.sort(Comparator.comparingDouble(u -> BookApi.distance(lat, lng, d(u, "lat"), d(u, "lng"))));
            return UserApi.users(st, c, l);
        });
        r.on("POST", "/stp/tryst/meeting", c -> {
            int me = c.myId(), to = c.i("meetTo");
            if (st.user(to) == null || to == me) throw fail("用户不存在");
            if (blocked(st, me, to)) throw fail("对方拒绝了你的请求");
            JsonObject t = st.tryst(me, to);
            if (t != null && i(t, "status") < 4) {
                if (i(t, "status") != 0) throw fail("你们已经匹配过了");
                if (i(t, "meetTo") == to) throw fail("你已经发起过碰面,等待对方回应");
                t.addProperty("status", 1);
                return i(t, "id");
            }
            st.add("trysts", o("meetFrom", me, "meetTo", to, "status", 0, "createTime", now()));
            return null;
        });
        r.on("POST", "/stp/tryst/my/meeting", c -> sides(st, c, 0, 1, 2));
        r.on("POST", "/stp/tryst/my/invitation", c -> sides(st, c, 2, 3));
        r.on("POST", "/stp/tryst/my/finish", c -> sides(st, c, 5));
        r.on("GET", "/stp/tryst/{id}", c -> {
            JsonObject t = mine(st, c, c.pi("id"));
            JsonObject from = st.user(i(t, "inviteFrom")), to = st.user(i(t, "inviteTo"));
            JsonObject b = st.book(s(t, "isbn"));
            return o("inviteFrom", i(t, "inviteFrom"), "inviteTo", i(t, "inviteTo"), "inviteFromNickName", s(from, "nickname"),
                    "inviteFromImg", s(from, "img"), "inviteToNickName", s(to, "nickname"), "inviteToImg", s(to, "img"),
                    "inviteTime", s(t, "inviteTime"), "location", s(t, "location"), "topic", s(t, "topic"),
                    "bookTitle", s(b, "title"), "status", i(t, "status"));
        });
        r.on("POST", "/stp/tryst/invitation", c -> {
            JsonObject t = mine(st, c, c.i("id"));
            if (i(t, "status") != 1) throw fail("当前状态不能发起邀约");
            int me = c.myId();
            t.addProperty("inviteFrom", me);
            t.addProperty("inviteTo", i(t, "meetFrom") == me ? i(t, "meetTo") : i(t, "meetFrom"));
            invitation(c, t);
            return i(t, "id");
        });
        r.on("PUT", "/stp/tryst/invitation/{id}", c -> {
            JsonObject t = mine(st, c, c.pi("id"));
            if (!BookApi.in(i(t, "status"), 2, 3)) throw fail("当前状态不能修改邀约");
            int me = c.myId();
            t.addProperty("inviteFrom", me);
            t.addProperty("inviteTo", i(t, "meetFrom") == me ? i(t, "meetTo") : i(t, "meetFrom"));
            invitation(c, t);
            return i(t, "id");
        });
        r.on("PUT", "/stp/tryst/invitation/consent", c -> {
            JsonObject t = mine(st, c, c.i("id"));
            if (i(t, "status") != 2 || i(t, "inviteTo") != c.myId()) throw fail("当前状态不能接受邀约");
            t.addProperty("status", 3);
            return "已接受邀约";
        });
        r.on("PUT", "/stp/tryst/invitation/cancel", c -> {
            JsonObject t = mine(st, c, c.i("id"));
            if (i(t, "status") >= 4) throw fail("当前状态不能取消");
            t.addProperty("status", 4);
            return "已取消";
        });
        r.on("PUT", "/stp/tryst/invitation/finish", c -> {
            JsonObject t = mine(st, c, c.i("id"));
            if (i(t, "status") != 3) throw fail("对方还未接受邀约");
            t.addProperty("status", 5);
            return "约会已完成";
        });

        // ---- 印象 ----
        r.on("POST", "/stp/tryst/comment", c -> {
            int me = c.myId(), u = c.i("userId");
            JsonObject t = st.tryst(me, u);
            if (t == null || (i(t, "status") != 3 && i(t, "status") != 5)) throw fail("只有约会过的人才能评价");
            if (c.s("content") == null) throw fail("评价内容不能为空");
            return i(st.add("tcomments", o("userId", u, "reviewer", me, "content", c.s("content"), "createTime", now())), "id");
        });
        r.on("POST", "/stp/tryst/comment/{userId}", c -> {
            int u = c.userParam("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("tcomments", x -> i(x, "userId") == u)))) {
                JsonObject y = x.deepCopy();
                y.add("reviewUser", st.userOut(st.user(i(x, "reviewer")), c.viewer()));
                out.add(y);
            }
            return out;
        });
        r.on("DELETE", "/stp/tryst/comment/{id}", c -> {
            int me = c.myId();
            if (!st.t("tcomments").removeIf(x -> i(x, "id") == c.pi("id") && (i(x, "reviewer") == me || i(x, "userId") == me))) throw fail("评价不存在");
            return "删除成功";
        });

        // ---- 黑名单 ----
        r.on("POST", "/stp/tryst/blacklist", c -> {
            int me = c.myId(), u = c.i("userId");
            if (st.user(u) == null || u == me) throw fail("用户不存在");
            if (st.one("blacks", x -> i(x, "userId") == me && i(x, "blackId") == u) == null) st.add("blacks", o("userId", me, "blackId", u, "createTime", now()));
            st.t("friends").removeIf(f -> (i(f, "userId") == me && i(f, "friendId") == u) || (i(f, "userId") == u && i(f, "friendId") == me));
            return "已加入黑名单";
        });
        r.on("POST", "/stp/tryst/blacklist/my", c -> {
            int me = c.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("blacks", x -> i(x, "userId") == me)))) {
                out.add(o("id", i(x, "id"), "userId", i(x, "blackId"), "user", st.userOut(st.user(i(x, "blackId")), c.viewer())));
            }
            return out;
        });
        // 黑名单页传的是黑名单记录的id
        r.on("DELETE", "/stp/tryst/blacklist/{id}", c -> {
            int me = c.myId();
            st.t("blacks").removeIf(x -> i(x, "userId") == me && i(x, "id") == c.pi("id"));
            return "已移出黑名单";
        });

        // ---- 相册 ----
        r.on("POST", "/stp/album/photo/list", c -> {
            int owner = c.has("ownerId") && c.i("ownerId") != 0 ? c.i("ownerId") : c.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("photos", x -> i(x, "userId") == owner)))) out.add(o("id", i(x, "id"), "url", s(x, "url")));
            return out;
        });
        r.on("POST", "/stp/album/photo", c -> {
            int me = c.myId();
            if (c.s("url") == null) throw fail("图片地址不能为空");
            return i(st.add("photos", o("userId", me, "url", c.s("url"), "createTime", now())), "id");
        });
        r.on("DELETE", "/stp/album/photo/{id}", c -> {
            int me = c.myId();
            if (!st.t("photos").removeIf(x -> i(x, "id") == c.pi("id") && i(x, "userId") == me)) throw fail("照片不存在");
            return "删除成功";
        });
    }
}

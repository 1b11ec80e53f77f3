/*
 * Stands in for the book side of the app's server: each route reads or changes rows kept in a
 * Store (books, personal copies, library loans, exchanges, tracks, comments, collections,
 * requirements) and returns a plain object or list, and fail throws an error message. routes
 * registers every path; handlers learn the caller through Req. A library loan belongs to the
 * verified user whose cid and student code match it, so moving a loan rewrites those fields.
 * operate advances an exchange's status, and a confirmed hand-over reassigns the copy or loan,
 * adds a track row and closes rival open requests.
 */
package exbook.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static exbook.standin.StandInServer.fail;
import static exbook.standin.Store.*;

/**
 * Stand-in server, book area: the catalogue, personal and drifting copies (upload, shelves, search, nearby),
 * library loans (sync, renew, hide, hand-over), reviews, collections, requirements, exchanges and their
 * messages, donations.
 */
class BookApi {
    private static final Random RND = new Random();

    // ---- library loans ----
    static JsonObject holder(Store st, JsonObject loan) {
        // Only a user with status 1 can hold a loan; a loan matching no such user has no holder,
        // and heldLoans leaves it out of the feeds.
        return st.one("users", u -> i(u, "status") == 1 && eq(u, "cid", s(loan, "cid")) && eq(u, "studentcode", s(loan, "studentCode")));
    }

    static List<JsonObject> loansOf(Store st, JsonObject u) {
        if (i(u, "status") != 1) return new ArrayList<>();
        return st.all("loans", x -> eq(x, "cid", s(u, "cid")) && eq(x, "studentCode", s(u, "studentcode")));
    }

    static JsonObject copy(Store st, String barcode) {
        return st.one("copies", x -> eq(x, "barcode", barcode));
    }

    static JsonObject loanBook(Store st, JsonObject loan) {
        JsonObject cp = copy(st, s(loan, "barcode"));
        return st.bookOut(cp == null ? null : st.book(s(cp, "isbn")));
    }

    /** SearchBookBean.Borrowlog */
    static JsonObject libLog(Store st, JsonObject loan, JsonObject viewer) {
        JsonObject u = holder(st, loan);
        return o("barcode", s(loan, "barcode"), "book", loanBook(st, loan), "user", st.userOut(u, viewer),
                "userid", u == null ? null : "" + i(u, "id"), "edate", s(loan, "edate"), "hidden", i(loan, "hidden"), "type", 0);
    }

    /** Loans held by app users (the feeds only show those). */
    static List<JsonObject> heldLoans(Store st, java.util.function.Predicate<JsonObject> p) {
        return st.all("loans", x -> holder(st, x) != null && p.test(x));
    }

    static List<JsonObject> libLogs(Store st, StandInServer.Req c, List<JsonObject> loans) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : c.page(loans)) out.add(libLog(st, x, c.viewer()));
        return out;
    }

    static void track(Store st, String key, int userId) {
        st.add("tracks", o("key", key, "userId", userId, "time", now()));
    }

    /** Users who hold a copy of this ISBN (personal owner/borrower, library borrower). */
    static List<JsonObject> holders(Store st, String isbn) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject pb : st.all("personals", x -> eq(x, "isbn", isbn) && i(x, "status") != 2)) {
            // A lent copy counts for its borrower rather than its owner, and copies with status 2
            // are skipped.
            JsonObject u = st.user(i(pb, "borrowUser") != 0 ? i(pb, "borrowUser") : i(pb, "ownerId"));
            if (u != null && !r.contains(u)) r.add(u);
        }
        for (JsonObject loan : heldLoans(st, x -> copy(st, s(x, "barcode")) != null && eq(copy(st, s(x, "barcode")), "isbn", isbn))) {
            if (!r.contains(holder(st, loan))) r.add(holder(st, loan));
        }
        return r;
    }

    // ---- personal copies ----
    static int holderId(JsonObject pb) {
        return i(pb, "borrowUser") != 0 ? i(pb, "borrowUser") : i(pb, "ownerId");
    }

    /** BookInfo of a personal copy (id = the copy's id). */
    static JsonObject pbInfo(Store st, JsonObject pb) {
        JsonObject b = st.bookOut(st.book(s(pb, "isbn")));
        if (b == null) b = new JsonObject();
        b.addProperty("id", "" + i(pb, "id"));
        b.addProperty("code", s(pb, "code"));
        b.addProperty("status", i(pb, "status"));
        return b;
    }

    /** BorrowLogBean: {Book, Owner, BorrowUser, Base}. */
    static JsonObject logBean(Store st, JsonObject pb, JsonObject viewer) {
        JsonObject base = o("id", i(pb, "id"), "userId", i(pb, "ownerId"), "barcode", s(pb, "code"), "isbn", s(pb, "isbn"),
                "status", i(pb, "status"), "createTime", l(pb, "createTime"), "lendTime", l(pb, "lendTime"),
                "updateTime", l(pb, "updateTime"), "lat", d(pb, "lat"), "lng", d(pb, "lng"), "location", s(pb, "location"),
                "locationChange", i(pb, "locationChange"), "locationPic", s(pb, "locationPic"));
        return o("Book", pbInfo(st, pb), "Owner", st.userOut(st.user(i(pb, "ownerId")), viewer),
                "BorrowUser", i(pb, "borrowUser") == 0 ? null : st.userOut(st.user(i(pb, "borrowUser")), viewer), "Base", base);
    }

    /** PsersonalBorrowlog: the copy flattened with owner and borrower, distance from (lat, lng). */
    static JsonObject flat(Store st, JsonObject pb, double lat, double lng) {
        JsonObject b = st.bookOut(st.book(s(pb, "isbn")));
        JsonObject r = o("id", i(pb, "id"), "lendTime", l(pb, "lendTime"), "borrowUser", i(pb, "borrowUser"),
                "status", i(pb, "status"), "createTime", l(pb, "createTime"), "ownerLat", d(pb, "lat"), "ownerLng", d(pb, "lng"),
                "ownerLocation", s(pb, "location"), "currentLat", lat, "currentlng", lng,
                "ownerLocationChange", i(pb, "locationChange"), "donateStatus", i(pb, "donateStatus"));
        if (b != null) {
            for (String k : new String[]{"isbn", "title", "author", "summary", "pic", "seriesName"}) r.add(k, j(b.get(k)));
            r.addProperty("score", Math.round(d(b, "score")));
            r.addProperty("commnetNum", i(b, "commnetnum"));
        }
        // Stays 0 when the copy has no position or the caller sent latitude 0.
        r.addProperty("ownerDistance", has(pb, "lat") && lat != 0 ? (int) distance(lat, lng, d(pb, "lat"), d(pb, "lng")) : 0);
        person(r, "owner", st.user(i(pb, "ownerId")));
        if (i(pb, "borrowUser") != 0) person(r, "borrowUser", st.user(i(pb, "borrowUser")));
        return r;
    }

    private static void person(JsonObject r, String p, JsonObject u) {
        if (u == null) return;
        if (p.equals("owner")) r.addProperty("ownerId", i(u, "id"));
        r.add(p + "Uname", j(u.get("uname")));
        r.add(p + "NickName", j(u.get("nickname")));
        r.addProperty(p + "Status", "" + i(u, "status"));
        for (String k : new String[]{"school", "college", "classes", "sex", "img"}) {
            r.add(p + Character.toUpperCase(k.charAt(0)) + k.substring(1), j(u.get(k)));
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine on a sphere of radius 6371000 m; two points one degree of latitude apart give
        // about 111195 m.
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static List<JsonObject> infos(Store st, StandInServer.Req c, List<JsonObject> pbs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pb : c.page(pbs)) out.add(pbInfo(st, pb));
        return out;
    }

    static List<JsonObject> flats(Store st, StandInServer.Req c, List<JsonObject> pbs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pb : c.page(pbs)) out.add(flat(st, pb, d(c.b(), "lat"), d(c.b(), "lng")));
        return out;
    }

    /** The share code: the app's own codec of the copy id when it is there (the code the app decodes). */
    static String shareCode(int id) {
        String hex = Integer.toHexString(id);
        try {
            // Uses the app's converter by reflection when that class is present; otherwise id 100,
            // for example, becomes base-36 "2s", padded to "0000002s".
            Class<?> k = Class.forName("com.syrania.exbook.utils.BookCodeConverter");
            Object conv = k.getConstructor(String.class, int.class, String.class)
                    .newInstance("readshare.example", 8, "abcdefghijklmnopqrstuvwxyz1234567890");
            return (String) k.getMethod("encodeHex", String.class).invoke(conv, hex);
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder(Integer.toString(id, 36));
            while (sb.length() < 8) sb.insert(0, '0');
            return sb.toString();
        }
    }

    static JsonObject pb(Store st, int id) {
        JsonObject pb = st.get("personals", id);
        if (pb == null) throw fail("该书不存在");
        return pb;
    }

    // ---- exchanges ----
    static JsonObject msgOut(Store st, JsonObject m, JsonObject me) {
        // The user shown is the other party, whichever side the caller is on.
        int other = i(m, "sender") == i(me, "id") ? i(m, "receiver") : i(m, "sender");
        return o("id", i(m, "id"), "bindId", i(m, "bindId"), "isbn", i(m, "msgtype") == 2 ? s(m, "isbn") : "",
                "msgtype", i(m, "msgtype"), "sender", i(m, "sender"), "status", i(m, "status"), "content", s(m, "content"),
                "createtime", "" + l(m, "createtime"), "user", st.userOut(st.user(other), me));
    }

    static List<JsonObject> msgs(Store st, StandInServer.Req c, int... states) {
        JsonObject me = c.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.page(rev(st.all("exchanges", x -> (i(x, "sender") == i(me, "id") || i(x, "receiver") == i(me, "id"))
                && (states.length == 0 || in(i(x, "status"), states)))))) {
            out.add(msgOut(st, m, me));
        }
        return out;
    }

    static boolean in(int v, int... xs) {
        for (int x : xs) if (x == v) return true;
        return false;
    }

    /** 借书人收到书: the copy (or the library loan) moves to the borrower; other open requests close. */
    static void handOver(Store st, JsonObject m) {
        JsonObject sender = st.user(i(m, "sender"));
        m.addProperty("status", 2);
        if (i(m, "msgtype") == 2) {
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", s(m, "barcode")));
            moveLoan(st, loan, sender);
        } else {
            JsonObject pb = st.get("personals", i(m, "bindId"));
            pb.addProperty("borrowUser", i(sender, "id"));
            pb.addProperty("lendTime", now());
            pb.addProperty("updateTime", now());
            track(st, "p:" + i(pb, "id"), i(sender, "id"));
        }
        // Open requests (status 0 or 1) for the same barcode, or for the same personal copy,
        // become status 6, and each sender gets notice 206.
        for (JsonObject x : st.all("exchanges", x -> x != m && i(x, "msgtype") == i(m, "msgtype") && in(i(x, "status"), 0, 1)
                && (i(m, "msgtype") == 2 ? eq(x, "barcode", s(m, "barcode")) : i(x, "bindId") == i(m, "bindId")))) {
            x.addProperty("status", 6);
            st.notice(i(x, "sender"), 206, st.user(i(m, "receiver")), "书籍已经借出");
        }
    }

    static void moveLoan(Store st, JsonObject loan, JsonObject to) {
        String key = "b:" + s(loan, "barcode");
        // The first move records the current holder before the new one, so the track starts with
        // whoever held the loan before any exchange.
        if (st.one("tracks", x -> eq(x, "key", key)) == null && holder(st, loan) != null) track(st, key, i(holder(st, loan), "id"));
        loan.addProperty("cid", s(to, "cid"));
        loan.addProperty("studentCode", s(to, "studentcode"));
        loan.addProperty("edate", day(30));
        loan.addProperty("renewed", 0);
        loan.addProperty("hidden", 0);
        track(st, key, i(to, "id"));
    }

    /** One step of an exchange by the caller: 1 agree, 2 received, 3 borrower cancels, 4 refuse, 5 lender cancels, 9 returned. */
    static Object operate(Store st, StandInServer.Req c, int id, int op, String code) {
        JsonObject me = c.me();
        JsonObject m = st.get("exchanges", id);
        if (m == null) throw fail("借阅记录不存在");
        boolean sender = i(m, "sender") == i(me, "id"), receiver = i(m, "receiver") == i(me, "id");
        int status = i(m, "status");
        boolean lib = i(m, "msgtype") == 2;
        // Library steps 1 and 2 need the caller's card verified (status 1) and otherwise fail with
        // code 407.
        if (lib && (op == 1 || op == 2) && i(me, "status") != 1) throw new StandInServer.Fail(407, "您的借阅证已失效,或已更改密码,请重新绑定");
        if (op == 1 && receiver && status == 0) {
            m.addProperty("status", 1);
        } else if (op == 2 && sender && status == 1) {
            if (lib) UserApi.checkCode(st, "exchange", s(me, "mobile"), code);
            handOver(st, m);
        } else if (op == 3 && sender && in(status, 0, 1)) {
            m.addProperty("status", 3);
        } else if (op == 4 && receiver && status == 0) {
            m.addProperty("status", 4);
        } else if (op == 5 && receiver && in(status, 0, 1)) {
            m.addProperty("status", 5);
        } else if (op == 9 && !lib && (status == 8 ? sender : receiver && status == 2)) {
            JsonObject pb = st.get("personals", i(m, "bindId"));
            pb.addProperty("borrowUser", 0);
            pb.addProperty("status", 1);
            pb.addProperty("updateTime", now());
            m.addProperty("status", 9);
        } else {
            throw fail("当前状态不能执行该操作");
        }
        m.addProperty("updateTime", now());
        // 传书助手告诉对方: 同意201, 已收到书202, 撤销借阅203, 拒绝204, 撤销同意205
        String[] what = {"同意了你的借阅请求", "已经确认收到纸质书籍", "已经撤销了借阅", "拒绝了你的借阅请求", "已经撤销了同意借阅"};
        // Steps 1 to 5 notify the other party with type 200 + op; op 4, for example, sends 204 to
        // the sender. A return sends nothing.
        if (op <= 5) st.notice(i(m, sender ? "receiver" : "sender"), 200 + op, me, what[op - 1]);
        return "操作成功";
    }

    static void routes(StandInServer r) {
        Store st = r.st;

        // ---- 书目 ----
        r.on("GET", "/stp/book/{isbn}", c -> st.bookOut(st.book(c.p("isbn"))));
        r.on("GET", "/stp/book/isbn/{isbn}", c -> {
            JsonObject b = st.book(c.p("isbn"));
            if (b == null) throw fail("未找到该书籍");
            JsonObject me = c.viewer();
            List<JsonObject> per = new ArrayList<>(), lib = new ArrayList<>();
            for (JsonObject pb : st.all("personals", x -> eq(x, "isbn", s(b, "isbn")))) per.add(logBean(st, pb, me));
            for (JsonObject loan : heldLoans(st, x -> copy(st, s(x, "barcode")) != null && eq(copy(st, s(x, "barcode")), "isbn", s(b, "isbn")))) {
                JsonObject u = holder(st, loan);
                lib.add(o("Book", st.bookOut(b), "BorrowUser", st.userOut(u, me), "Owner", null,
                        "Base", o("userId", i(u, "id"), "barcode", s(loan, "barcode"), "isbn", s(b, "isbn"), "status", 1, "edate", s(loan, "edate"))));
            }
            return o("Book", st.bookOut(b), "PersonalBorrowLog", per, "LibBorrowLog", lib);
        });
        // With the flag set, the loan is shown only when its holder shares the caller's cid; a
        // loan with no holder gives null.
        H barcode = (c, college) -> {
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", c.p("barcode")));
            JsonObject u = loan == null ? null : holder(st, loan);
            if (u == null) return null;
            if (college && !eq(u, "cid", s(c.me(), "cid"))) return null;
            JsonObject b = loanBook(st, loan);
            b.add("borrowlog", j(java.util.Collections.singletonList(libLog(st, loan, c.viewer()))));
            return b;
        };
        r.on("GET", "/stp/book/barcode/{barcode}", c -> barcode.get(c, false));
        r.on("GET", "/stp/book/barcode/college/{barcode}", c -> barcode.get(c, true));
        r.on("GET", "/stp/book/exchange/{id}", c -> {
            JsonObject m = st.get("exchanges", c.pi("id"));
            if (m == null) throw fail("借阅记录不存在");
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", s(m, "barcode")));
            JsonObject b = st.bookOut(st.book(s(m, "isbn")));
            if (b != null && loan != null) b.add("borrowlog", j(java.util.Collections.singletonList(libLog(st, loan, c.viewer()))));
            return b;
        });
        r.on("POST", "/stp/book/all", c -> {
            List<JsonObject> out = new ArrayList<>();
            String k = c.s("keyword");
            for (JsonObject b : c.page(st.all("books", x -> contains(s(x, "title"), k) || contains(s(x, "author"), k) || eq(x, "isbn", k)))) {
                out.add(st.bookOut(b));
            }
            return out;
        });
        r.on("GET", "/stp/book/recommend", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : st.t("bookcats")) {
                List<JsonObject> books = new ArrayList<>();
                for (JsonObject b : st.all("books", x -> i(x, "catagoryId") == i(cat, "id"))) books.add(st.bookOut(b));
                out.add(o("catagoryId", i(cat, "id"), "catagory", s(cat, "name"), "books", books));
            }
            return out;
        });
        r.on("POST", "/stp/book/recommend/{cata}", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : c.page(st.all("books", x -> i(x, "catagoryId") == c.pi("cata")))) out.add(st.bookOut(b));
            return out;
        });

        // ---- 个人书籍 / 漂流书 ----
        r.on("GET", "/stp/book/personal/{id}", c -> logBean(st, pb(st, c.pi("id")), c.viewer()));
        r.on("POST", "/stp/book/personal/{isbn}/{mode}", c -> {
            JsonObject me = c.me();
            JsonObject b = st.book(c.p("isbn"));
            if (b == null) throw fail("书库中没有该书籍信息");
            int mode = c.pi("mode");
            JsonObject loc = c.b();
            // Mode 0 makes a drifting copy with status 0, any other mode a status 1 copy.
            JsonObject pb = st.add("personals", o("isbn", s(b, "isbn"), "ownerId", i(me, "id"), "borrowUser", 0,
                    "type", mode, "status", mode == 0 ? 0 : 1, "createTime", now(), "updateTime", now(), "locationChange", 0, "donateStatus", 0));
            if (has(loc, "lat")) {
                pb.addProperty("lat", d(loc, "lat"));
                pb.addProperty("lng", d(loc, "lng"));
                pb.addProperty("location", s(loc, "location"));
            }
            // Set after add, because the code is derived from the id the store assigns.
            pb.addProperty("code", shareCode(i(pb, "id")));
            track(st, "p:" + i(pb, "id"), i(me, "id"));
            return pbInfo(st, pb);
        });
        r.on("POST", "/stp/book/personal", c -> {
            String k = c.s("keyword");
            return infos(st, c, rev(st.all("personals", x -> {
                JsonObject b = st.book(s(x, "isbn"));
                return b != null && (contains(s(b, "title"), k) || contains(s(b, "author"), k) || eq(b, "isbn", k));
            })));
        });
        r.on("POST", "/stp/book/personal/borrow", c -> flats(st, c, rev(st.all("personals", x -> in(i(x, "status"), 0, 1)))));
        r.on("POST", "/stp/book/personal/borrow/{userId}", c -> {
            int u = c.userParam("userId");
            return infos(st, c, rev(st.all("personals", x -> i(x, "ownerId") == u && i(x, "type") == 1)));
        });
        r.on("POST", "/stp/book/personal/lending", c -> {
            int me = c.myId();
            return flats(st, c, rev(st.all("personals", x -> i(x, "ownerId") == me && i(x, "borrowUser") != 0)));
        });
        r.on("POST", "/stp/book/personal/owner/{userId}", c -> {
            int u = c.userParam("userId"), type = c.i("type");
            return flats(st, c, rev(st.all("personals", x -> i(x, "ownerId") == u && i(x, "type") == type)));
        });
        r.on("POST", "/stp/book/personal/free_book", c -> {
            int owner = c.i("userId"), either = c.i("ownerOrBorrowUser"), type = c.i("type");
            return flats(st, c, rev(st.all("personals", x -> i(x, "type") == type && (owner == 0 || i(x, "ownerId") == owner)
                    && (either == 0 || i(x, "ownerId") == either || i(x, "borrowUser") == either))));
        });
        r.on("POST", "/stp/book/personal/nearby", c -> {
            // The radius defaults to 50000 m, and results are sorted nearest first before paging.
            double lat = d(c.b(), "lat"), lng = d(c.b(), "lng"), radius = c.has("radius") ? d(c.b(), "radius") : 50000;
            String k = c.s("keyword");
            List<JsonObject> l = st.all("personals", x -> has(x, "lat") && i(x, "status") != 2
                    && distance(lat, lng, d(x, "lat"), d(x, "lng")) <= radius && (k == null || contains(s(st.book(s(x, "isbn")), "title"), k)));
            l.sort(Comparator.comparingDouble(x -> distance(lat, lng, d(x, "lat"), d(x, "lng"))));
            return flats(st, c, l);
        });
        r.on("PUT", "/stp/book/personal/location/{id}", c -> {
            // 投放: 书在谁手上谁来放
            JsonObject pb = pb(st, c.pi("id"));
            // Whoever holds the copy now, borrower or owner, may place it; locationChange 1 marks
            // it as placed.
            if (holderId(pb) != c.myId()) throw fail("该书不在你手上");
            pb.addProperty("lat", d(c.b(), "lat"));
            pb.addProperty("lng", d(c.b(), "lng"));
            pb.addProperty("location", c.s("location"));
            pb.addProperty("locationPic", c.s("locationPic"));
            pb.addProperty("locationChange", 1);
            pb.addProperty("updateTime", now());
            return "投放成功";
        });
        r.on("PUT", "/stp/book/personal/{id}", c -> {
            JsonObject pb = pb(st, c.pi("id"));
            if (i(pb, "ownerId") != c.myId()) throw fail("只有书的主人可以设置");
            int s = c.i("status");
            if (!in(s, 0, 1, 2)) throw fail("参数错误");
            pb.addProperty("status", s);
            if (s == 0) pb.addProperty("type", 0);
            pb.addProperty("updateTime", now());
            return "设置成功";
        });

        // ---- 图书馆借阅 ----
        r.on("POST", "/stp/book/borrow", c -> libLogs(st, c, rev(heldLoans(st, x -> i(x, "hidden") == 0))));
        r.on("POST", "/stp/book/borrow/{userId}", c -> {
            // "my" or the caller's own id shows hidden loans too; anyone else sees only loans with
            // hidden 0.
            boolean mine = "my".equals(c.p("userId")) || c.pi("userId") == c.myId();
            JsonObject u = st.user(c.userParam("userId"));
            if (u == null) return new ArrayList<>();
            List<JsonObject> l = loansOf(st, u);
            if (!mine) l.removeIf(x -> i(x, "hidden") == 1);
            return libLogs(st, c, l);
        });
        r.on("POST", "/stp/book/borrow/college", c -> {
            JsonObject me = c.me();
            String k = c.s("keyword");
            return libLogs(st, c, heldLoans(st, x -> eq(holder(st, x), "cid", s(me, "cid")) && i(x, "hidden") == 0
                    && (k == null || contains(s(loanBook(st, x), "title"), k) || contains(s(loanBook(st, x), "author"), k))));
        });
        r.on("PUT", "/stp/user/libbook/{userId}", c -> {
            c.me();
            JsonObject u = st.user(c.pi("userId"));
            if (u == null) throw fail("用户不存在");
            if (i(u, "status") != 1) throw fail("未认证借阅证,无法同步");
            JsonObject college = st.get("colleges", i(u, "cid"));
            if (college == null || i(college, "opening") == 0) throw fail("该学校暂未开通图书馆服务");
            if (i(college, "opening") == 2) throw fail("图书馆服务器维护中,请稍后再试");
            u.addProperty("syncTime", now());
            return "同步成功,共" + loansOf(st, u).size() + "本";
        });
        r.on("PUT", "/stp/user/borrow_log", c -> {
            JsonObject me = c.me();
            if (!c.body().isJsonArray()) throw fail("参数错误");
            for (JsonElement e : c.body().getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                for (JsonObject loan : loansOf(st, me)) {
                    if (eq(loan, "barcode", s(x, "barcode"))) loan.addProperty("hidden", has(x, "hidden") ? i(x, "hidden") : i(x, "checkState"));
                }
            }
            return "设置成功";
        });
        r.on("PUT", "/stp/exchange/renewal/{barcode}", c -> {
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", c.p("barcode")));
            if (loan == null || holder(st, loan) != c.me()) throw fail("该书不在你的借阅证下");
            if (i(loan, "renewed") == 1) throw fail("该书已续借过,不能再次续借");
            if (s(loan, "edate").compareTo(day(0)) < 0) throw fail("该书已过期,无法续期,请去图书馆归还");
            loan.addProperty("edate", day(30));
            loan.addProperty("renewed", 1);
            return "续借成功,新的到期日期为" + s(loan, "edate");
        });
        r.on("POST", "/stp/user/exchange_track/{code}", c -> trackUsers(st, c, "b:" + c.p("code")));
        r.on("POST", "/stp/user/exchange_track/personal/{code}", c -> trackUsers(st, c, "p:" + c.p("code")));
        r.on("GET", "/stp/exchange/face2face/{barcode}", c -> {
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", c.p("barcode")));
            if (loan == null || holder(st, loan) != c.me()) throw fail("该书不在你的借阅证下");
            String code = Long.toString(Math.abs(RND.nextLong()), 36).substring(0, 8);
            // The code is stored with the barcode and the issuer's id, and redeeming it removes
            // it.
            st.add("faces", o("code", code, "barcode", s(loan, "barcode"), "userId", c.myId()));
            return code;
        });
        r.on("POST", "/stp/exchange/face2face", c -> {
            JsonObject me = c.me();
            JsonObject f = st.one("faces", x -> eq(x, "code", c.s("code")));
            if (f == null) throw fail("传书码无效");
            if (i(f, "userId") == i(me, "id")) throw fail("不能借自己的书");
            if (i(me, "status") != 1) throw fail("请先认证借阅证");
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", s(f, "barcode")));
            // The code works only while the loan is still held by the user who issued it.
            if (holder(st, loan) == null || i(holder(st, loan), "id") != i(f, "userId")) throw fail("传书码已失效");
            st.t("faces").remove(f);
            moveLoan(st, loan, me);
            return s(loanBook(st, loan), "title");
        });

        // ---- 书评 ----
        r.on("POST", "/stp/comment/list", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("comments", y -> eq(y, "bookId", c.s("bookId")))))) {
                JsonObject y = x.deepCopy();
                y.addProperty("createtime", "" + l(x, "createtime"));
                y.add("user", st.userOut(st.user(i(x, "userid")), c.viewer()));
                out.add(y);
            }
            return out;
        });
        r.on("POST", "/stp/comment", c -> {
            int me = c.myId();
            if (c.s("bookId") == null || c.s("content") == null) throw fail("请填写书评");
            // The score is clamped to 0..10; 12, for example, is stored as 10.
            float score = Math.max(0, Math.min(10, (float) d(c.b(), "score")));
            st.add("comments", o("bookId", c.s("bookId"), "userid", me, "content", c.s("content"), "score", score, "createtime", now()));
            return "评论成功";
        });

        // ---- 收藏 ----
        r.on("POST", "/stp/bookself/book", c -> {
            int me = c.myId();
            String id = c.s("bookId");
            if (st.one("collects", x -> i(x, "userId") == me && eq(x, "bookId", id)) != null) throw fail("已收藏过该书");
            JsonObject b = st.book(id);
            st.add("collects", o("userId", me, "bookId", id, "bookselfId", i(UserApi.shelf(st, me), "id"),
                    "bookTitle", c.s("bookTitle") != null ? c.s("bookTitle") : s(b, "title"), "hidden", 0, "createTime", now()));
            return "收藏书籍成功";
        });
        r.on("PUT", "/stp/bookself/book", c -> {
            int me = c.myId();
            for (JsonElement e : c.body().isJsonArray() ? c.body().getAsJsonArray() : new JsonArray()) {
                JsonObject x = e.getAsJsonObject();
                JsonObject col = st.one("collects", y -> i(y, "userId") == me && eq(y, "bookId", s(x, "bookId")));
                if (col != null) col.addProperty("hidden", i(x, "hidden"));
            }
            return "设置成功";
        });
        r.on("DELETE", "/stp/bookself/book", c -> {
            int me = c.myId();
            if (!st.t("collects").removeIf(y -> i(y, "userId") == me && eq(y, "bookId", c.s("bookId")))) throw fail("未收藏该书");
            return "已取消收藏";
        });
        r.on("POST", "/stp/bookself/book/list", c -> {
            int me = c.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("collects", y -> i(y, "userId") == me)))) {
                JsonObject y = x.deepCopy();
                y.add("book", st.bookOut(st.book(s(x, "bookId"))));
                out.add(y);
            }
            return out;
        });

        // ---- 借阅需求 (1 想借图书馆书, 2 借出图书馆书, 3 想借个人书, 4 借出个人书) ----
        r.on("POST", "/stp/requirement", c -> {
            int me = c.myId(), type = c.i("type");
            JsonObject b = st.book(c.s("isbn"));
            if (b == null) throw fail("未找到该书籍");
            if (!in(type, 1, 2, 3, 4)) throw fail("参数错误");
            return i(st.add("requirements", o("userId", me, "type", type, "isbn", s(b, "isbn"), "content", c.s("content"),
                    "bookId", c.s("bookId"), "createTime", now())), "id");
        });
        H reqs = (c, lend) -> {
            String k = c.s("keyword");
            int u = c.i("userId");
            boolean mine = c.path.endsWith("/my");
            int me = mine ? c.myId() : 0;
            List<JsonObject> out = new ArrayList<>();
            // Even types (2, 4) feed the lend list and odd types the borrow list; userId 0 means
            // any user, and the /my paths keep only the caller's own rows.
            for (JsonObject q : c.page(rev(st.all("requirements", x -> (i(x, "type") % 2 == 0) == lend && (u == 0 || i(x, "userId") == u)
                    && (!mine || i(x, "userId") == me) && (k == null || eq(x, "isbn", k) || contains(s(st.book(s(x, "isbn")), "title"), k)))))) {
                JsonObject y = q.deepCopy();
                y.remove("isbn");
                y.add("book", st.bookOut(st.book(s(q, "isbn"))));
                y.add("user", st.userOut(st.user(i(q, "userId")), c.viewer()));
                out.add(y);
            }
            return out;
        };
        r.on("POST", "/stp/requirement/borrow_list", c -> reqs.get(c, false));
        r.on("POST", "/stp/requirement/lend_list", c -> reqs.get(c, true));
        r.on("POST", "/stp/requirement/borrow_list/my", c -> reqs.get(c, false));
        r.on("POST", "/stp/requirement/lend_list/my", c -> reqs.get(c, true));
        r.on("DELETE", "/stp/requirement/{id}", c -> {
            int me = c.myId();
            if (!st.t("requirements").removeIf(x -> i(x, "id") == c.pi("id") && i(x, "userId") == me)) throw fail("记录不存在");
            return null; // 客户端把obj当作对象解析
        });

        // ---- 借阅交换 (msgtype 2 图书馆书, 3 个人书) ----
        r.on("POST", "/stp/exchange", c -> {
            JsonObject me = c.me();
            JsonObject loan = st.one("loans", x -> eq(x, "barcode", c.s("bookCode")));
            JsonObject u = loan == null ? null : holder(st, loan);
            if (u == null || i(u, "id") != c.i("userFrom")) throw fail("该书已不在对方的借阅证下");
            if (u == me) throw fail("不能借自己的书");
            if (i(me, "status") != 1) throw fail("请先认证借阅证");
            if (st.one("exchanges", x -> i(x, "sender") == i(me, "id") && eq(x, "barcode", s(loan, "barcode")) && in(i(x, "status"), 0, 1)) != null) {
                throw fail("你已经发起过借阅请求");
            }
            JsonObject m = st.add("exchanges", o("msgtype", 2, "sender", i(me, "id"), "receiver", i(u, "id"), "barcode", s(loan, "barcode"),
                    "isbn", s(copy(st, s(loan, "barcode")), "isbn"), "content", c.s("message"), "status", 0, "createtime", now()));
            m.addProperty("bindId", i(m, "id"));
            st.notice(i(u, "id"), 200, me, "向你发起了借阅");
            return "" + i(m, "id");
        });
        r.on("POST", "/stp/exchange/personal", c -> {
            JsonObject me = c.me();
            JsonObject pb = pb(st, c.i("bookId"));
            if (holderId(pb) == i(me, "id")) throw fail("这本书就在你手上");
            if (holderId(pb) != c.i("userFrom")) throw fail("该书已不在对方手上");
            if (i(pb, "status") == 2 || i(pb, "status") == 3) throw fail("该书暂不可借");
            if (st.one("exchanges", x -> i(x, "sender") == i(me, "id") && i(x, "msgtype") == 3 && i(x, "bindId") == i(pb, "id") && in(i(x, "status"), 0, 1)) != null) {
                throw fail("你已经发起过借阅请求");
            }
            JsonObject m = st.add("exchanges", o("msgtype", 3, "sender", i(me, "id"), "receiver", holderId(pb), "bindId", i(pb, "id"),
                    "isbn", s(pb, "isbn"), "content", c.s("message"), "status", 0, "createtime", now()));
            st.notice(holderId(pb), 200, me, "向你发起了借阅");
            return i(m, "id");
        });
        r.on("POST", "/stp/exchange/personal/code", c -> {
            // 漂流书: 凭共享码直接拿走
            JsonObject me = c.me();
            JsonObject pb = st.one("personals", x -> eq(x, "code", c.s("code")));
            if (pb == null) throw fail("共享码无效");
            if (i(pb, "status") != 0) throw fail("该书不是漂流书籍");
            if (holderId(pb) == i(me, "id") || i(pb, "ownerId") == i(me, "id")) throw fail("该书由你分享,或者你已借过此书,无法重复借阅");
            pb.addProperty("borrowUser", i(me, "id"));
            pb.addProperty("lendTime", now());
            pb.addProperty("updateTime", now());
            // 拿走后书在借书人手上, 不再是投放的
            pb.addProperty("locationChange", 0);
            if (has(me, "lat")) {
                pb.addProperty("lat", d(me, "lat"));
                pb.addProperty("lng", d(me, "lng"));
            }
            track(st, "p:" + i(pb, "id"), i(me, "id"));
            return pbInfo(st, pb);
        });
        r.on("PUT", "/stp/exchange/personal/recall/{id}", c -> {
            JsonObject pb = pb(st, c.pi("id"));
            if (i(pb, "ownerId") != c.myId()) throw fail("只有书的主人可以召回");
            if (i(pb, "borrowUser") == 0) throw fail("该书就在你手上");
            if (i(pb, "status") == 0) throw fail("漂流书籍无法召回");
            // Status 3 marks the copy as recalled; the recall is a status 8 exchange sent by the
            // owner, who closes it with op 9.
            pb.addProperty("status", 3);
            // 召回是主人发给借书人的一条消息(8 召回中)
            st.add("exchanges", o("msgtype", 3, "sender", c.myId(), "receiver", i(pb, "borrowUser"), "bindId", i(pb, "id"),
                    "isbn", s(pb, "isbn"), "content", "召回《" + s(st.book(s(pb, "isbn")), "title") + "》", "status", 8, "createtime", now()));
            st.notice(i(pb, "borrowUser"), 208, c.me(), "发起了书籍召回");
            return "已发起召回";
        });
        r.on("GET", "/stp/exchange/borrow/all", c -> myBorrows(st, c, true));
        r.on("GET", "/stp/exchange/lending/all", c -> myBorrows(st, c, false));
        r.on("POST", "/stp/message/exchange", c -> msgs(st, c));
        r.on("POST", "/stp/message/exchange/waiting", c -> msgs(st, c, 0, 1));
        r.on("POST", "/stp/message/exchange/cancel", c -> msgs(st, c, 3, 4, 5, 6, 7));
        r.on("POST", "/stp/message/exchange/recall", c -> msgs(st, c, 8));
        r.on("PUT", "/stp/message/exchange/{id}/{op}", c -> operate(st, c, c.pi("id"), c.pi("op"), null));
        r.on("PUT", "/stp/exchange/personal/{id}/{op}", c -> operate(st, c, c.pi("id"), c.pi("op"), c.s("code")));
        r.on("PUT", "/stp/message/exchange/confirmation/{id}/{code}", c -> {
            JsonObject m = st.get("exchanges", c.pi("id"));
            // Status 8 turns the confirmation into a return (9); any other status into receipt
            // (2).
            return operate(st, c, c.pi("id"), m != null && i(m, "status") == 8 ? 9 : 2, c.p("code"));
        });

        // ---- 捐书活动 ----
        r.on("POST", "/stp/event/donate", c -> {
            int me = c.myId();
            int n = 0;
            for (JsonElement e : c.body().isJsonArray() ? c.body().getAsJsonArray() : new JsonArray()) {
                JsonObject pb = st.get("personals", i(e.getAsJsonObject(), "id"));
                if (pb == null || holderId(pb) != me || i(pb, "type") != 0) throw fail("只能捐赠你手上的漂流书");
                // Only copies not donated before are counted, so a request listing only donated
                // copies fails; one ineligible copy fails the request after earlier copies were
                // already marked.
                if (i(pb, "donateStatus") == 0) n++;
                pb.addProperty("donateStatus", 1);
                pb.addProperty("donateTime", now());
            }
            if (n == 0) throw fail("请选择要捐赠的书籍");
            return "捐赠成功";
        });
        r.on("GET", "/stp/event/donate/rank/{userId}", c -> {
            int u = c.pi("userId");
            for (JsonObject x : donors(st, c)) if (i(x, "id") == u) return x;
            return null;
        });
        r.on("POST", "/stp/event/donate/rank", c -> c.page(donors(st, c)));
        r.on("POST", "/stp/event/donate/register", c -> {
            int me = c.myId();
            List<JsonObject> l = st.all("personals", x -> i(x, "donateStatus") == 1 && holderId(x) == me);
            l.sort(Comparator.comparingLong(x -> -l(x, "donateTime")));
            return infos(st, c, l);
        });
    }

    interface H {
        Object get(StandInServer.Req c, boolean flag) throws Exception;
    }

    private static List<JsonObject> trackUsers(Store st, StandInServer.Req c, String key) {
        List<JsonObject> us = new ArrayList<>();
        for (JsonObject t : st.all("tracks", x -> eq(x, "key", key))) {
            JsonObject u = st.user(i(t, "userId"));
            if (u != null && !us.contains(u)) us.add(u);
        }
        return UserApi.users(st, c, us);
    }

    private static List<JsonObject> donors(Store st, StandInServer.Req c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.t("users")) {
            int n = st.all("personals", x -> i(x, "donateStatus") == 1 && holderId(x) == i(u, "id")).size();
            if (n > 0) {
                JsonObject y = st.userOut(u, c.viewer());
                y.addProperty("bookNum", n);
                out.add(y);
            }
        }
        // Most copies rank first; the sort is stable, so equal counts keep users-table order and
        // still get consecutive ranks.
        out.sort(Comparator.comparingInt(x -> -i(x, "bookNum")));
        for (int k = 0; k < out.size(); k++) out.get(k).addProperty("rank", k + 1);
        return out;
    }

    /** MyBorrowInfo rows; here type 1 is a library book, 2 a personal one. */
    private static List<JsonObject> myBorrows(Store st, StandInServer.Req c, boolean asBorrower) {
        JsonObject me = c.me();
        List<JsonObject> out = new ArrayList<>();
        // As borrower the caller is the exchange's sender, as lender its receiver.
        for (JsonObject m : rev(st.all("exchanges", x -> i(x, asBorrower ? "sender" : "receiver") == i(me, "id")))) {
            JsonObject other = st.user(i(m, asBorrower ? "receiver" : "sender"));
            JsonObject b = st.book(s(m, "isbn"));
            out.add(o("bookId", i(m, "msgtype") == 2 ? s(m, "barcode") : "" + i(m, "bindId"), "bookIsbn", s(m, "isbn"),
                    "bookTitle", s(b, "title"), "bookPic", s(b, "pic"), "message", s(m, "content"), "createTime", l(m, "createtime"),
                    "status", i(m, "status"), "type", i(m, "msgtype") == 2 ? 1 : 2, "userTo", i(other, "id"), "uname", s(other, "uname"),
                    "nickName", s(other, "nickname"), "sex", s(other, "sex"), "userImg", s(other, "img")));
        }
        return out;
    }
}

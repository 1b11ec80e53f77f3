/*
 * Registers the server's routes for a social circle area: articles, comments, likes, favourites,
 * follows and zones, topics with submission review, topic books, appeals and a message board.
 * Every route works on in-memory JSON tables in the shared Store. Handlers read request values
 * through Req, and most take the caller's id from myId. They then query or change Store tables and
 * shape replies with helpers such as circle, commentOut, topic and zoneInfo. Those helpers compute
 * like, comment, fan and focus counts by scanning tables on every call. Private articles reach
 * only their author, both in lists through visible and in single lookups through article, which
 * otherwise throws a 102 failure. Topic submissions in tarticles start at status 0, or at 1 when
 * the topic admin submits; only that admin may list status-0 entries or set them to 1 or 2, and
 * topic lists and counts include only status 1.
 */
package exbook.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static exbook.standin.StandInServer.fail;
import static exbook.standin.Store.*;

/** Stand-in server, circle area: articles, comments, likes, favourites, zones and follows, topics, appeals, message board. */
class CircleApi {
    static boolean follows(Store st, int a, int b) {
        return st.one("follows", x -> i(x, "userId") == a && i(x, "targetId") == b) != null;
    }

    /** CircleBean.ZoneBean of a user. */
    static JsonObject zone(Store st, JsonObject u, JsonObject viewer) {
        if (u == null) return null;
        return o("id", i(u, "id"), "auth", i(u, "auth"), "sign", has(u, "zoneSign") ? s(u, "zoneSign") : s(u, "sign"),
                "focusStatus", viewer != null && follows(st, i(viewer, "id"), i(u, "id")) ? 1 : 0);
    }

    /** ZoneInfoBean */
    static JsonObject zoneInfo(Store st, JsonObject u, JsonObject viewer) {
        int id = i(u, "id");
        return o("userId", id, "owner", st.userOut(u, viewer), "recommendPic", s(u, "recommendPic"), "auth", i(u, "auth"),
                "fansNum", st.all("follows", x -> i(x, "targetId") == id).size(),
                "attentionNum", st.all("follows", x -> i(x, "userId") == id).size());
    }

    static JsonObject article(Store st, StandInServer.Req c, int id) {
        JsonObject a = st.get("articles", id);
        JsonObject me = c.viewer();
        if (a == null || (i(a, "privateLock") == 1 && (me == null || i(me, "id") != i(a, "userId")))) {
            throw new StandInServer.Fail(102, "该文章已被删除");
        }
        return a;
    }

    static JsonObject circle(Store st, JsonObject a, JsonObject viewer) {
        JsonObject r = a.deepCopy();
        int id = i(a, "id"), me = viewer == null ? 0 : i(viewer, "id");
        JsonObject u = st.user(i(a, "userId"));
        r.remove("userId");
        r.add("user", st.userOut(u, viewer));
        r.add("zone", zone(st, u, viewer));
        r.addProperty("zoneId", i(a, "userId"));
        r.addProperty("likeNum", st.all("likes", x -> i(x, "articleId") == id).size());
        r.addProperty("commentNum", st.all("acomments", x -> i(x, "articleId") == id).size());
        r.addProperty("viewNum", i(a, "viewNum"));
        r.addProperty("likeStatus", st.one("likes", x -> i(x, "articleId") == id && i(x, "userId") == me) != null ? 1 : 0);
        r.addProperty("favoriteStatus", st.one("favorites", x -> i(x, "articleId") == id && i(x, "userId") == me) != null ? 1 : 0);
        JsonObject ta = st.one("tarticles", x -> i(x, "articleId") == id && i(x, "status") == 1);
        if (ta != null) {
            r.addProperty("topicId", i(ta, "topicId"));
            r.addProperty("topicTitle", s(st.get("topics", i(ta, "topicId")), "title"));
        }
        return r;
    }

    static List<JsonObject> circles(Store st, StandInServer.Req c, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : c.page(l)) out.add(circle(st, a, c.viewer()));
        return out;
    }

    /** Public articles (private ones only for their author), newest first. */
    static List<JsonObject> visible(Store st, StandInServer.Req c, Predicate<JsonObject> p) {
        JsonObject me = c.viewer();
        return rev(st.all("articles", a -> (i(a, "privateLock") == 0 || (me != null && i(a, "userId") == i(me, "id"))) && p.test(a)));
    }

    static JsonObject commentOut(Store st, JsonObject x, JsonObject viewer, boolean replies) {
        JsonObject y = x.deepCopy();
        JsonObject u = st.user(i(x, "userId"));
        y.add("user", st.userOut(u, viewer));
        y.add("zone", zoneInfo(st, u, viewer));
        y.addProperty("memo", s(st.get("articles", i(x, "articleId")), "title"));
        List<JsonObject> re = new ArrayList<>();
        if (replies) for (JsonObject z : st.all("acomments", z -> i(z, "recommentId") == i(x, "id"))) re.add(commentOut(st, z, viewer, false));
        y.add("reComment", j(re));
        return y;
    }

    static JsonObject topic(Store st, JsonObject t, JsonObject viewer) {
        JsonObject r = t.deepCopy();
        int id = i(t, "id");
        r.add("adminUser", st.userOut(st.user(i(t, "adminId")), viewer));
        r.addProperty("articleNum", st.all("tarticles", x -> i(x, "topicId") == id && i(x, "status") == 1).size());
        r.addProperty("focusNum", st.all("tfocus", x -> i(x, "topicId") == id).size());
        r.addProperty("focusStatus", viewer != null && st.one("tfocus", x -> i(x, "topicId") == id && i(x, "userId") == i(viewer, "id")) != null ? 1 : 0);
        return r;
    }

    static List<JsonObject> topics(Store st, StandInServer.Req c, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : c.page(l)) out.add(topic(st, t, c.viewer()));
        return out;
    }

    static List<JsonObject> topicArticles(Store st, int topicId, int status) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ta : rev(st.all("tarticles", x -> (topicId == 0 || i(x, "topicId") == topicId) && i(x, "status") == status))) {
            JsonObject a = st.get("articles", i(ta, "articleId"));
            if (a != null && !l.contains(a)) l.add(a);
        }
        return l;
    }

    static JsonObject admin(Store st, StandInServer.Req c, int topicId) {
        JsonObject t = st.get("topics", topicId);
        if (t == null) throw fail("专题不存在");
        if (i(t, "adminId") != c.myId()) throw fail("只有专题管理员可以操作");
        return t;
    }

    static void routes(StandInServer r) {
        Store st = r.st;
        // ---- 文章 ----
        r.on("POST", "/stp/article", c -> {
            int me = c.myId();
            if (c.s("title") == null || c.s("content") == null) throw fail("标题和内容不能为空");
            JsonObject a = st.add("articles", o("userId", me, "title", c.s("title"), "titlePic", c.s("titlePic"), "summary", c.s("summary"),
                    "content", c.s("content"), "tags", c.s("tags"), "privateLock", c.i("privateLock"), "createTime", now(), "viewNum", 0));
            return i(a, "id");
        });
        r.on("POST", "/stp/article/list", c -> {
            int owner = c.i("owner");
            String k = c.s("keyword");
            return circles(st, c, visible(st, c, a -> (owner == 0 || i(a, "userId") == owner)
                    && (contains(s(a, "title"), k) || contains(s(a, "summary"), k) || contains(s(a, "tags"), k))));
        });
        r.on("POST", "/stp/article/list/recommend", c -> {
            List<JsonObject> l = visible(st, c, a -> true);
            l.sort(Comparator.comparingInt(a -> -(st.all("likes", x -> i(x, "articleId") == i(a, "id")).size() * 3
                    + st.all("acomments", x -> i(x, "articleId") == i(a, "id")).size() * 2 + i(a, "viewNum"))));
            return circles(st, c, l);
        });
        r.on("POST", "/stp/article/list/attention", c -> {
            int me = c.myId();
            return circles(st, c, visible(st, c, a -> follows(st, me, i(a, "userId"))));
        });
        r.on("POST", "/stp/article/list/favorite", c -> {
            int me = c.myId();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : rev(st.all("favorites", x -> i(x, "userId") == me))) {
                JsonObject a = st.get("articles", i(f, "articleId"));
                if (a != null) l.add(a);
            }
            return circles(st, c, l);
        });
        r.on("GET", "/stp/article/{id}", c -> {
            JsonObject a = article(st, c, c.pi("id"));
            a.addProperty("viewNum", i(a, "viewNum") + 1);
            return circle(st, a, c.viewer());
        });
        r.on("POST", "/stp/article/comment/{articleId}", c -> {
            int id = article(st, c, c.pi("articleId")).get("id").getAsInt();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("acomments", x -> i(x, "articleId") == id && i(x, "recommentId") == 0)))) {
                out.add(commentOut(st, x, c.viewer(), true));
            }
            return out;
        });
        r.on("POST", "/stp/article/comment", c -> {
            int me = c.myId();
            JsonObject a = article(st, c, c.i("articleId"));
            if (c.s("content") == null) throw fail("评论内容不能为空");
            if (c.i("recommentId") != 0 && st.get("acomments", c.i("recommentId")) == null) throw fail("评论不存在");
            int id = i(st.add("acomments", o("articleId", i(a, "id"), "userId", me, "recommentId", c.i("recommentId"),
                    "content", c.s("content"), "createTime", now())), "id");
            if (i(a, "userId") != me) st.notice(i(a, "userId"), 302, c.me(), "评论了你的文章《" + s(a, "title") + "》");
            return id;
        });
        r.on("DELETE", "/stp/article/comment/{id}", c -> {
            int me = c.myId();
            JsonObject x = st.get("acomments", c.pi("id"));
            if (x == null) throw fail("评论不存在");
            JsonObject a = st.get("articles", i(x, "articleId"));
            if (i(x, "userId") != me && (a == null || i(a, "userId") != me)) throw fail("无权删除该评论");
            st.t("acomments").removeIf(y -> y == x || i(y, "recommentId") == i(x, "id"));
            return "删除成功";
        });
        r.on("POST", "/stp/article/comment/inbox", c -> {
            int me = c.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("acomments", x -> i(x, "userId") != me && (i(st.get("articles", i(x, "articleId")), "userId") == me
                    || i(st.get("acomments", i(x, "recommentId")), "userId") == me))))) {
                out.add(commentOut(st, x, c.viewer(), false));
            }
            return out;
        });
        r.on("POST", "/stp/article/user/like/{articleId}", c -> {
            int id = c.pi("articleId");
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject x : rev(st.all("likes", x -> i(x, "articleId") == id))) us.add(st.user(i(x, "userId")));
            return UserApi.users(st, c, us);
        });
        r.on("POST", "/stp/article/like/{id}", c -> mark(st, c, "likes", true));
        r.on("DELETE", "/stp/article/like/{id}", c -> mark(st, c, "likes", false));
        r.on("POST", "/stp/article/favorite/{id}", c -> mark(st, c, "favorites", true));
        r.on("DELETE", "/stp/article/favorite/{id}", c -> mark(st, c, "favorites", false));
        r.on("POST", "/stp/article/topic/unreview/{topicId}", c -> {
            admin(st, c, c.pi("topicId"));
            return circles(st, c, topicArticles(st, c.pi("topicId"), 0));
        });
        r.on("PUT", "/stp/article/topic/review", c -> {
            admin(st, c, c.i("topicId"));
            JsonObject ta = st.one("tarticles", x -> i(x, "topicId") == c.i("topicId") && i(x, "articleId") == c.i("articleId") && i(x, "status") == 0);
            if (ta == null) throw fail("该投稿不存在或已审核");
            if (c.i("status") != 1 && c.i("status") != 2) throw fail("参数错误");
            ta.addProperty("status", c.i("status"));
            return "审核完成";
        });

        // ---- 空间与关注 ----
        r.on("POST", "/stp/zone/attention/{userId}", c -> {
            int me = c.myId(), u = c.pi("userId");
            if (st.user(u) == null || u == me) throw fail("不能关注该用户");
            if (!follows(st, me, u)) st.add("follows", o("userId", me, "targetId", u, "createTime", now()));
            return "关注成功";
        });
        r.on("DELETE", "/stp/zone/attention/{userId}", c -> {
            int me = c.myId(), u = c.pi("userId");
            st.t("follows").removeIf(x -> i(x, "userId") == me && i(x, "targetId") == u);
            return "已取消关注";
        });
        r.on("PUT", "/stp/zone", c -> {
            JsonObject me = c.me();
            if (c.b().has("sign")) me.add("zoneSign", c.b().get("sign"));
            if (c.b().has("recommendPic")) me.add("recommendPic", c.b().get("recommendPic"));
            return "保存成功";
        });
        r.on("GET", "/stp/zone/user/{userId}", c -> {
            JsonObject u = st.user(c.pi("userId"));
            return u == null ? null : zoneInfo(st, u, c.viewer());
        });
        r.on("POST", "/stp/zone/recommend", c -> {
            JsonObject me = c.viewer();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : st.t("users")) if (u != me && !st.all("articles", a -> i(a, "userId") == i(u, "id")).isEmpty()) l.add(zoneInfo(st, u, me));
            l.sort(Comparator.comparingInt(z -> -i(z, "fansNum")));
            return c.page(l);
        });
        r.on("POST", "/stp/zone/my/fans", c -> fans(st, c, true));
        r.on("POST", "/stp/zone/my/focus", c -> fans(st, c, false));
        r.on("POST", "/stp/zone/like/inbox", c -> {
            int me = c.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("likes", x -> i(x, "userId") != me && i(st.get("articles", i(x, "articleId")), "userId") == me)))) {
                JsonObject u = st.user(i(x, "userId"));
                String title = s(st.get("articles", i(x, "articleId")), "title");
                out.add(o("articleId", i(x, "articleId"), "createTime", l(x, "createTime"), "memo", title, "content", "赞了你的文章《" + title + "》",
                        "user", st.userOut(u, c.viewer()), "zone", zoneInfo(st, u, c.viewer())));
            }
            return out;
        });

        // ---- 专题 ----
        r.on("POST", "/stp/topic", c -> {
            int me = c.myId();
            if (c.s("title") == null) throw fail("专题名称不能为空");
            JsonObject t = st.add("topics", o("title", c.s("title"), "summary", c.s("summary"), "pic", c.s("pic"), "adminId", me, "createTime", now()));
            st.add("tfocus", o("topicId", i(t, "id"), "userId", me));
            return i(t, "id");
        });
        r.on("GET", "/stp/topic/{id}", c -> {
            JsonObject t = st.get("topics", c.pi("id"));
            if (t == null) throw fail("专题不存在");
            return topic(st, t, c.viewer());
        });
        r.on("POST", "/stp/topic/focus/{id}", c -> {
            int me = c.myId(), id = c.pi("id");
            if (st.get("topics", id) == null) throw fail("专题不存在");
            if (st.one("tfocus", x -> i(x, "topicId") == id && i(x, "userId") == me) == null) st.add("tfocus", o("topicId", id, "userId", me));
            return "关注成功";
        });
        r.on("DELETE", "/stp/topic/focus/{id}", c -> {
            int me = c.myId(), id = c.pi("id");
            st.t("tfocus").removeIf(x -> i(x, "topicId") == id && i(x, "userId") == me);
            return "已取消关注";
        });
        r.on("POST", "/stp/topic/focus", c -> {
            int me = c.myId();
            return topics(st, c, st.all("topics", t -> st.one("tfocus", x -> i(x, "topicId") == i(t, "id") && i(x, "userId") == me) != null));
        });
        r.on("POST", "/stp/topic/list", c -> {
            int admin = c.i("adminId");
            return topics(st, c, rev(st.all("topics", t -> admin == 0 || i(t, "adminId") == admin)));
        });
        r.on("GET", "/stp/topic/ad", c -> st.t("topicAds"));
        r.on("POST", "/stp/topic/article/list", c -> circles(st, c, topicArticles(st, 0, 1)));
        r.on("POST", "/stp/topic/article/latest/{id}", c -> circles(st, c, topicArticles(st, c.pi("id"), 1)));
        r.on("POST", "/stp/topic/article/hot/{id}", c -> {
            List<JsonObject> l = topicArticles(st, c.pi("id"), 1);
            l.sort(Comparator.comparingInt(a -> -(st.all("likes", x -> i(x, "articleId") == i(a, "id")).size() * 3 + i(a, "viewNum"))));
            return circles(st, c, l);
        });
        r.on("POST", "/stp/topic/article", c -> {
            int me = c.myId();
            for (JsonElement e : c.body().isJsonArray() ? c.body().getAsJsonArray() : new JsonArray()) {
                JsonObject x = e.getAsJsonObject();
                JsonObject a = st.get("articles", i(x, "articleId"));
                JsonObject t = st.get("topics", i(x, "topicId"));
                if (a == null || t == null || i(a, "userId") != me) throw fail("只能投稿自己的文章");
                if (st.one("tarticles", y -> i(y, "topicId") == i(t, "id") && i(y, "articleId") == i(a, "id") && i(y, "status") != 2) != null) continue;
                // 管理员自己投稿直接通过
                st.add("tarticles", o("topicId", i(t, "id"), "articleId", i(a, "id"), "status", i(t, "adminId") == me ? 1 : 0, "createTime", now()));
            }
            return "投稿成功,等待审核";
        });
        r.on("POST", "/stp/topic/user/{id}", c -> {
            JsonObject t = st.get("topics", c.pi("id"));
            if (t == null) throw fail("专题不存在");
            List<JsonObject> us = new ArrayList<>();
            us.add(st.user(i(t, "adminId")));
            for (JsonObject a : topicArticles(st, i(t, "id"), 1)) if (!us.contains(st.user(i(a, "userId")))) us.add(st.user(i(a, "userId")));
            return UserApi.users(st, c, us);
        });
        r.on("POST", "/stp/topic/book/{id}", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("tbooks", x -> i(x, "topicId") == c.pi("id"))))) out.add(st.bookOut(st.book(s(x, "isbn"))));
            return out;
        });
        r.on("POST", "/stp/topic/book", c -> {
            for (JsonElement e : c.body().isJsonArray() ? c.body().getAsJsonArray() : new JsonArray()) {
                JsonObject x = e.getAsJsonObject();
                admin(st, c, i(x, "topicId"));
                JsonObject b = st.book(s(x, "isbn"));
                if (b == null) throw fail("未找到该书籍");
                if (st.one("tbooks", y -> i(y, "topicId") == i(x, "topicId") && eq(y, "isbn", s(b, "isbn"))) == null) {
                    st.add("tbooks", o("topicId", i(x, "topicId"), "isbn", s(b, "isbn")));
                }
            }
            return "添加成功";
        });
        r.on("DELETE", "/stp/topic/book", c -> {
            admin(st, c, c.i("topicId"));
            st.t("tbooks").removeIf(y -> i(y, "topicId") == c.i("topicId") && eq(y, "isbn", c.s("isbn")));
            return "已移除";
        });

        // ---- 举报/申请, 留言板 ----
        r.on("POST", "/stp/appeal", c -> {
            int me = c.myId();
            if (c.s("reason") == null) throw fail("请填写内容");
            st.add("appeals", o("userId", me, "reason", c.s("reason"), "createTime", now()));
            return "提交成功";
        });
        r.on("POST", "/stp/comment/feedback", c -> {
            int me = c.myId();
            if (c.s("content") == null || st.user(c.i("toId")) == null) throw fail("留言失败");
            st.add("feedbacks", o("userId", me, "toId", c.i("toId"), "content", c.s("content"), "createTime", now()));
            return "留言成功";
        });
        r.on("POST", "/stp/comment/feedback/list", c -> {
            int me = c.myId();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : c.page(rev(st.all("feedbacks", x -> i(x, "toId") == me || i(x, "userId") == me)))) {
                out.add(o("userId", i(x, "userId"), "user", st.userOut(st.user(i(x, "userId")), c.viewer()),
                        "content", s(x, "content"), "createTime", l(x, "createTime")));
            }
            return out;
        });
    }

    private static Object mark(Store st, StandInServer.Req c, String table, boolean on) {
        int me = c.myId();
        JsonObject a = article(st, c, c.pi("id"));
        int id = i(a, "id");
        JsonObject x = st.one(table, y -> i(y, "articleId") == id && i(y, "userId") == me);
        if (on && x == null) {
            st.add(table, o("articleId", id, "userId", me, "createTime", now()));
            if (table.equals("likes") && i(a, "userId") != me) st.notice(i(a, "userId"), 301, c.me(), "赞了你的文章《" + s(a, "title") + "》");
        }
        if (!on && x != null) st.t(table).remove(x);
        return on ? "操作成功" : "已取消";
    }

    private static List<JsonObject> fans(Store st, StandInServer.Req c, boolean fans) {
        int me = c.myId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : c.page(rev(st.all("follows", x -> i(x, fans ? "targetId" : "userId") == me)))) {
            JsonObject u = st.user(i(f, fans ? "userId" : "targetId"));
            out.add(o("userId", i(u, "id"), "user", st.userOut(u, c.viewer()), "zone", zone(st, u, c.viewer())));
        }
        return out;
    }
}

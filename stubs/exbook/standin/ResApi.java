package exbook.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static exbook.standin.StandInServer.fail;
import static exbook.standin.Store.*;

/**
 * Stand-in server, base data and resources: provinces, schools, faculties, reading heat, banners, news, version,
 * e-books, magazines, films, essays; and the files and pages served beside the API (uploads, texts, magazine
 * pages, agreement, article share page, the library OPAC holdings API).
 */
class ResApi {
    /** Stores the uploaded image (the file part of a multipart body, else the raw body) and returns its URL. */
    static String upload(StandInServer.Req c, String kind) {
        byte[] data = c.raw;
        String name = "image.jpg";
        String ct = c.contentType == null ? "" : c.contentType;
        int bi = ct.indexOf("boundary=");
        if (bi >= 0) {
            String boundary = ct.substring(bi + 9).replace("\"", "").trim();
            String body = new String(c.raw, StandardCharsets.ISO_8859_1);
            data = null;
            // 分隔行按规范是 "--"+boundary; 也认不带 "--" 的写法
            for (String delim : new String[]{"--" + boundary, boundary}) {
                String[] parts = body.split(java.util.regex.Pattern.quote(delim));
                for (int k = 1; k < parts.length; k++) {
                    String part = parts[k];
                    int h = part.indexOf("\r\n\r\n");
                    if (data != null || h < 0 || !part.substring(0, h).contains("filename=")) continue;
                    String head = part.substring(0, h);
                    int f = head.indexOf("filename=\"") + 10;
                    name = head.substring(f, head.indexOf('"', f));
                    String content = part.substring(h + 4);
                    if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                    data = content.getBytes(StandardCharsets.ISO_8859_1);
                }
                if (data != null) break;
            }
        }
        if (data == null || data.length == 0) throw fail("没有收到图片");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/files/up/" + kind + "/" + (c.st.files.size() + 1) + "_" + now() + ext;
        c.st.files.put(path, data);
        return "{base}" + path;
    }

    /** GET of anything not routed: a stored or seeded file; with "Range: bytes=N-" the rest from byte N on. */
    static Object file(StandInServer srv, StandInServer.Req c) {
        byte[] data = c.method.equals("GET") ? srv.st.files.get(c.path) : null;
        if (data == null) return new StandInServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        String p = c.path, type = p.endsWith(".html") ? "text/html; charset=utf-8" : p.endsWith(".txt") ? "text/plain; charset=utf-8"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive" : p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/json; charset=utf-8";
        if (type.contains("utf-8")) data = new String(data, StandardCharsets.UTF_8).replace("{base}", c.base).getBytes(StandardCharsets.UTF_8);
        // 续传
        if (c.range != null && c.range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(c.range.substring(6, c.range.length() - 1));
            if (from >= data.length) return new StandInServer.Raw(416, type, new byte[0]);
            return new StandInServer.Raw(206, type, Arrays.copyOfRange(data, from, data.length));
        }
        return new StandInServer.Raw(200, type, data);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** SchoolInfo with reading heat: the seeded heat plus the books its students share and borrow. */
    static List<JsonObject> rank(Store st) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject col : st.t("colleges")) {
            JsonObject x = col.deepCopy();
            x.remove("parentId");
            String cid = s(col, "id");
            float hot = (float) d(col, "hot") + st.all("personals", p -> eq(st.user(i(p, "ownerId")), "cid", cid)).size()
                    + BookApi.heldLoans(st, ln -> eq(BookApi.holder(st, ln), "cid", cid)).size();
            x.addProperty("hot", hot);
            l.add(x);
        }
        l.sort(Comparator.comparingDouble(x -> -d(x, "hot")));
        for (int k = 0; k < l.size(); k++) l.get(k).addProperty("rank", k + 1);
        return l;
    }

    static JsonObject magazine(Store st, JsonObject m) {
        JsonObject r = m.deepCopy();
        r.addProperty("catagory", s(st.get("types", i(m, "catagory")), "cname"));
        return r;
    }

    /** 先按p和关键字筛, 再分页 */
    static List<JsonObject> search(Store st, StandInServer.Req c, String table, Predicate<JsonObject> p, String... keys) {
        String k = c.s("keyword");
        return c.page(st.all(table, x -> {
            if (!p.test(x)) return false;
            for (String key : keys) if (contains(s(x, key), k)) return true;
            return false;
        }));
    }

    static void routes(StandInServer r) {
        Store st = r.st;
        r.on("GET", "/stp/basedata/province", c -> st.t("provinces"));
        r.on("GET", "/stp/basedata/college/{parentId}", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.all("colleges", x -> i(x, "parentId") == c.pi("parentId"))) out.add(o("id", i(x, "id"), "collegename", s(x, "collegename")));
            return out;
        });
        r.on("GET", "/stp/basedata/faculty/{schoolId}", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.all("faculties", x -> i(x, "cid") == c.pi("schoolId"))) out.add(o("fname", s(x, "fname")));
            return out;
        });
        r.on("GET", "/stp/basedata/college/read_rank", c -> rank(st));
        r.on("GET", "/stp/basedata/college/my_read_rank", c -> {
            JsonObject me = c.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rank(st)) if (eq(x, "id", s(me, "cid"))) out.add(x);
            return out;
        });
        r.on("POST", "/stp/basedata/location", c -> {
            JsonObject me = c.me();
            if (!c.has("lat") || !c.has("lng")) throw fail("位置信息不完整");
            me.addProperty("lat", d(c.b(), "lat"));
            me.addProperty("lng", d(c.b(), "lng"));
            return "上传成功";
        });
        r.on("GET", "/stp/basedata/ad", c -> st.t("banners"));
        r.on("GET", "/stp/basedata/api_news", c -> {
            String type = c.query.containsKey("type") ? c.query.get("type") : "top";
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject x : st.all("news", x -> eq(x, "type", type))) {
                JsonObject y = x.deepCopy();
                y.remove("type");
                y.remove("id");
                data.add(y);
            }
            return o("result", o("data", data));
        });
        r.on("GET", "/stp/basedata/latest_version", c -> {
            List<JsonObject> v = st.t("versions");
            return v.isEmpty() ? null : v.get(v.size() - 1);
        });
        r.on("GET", "/stp/college/opening", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : rank(st)) if (i(x, "opening") == 1) out.add(x);
            return out;
        });
        r.on("GET", "/stp/college/{cid}", c -> {
            for (JsonObject x : rank(st)) if (eq(x, "id", c.p("cid"))) return x;
            throw fail("学校不存在");
        });

        // ---- 电子书, 杂志, 微电影, 美文 ----
        r.on("GET", "/stp/ebook_txt/catagory", c -> st.t("types"));
        r.on("POST", "/stp/ebook_txt/catagory/{id}", c -> {
            int id = c.pi("id");
            return search(st, c, "txtbooks", x -> id == 0 || i(x, "catagory") == id, "title", "author");
        });
        r.on("GET", "/stp/ebook_txt/{id}", c -> {
            JsonObject x = st.get("txtbooks", c.pi("id"));
            if (x == null) throw fail("该书不存在");
            return x;
        });
        r.on("GET", "/stp/ebook/{id}", c -> {
            JsonObject m = st.get("magazines", c.pi("id"));
            if (m == null) throw fail("该杂志不存在");
            return magazine(st, m);
        });
        r.on("POST", "/stp/ebook/special/{id}", c -> c.page(rev(st.all("issues", x -> i(x, "magazineId") == c.pi("id")))));
        r.on("POST", "/stp/ebook/special_catagory/{cat}", c -> {
            int cat = c.pi("cat");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : search(st, c, "magazines", m -> cat == 0 || i(m, "catagory") == cat, "title", "summary")) out.add(magazine(st, m));
            return out;
        });
        r.on("POST", "/stp/ebook/sort_list", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : c.page(st.all("magazines", m -> i(m, "featured") == 1))) out.add(magazine(st, m));
            return out;
        });
        r.on("POST", "/stp/ebook/movie_list", c -> search(st, c, "movies", x -> true, "title", "summary"));
        r.on("POST", "/stp/ebook/read_list", c -> {
            // 每日美文: pageNo 是天数, 从那天的文章起轮换
            List<JsonObject> all = st.all("essays", x -> contains(s(x, "title"), c.s("keyword")) || contains(s(x, "author"), c.s("keyword")));
            if (c.s("keyword") != null || all.isEmpty()) return c.page(all);
            int size = Math.min(c.i("pageSize") > 0 ? c.i("pageSize") : all.size(), all.size());
            List<JsonObject> out = new ArrayList<>();
            for (int k = 0; k < size; k++) out.add(all.get((Math.max(c.i("pageNo"), 0) + k) % all.size()));
            return out;
        });
        r.on("GET", "/stp/ebook/daily_topic", c -> {
            List<JsonObject> q = st.t("quotes");
            return q.isEmpty() ? null : q.get((int) (now() / 86400000L % q.size()));
        });
        r.on("GET", "/stp/ebook/pdf/{id}", c -> {
            JsonObject x = st.get("txtbooks", c.pi("id"));
            if (x == null) return new StandInServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            byte[] text = st.files.get(s(x, "filePath").replace("{base}", ""));
            return StandInServer.Raw.text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + esc(s(x, "title")) + "</title></head><body><h3>"
                    + esc(s(x, "title")) + "</h3><pre>" + esc(text == null ? "" : new String(text, StandardCharsets.UTF_8)) + "</pre></body></html>");
        });

        // ---- 网页与第三方 ----
        r.on("GET", "/stp/books/zone/article.html", c -> {
            JsonObject a = st.get("articles", i(o("id", c.query.get("id")), "id"));
            if (a == null || i(a, "privateLock") == 1) return StandInServer.Raw.text("text/html", "<html><body>该文章已被删除</body></html>");
            return StandInServer.Raw.text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + esc(s(a, "title")) + "</title></head><body><h2>"
                    + esc(s(a, "title")) + "</h2><p>" + esc(s(st.user(i(a, "userId")), "nickname")) + "</p>" + s(a, "content") + "</body></html>");
        });
        r.on("GET", "/opac/api/holding/{id}", c -> {
            JsonObject b = st.book(c.p("id"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject cp : b == null ? new ArrayList<JsonObject>() : st.all("copies", x -> eq(x, "isbn", s(b, "isbn")))) {
                boolean out = st.one("loans", x -> eq(x, "barcode", s(cp, "barcode"))) != null;
                l.add(o("barcode", s(cp, "barcode"), "callno", s(cp, "callno"), "state", out ? "2" : "1",
                        "curlocal", s(cp, "curlocal"), "curlib", s(cp, "curlib")));
            }
            JsonObject opac = st.seed.getAsJsonObject("opac");
            JsonObject res = o("holdingList", l, "holdStateMap", opac.get("holdStateMap"), "localMap", opac.get("localMap"), "libcodeMap", opac.get("libcodeMap"));
            return StandInServer.Raw.text("application/json", res.toString());
        });
    }
}

/*
 * Holds all server state in memory and is filled once from seed.json, which is loaded as a
 * classpath resource or else from the file named by the exbook.seed property. Seed entries under
 * "files" become stored bytes, decoded from Base64 when prefixed "base64:" and taken as UTF-8 text
 * otherwise; every other array becomes a table of mutable JsonObjects, and each loan's edate is
 * set from its "days" offset. add gives a record without an id the highest existing id plus one.
 * Store takes no lock of its own; the server's request handling and its test accessors lock on the
 * StandInServer. userOut returns a copy with hidden fields removed, personal fields removed for
 * anyone but the user, and friend and date state added. notice sends a chat message only when the
 * chat classes can be loaded and the user exists.
 */
package exbook.standin;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;

/**
 * The stand-in server's memory: tables of JSON records (seeded from seed.json), login tokens, SMS codes
 * and stored files, plus the JSON helpers and the user/book views every area shares, and the notices
 * the server sends users through the chat stand-in.
 */
public class Store {
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject seed;
    // 聊天替身(com.easemob)只在与app同一个JVM里: 没有它时(单独运行的服务器)不发聊天消息
    private static final boolean CHAT = loadable("com.easemob.chat.EMChatManager");

    Store() {
        seed = new JsonParser().parse(readSeed()).getAsJsonObject();
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    String v = f.getValue().getAsString();
                    files.put(f.getKey(), v.startsWith("base64:") ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8));
                }
            } else if (e.getValue().isJsonArray()) {
                for (JsonElement x : e.getValue().getAsJsonArray()) add(e.getKey(), x.getAsJsonObject());
            }
        }
        // 图书馆借阅: 种子里给出的是距今的天数
        for (JsonObject loan : t("loans")) loan.addProperty("edate", day(i(loan, "days")));
    }

    private static boolean loadable(String name) {
        try {
            Class.forName(name, false, Store.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("seed.json");
            if (in == null) in = new FileInputStream(new File(System.getProperty("exbook.seed", "stubs/exbook/standin/seed.json")));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // ---- tables ----
    List<JsonObject> t(String name) {
        List<JsonObject> l = tables.get(name);
        if (l == null) tables.put(name, l = new ArrayList<>());
        return l;
    }

    JsonObject add(String table, JsonObject o) {
        List<JsonObject> l = t(table);
        if (!o.has("id")) {
            int max = 0;
            for (JsonObject x : l) max = Math.max(max, i(x, "id"));
            o.addProperty("id", max + 1);
        }
        l.add(o);
        return o;
    }

    JsonObject get(String table, int id) {
        return one(table, x -> i(x, "id") == id);
    }

    JsonObject one(String table, Predicate<JsonObject> p) {
        for (JsonObject x : t(table)) if (p.test(x)) return x;
        return null;
    }

    List<JsonObject> all(String table, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : t(table)) if (p.test(x)) r.add(x);
        return r;
    }

    /** Newest first. */
    static List<JsonObject> rev(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    // ---- JSON helpers ----
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        if (!has(o, k)) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return has(o, k) ? (int) o.get(k).getAsDouble() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        try {
            return has(o, k) ? o.get(k).getAsLong() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        try {
            return has(o, k) ? o.get(k).getAsDouble() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean eq(JsonObject o, String k, Object v) {
        return v != null && v.toString().equals(s(o, k));
    }

    static boolean contains(String text, String key) {
        return key == null || key.isEmpty() || (text != null && text.toLowerCase().contains(key.toLowerCase()));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** yyyy-MM-dd, days from today. */
    static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(now() + days * 86400000L));
    }

    // ---- shared views ----
    JsonObject user(int id) {
        return get("users", id);
    }

    boolean friends(int a, int b) {
        return one("friends", x -> i(x, "userId") == a && i(x, "friendId") == b) != null;
    }

    JsonObject tryst(int a, int b) {
        JsonObject r = null;
        for (JsonObject x : t("trysts")) {
            if ((i(x, "meetFrom") == a && i(x, "meetTo") == b) || (i(x, "meetFrom") == b && i(x, "meetTo") == a)) r = x;
        }
        return r;
    }

    private static final String[] HIDDEN = {"pwd", "codePwd", "accounts", "zoneSign", "recommendPic", "auth"};

    /** UserBean as the viewer sees it (friend flag and date state relative to the viewer). */
    JsonObject userOut(JsonObject u, JsonObject viewer) {
        if (u == null) return null;
        JsonObject r = u.deepCopy();
        for (String k : HIDDEN) r.remove(k);
        if (viewer == null || i(viewer, "id") != i(u, "id")) {
            for (String k : new String[]{"mobile", "realname", "studentcode", "syncTime"}) r.remove(k);
        }
        int trystStatus = -1;
        if (viewer != null) {
            int me = i(viewer, "id"), id = i(u, "id");
            r.addProperty("friend", friends(me, id) ? 1 : 0);
            JsonObject t = tryst(me, id);
            if (t != null && i(t, "status") < 4) {
                trystStatus = i(t, "status");
                r.addProperty("trystId", i(t, "id"));
                r.addProperty("meetTo", i(t, "meetTo"));
                r.addProperty("inviteFrom", i(t, "inviteFrom"));
            }
        }
        r.addProperty("trystStatus", trystStatus);
        return r;
    }

    /** 传书助手("admin")经聊天告诉用户to一件事: msgType是app据以显示、通知的类型, 正文"[昵称]..."里是做这件事的by */
    void notice(int to, int msgType, JsonObject by, String what) {
        JsonObject u = user(to);
        if (!CHAT || u == null) return;
        EMMessage m = EMMessage.createTxtSendMessage("[" + s(by, "nickname") + "]" + what, s(u, "uname"));
        m.setAttribute("msgType", msgType);
        m.setAttribute("nickname", "传书助手");
        EMChatManager.getInstance().sendMessageFrom("admin", m);
    }

    JsonObject book(String idOrIsbn) {
        if (idOrIsbn == null) return null;
        JsonObject b = one("books", x -> eq(x, "isbn", idOrIsbn));
        return b != null ? b : one("books", x -> eq(x, "id", idOrIsbn));
    }

    /** BookInfo of a catalogue book; score and comment count come from the reviews. */
    JsonObject bookOut(JsonObject b) {
        if (b == null) return null;
        JsonObject r = b.deepCopy();
        r.remove("catagoryId");
        List<JsonObject> cs = all("comments", c -> eq(c, "bookId", s(b, "isbn")) || eq(c, "bookId", s(b, "id")));
        if (!cs.isEmpty()) {
            double sum = 0;
            for (JsonObject c : cs) sum += d(c, "score");
            r.addProperty("score", Math.round(sum / cs.size() * 10) / 10.0);
        }
        r.addProperty("commnetnum", cs.size());
        return r;
    }
}

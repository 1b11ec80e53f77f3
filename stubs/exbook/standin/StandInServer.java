package exbook.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server (the /stp/... API on the placeholder hosts), written from how the
 * app calls it: routes on method + path (host ignored), answers {status, msg, obj} (status 0 = ok) and
 * HTTP 403 for a token it does not know. It also serves the files the app fetches elsewhere (uploads,
 * e-book texts, magazine pages, the library OPAC). Start: new StandInServer(port).start(), or main().
 * The app reaches it through the system property exbook.server=http://127.0.0.1:PORT.
 */
public class StandInServer {
    interface H {
        Object handle(Req c) throws Exception;
    }

    /** A failed request: envelope with this status and msg. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    /** A reply outside the envelope (files, pages, the OPAC). */
    static class Raw {
        final int code;
        final String type;
        final byte[] data;

        Raw(int code, String type, byte[] data) {
            this.code = code;
            this.type = type;
            this.data = data;
        }

        static Raw text(String type, String s) {
            return new Raw(200, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class Route {
        final String method;
        final String[] seg;
        final H h;

        Route(String method, String path, H h) {
            this.method = method;
            this.seg = path.substring(1).split("/", -1);
            this.h = h;
        }
    }

    final Store st = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final int wanted;
    private HttpServer server;

    public StandInServer(int port) {
        this.wanted = port;
        UserApi.routes(this);
        BookApi.routes(this);
        CircleApi.routes(this);
        TrystApi.routes(this);
        ResApi.routes(this);
    }

    void on(String method, String path, H h) {
        routes.add(new Route(method, path, h));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", wanted), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last SMS code issued for this phone number (any purpose), for tests. */
    public synchronized String lastSmsCode(String mobile) {
        return st.lastSms.get(mobile);
    }

    /** Read-only look into a table (users, personals, exchanges, ...), for tests. */
    public synchronized List<JsonObject> table(String name) {
        return new ArrayList<>(st.t(name));
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("exbook stand-in server on http://127.0.0.1:" + s.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        Req c;
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            c = new Req(this, ex, buf.toByteArray());
            Object r;
            JsonObject env = Store.o("status", 0, "msg", "ok", "obj", null);
            synchronized (this) {
                try {
                    r = dispatch(c);
                    if (!(r instanceof Raw)) env.add("obj", Store.j(r));
                } catch (Fail f) {
                    r = null;
                    env = Store.o("status", f.status, "msg", f.getMessage(), "obj", null);
                }
            }
            if (r instanceof Raw) {
                code = ((Raw) r).code;
                type = ((Raw) r).type;
                out = ((Raw) r).data;
            } else {
                String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(env);
                out = json.replace("{base}", c.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Req.Auth a) {
            code = 403;
            out = "{\"status\":403,\"msg\":\"token invalid\",\"obj\":null}".getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = ("{\"status\":500,\"msg\":\"" + e + "\",\"obj\":null}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Literal segments win over {param} segments, from the left. */
    private Object dispatch(Req c) throws Exception {
        String[] seg = c.path.substring(1).split("/", -1);
        Route best = null;
        String bestScore = "";
        for (Route r : routes) {
            if (!r.method.equals(c.method) || r.seg.length != seg.length) continue;
            StringBuilder score = new StringBuilder();
            boolean ok = true;
            for (int k = 0; k < seg.length && ok; k++) {
                boolean param = r.seg[k].startsWith("{");
                ok = param || r.seg[k].equals(seg[k]);
                score.append(param ? '0' : '1');
            }
            if (ok && score.toString().compareTo(bestScore) > 0) {
                best = r;
                bestScore = score.toString();
            }
        }
        if (best == null) return ResApi.file(this, c);
        for (int k = 0; k < seg.length; k++) {
            if (best.seg[k].startsWith("{")) c.params.put(best.seg[k].replaceAll("[{}]", ""), URLDecoder.decode(seg[k], "UTF-8"));
        }
        return best.h.handle(c);
    }

    /** One request: path params, query, JSON body, the caller's user. */
    static class Req {
        static class Auth extends RuntimeException {
        }

        final StandInServer srv;
        final Store st;
        final String method, path, base, contentType, range;
        final String token;
        final byte[] raw;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        private JsonElement body;

        Req(StandInServer srv, HttpExchange ex, byte[] raw) throws IOException {
            this.srv = srv;
            this.st = srv.st;
            this.raw = raw;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + srv.port());
            token = ex.getRequestHeaders().getFirst("token");
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            range = ex.getRequestHeaders().getFirst("Range");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) query.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
            }
        }

        JsonElement body() {
            if (body == null) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                try {
                    body = new JsonParser().parse(s);
                    // 有的请求把JSON当作字符串再包一层
                    if (body.isJsonPrimitive() && body.getAsJsonPrimitive().isString()) body = new JsonParser().parse(body.getAsString());
                } catch (Exception e) {
                    body = new JsonObject();
                }
                if (body == null || body.isJsonNull()) body = new JsonObject();
            }
            return body;
        }

        JsonObject b() {
            return body().isJsonObject() ? body().getAsJsonObject() : new JsonObject();
        }

        String s(String k) {
            String v = Store.s(b(), k);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String k) {
            return Store.i(b(), k);
        }

        boolean has(String k) {
            return Store.has(b(), k) && !"".equals(Store.s(b(), k));
        }

        String p(String k) {
            return params.get(k);
        }

        int pi(String k) {
            try {
                return Integer.parseInt(params.get(k));
            } catch (NumberFormatException e) {
                throw fail("参数错误");
            }
        }

        /** The caller's user; 403 when the token is unknown. */
        JsonObject me() {
            JsonObject u = viewer();
            if (u == null) throw new Auth();
            return u;
        }

        int myId() {
            return Store.i(me(), "id");
        }

        JsonObject viewer() {
            Integer id = token == null ? null : st.tokens.get(token);
            return id == null ? null : st.user(id);
        }

        /** A path segment naming a user: an id, or "my". */
        int userParam(String k) {
            return "my".equals(p(k)) ? myId() : pi(k);
        }

        /** pageNo (1-based; 0 counts as 1) and pageSize from the body; past the end gives []. */
        <T> List<T> page(List<T> l) {
            int size = i("pageSize");
            if (size <= 0) return l;
            int from = (Math.max(i("pageNo"), 1) - 1) * size;
            return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
        }
    }
}

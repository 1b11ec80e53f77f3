// Stand-in for the NoHttp library: the request queue (RequestQueue), written from how this app calls it.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Network;
import com.yolanda.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on worker threads and answers the listener on the main thread with the same what. */
public class RequestQueue {

    private final ExecutorService pool = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "NoHttp-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> requests = Collections.synchronizedSet(new HashSet<Request<?>>());
    private volatile boolean stopped;

    /**
     * Ignored after stop. A request stays in the set only while its task runs, and cancelAll and
     * cancelBySign iterate that set.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) return;
        requests.add(request);
        pool.execute(() -> {
            try {
                perform(what, request, listener);
            } finally {
                requests.remove(request);
            }
        });
    }

    /** the app sets no sign, so a request's sign is the request itself */
    public void cancelBySign(Object sign) {
        for (Request<?> request : snapshot()) {
            if (request == sign) request.cancel();
        }
    }

    public void cancelAll() {
        for (Request<?> request : snapshot()) request.cancel();
    }

    /** cancel everything and take no more requests */
    public void stop() {
        stopped = true;
        cancelAll();
        pool.shutdown();
    }

    private List<Request<?>> snapshot() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private <T> void perform(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) return;
        post(request, () -> listener.onStart(what));
        long start = System.currentTimeMillis();
        Headers head = new Headers();
        byte[] body = null;
        Exception error = null;
        boolean fromCache = false;
        try {
            Network network = NoHttp.getConfig().getNetworkExecutor().execute(request);
            try {
                byte[] out = request.getBody();
                if (out != null && request.getRequestMethod().allowRequestBody()) {
                    OutputStream os = network.getOutputStream();
                    os.write(out);
                    os.close();
                }
                head.setResponseCode(network.getResponseCode());
                for (Map.Entry<String, List<String>> e : network.getResponseHeaders().entrySet()) {
                    if (e.getKey() == null) continue;
                    for (String value : e.getValue()) head.add(e.getKey(), value);
                }
                body = readAll(network.getServerStream());
            } finally {
                network.close();
            }
        } catch (Exception e) {
            error = map(e);
        }
        DBCacheStore store = NoHttp.getConfig().getCacheStore();
        // Only this mode touches the store here; the library's other cache modes, such as its
        // default that follows HTTP cache headers, have no counterpart in this stub.
        boolean useCache = store != null && request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        if (error != null && useCache) {
            DBCacheStore.Entry entry = store.get(request.getCacheKey());
            if (entry != null) {
                head = entry.head;
                body = entry.data;
                fromCache = true;
                error = null;
            }
        }
        int code = head.getResponseCode();
        // Runs only when no error is set: a cache hit keeps its stored code, and a live answer
        // such as 404 becomes an error.
        if (error == null && (code < 200 || code >= 300)) {
            error = new Exception("Server answered " + code);
        }
        T result = null;
        if (error == null) {
            try {
                result = request.parseResponse(head, body);
                if (useCache && !fromCache) store.replace(request.getCacheKey(), head, body);
            } catch (Throwable t) {
                error = t instanceof Exception ? (Exception) t : new Exception(t);
            }
        }
        final RestResponse<T> response = new RestResponse<>(request, fromCache, head, result, System.currentTimeMillis() - start, error);
        final boolean ok = error == null;
        post(request, () -> {
            if (ok) listener.onSucceed(what, response);
            else listener.onFailed(what, response);
            listener.onFinish(what);
        });
    }

    private void post(final Request<?> request, final Runnable task) {
        main.post(() -> {
            // A cancel made after the work finished still suppresses callbacks not yet run,
            // onFinish included.
            if (!request.isCanceled()) task.run();
        });
    }

    private static Exception map(Exception e) {
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage());
        if (e instanceof UnknownHostException) return new UnKnownHostError(e.getMessage());
        if (e instanceof SocketException) return new NetworkError(e.getMessage());
        return e;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

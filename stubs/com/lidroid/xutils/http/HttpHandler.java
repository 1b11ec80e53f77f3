// Stand-in for xUtils 2: one running request or download (HttpHandler), written from how this app calls it.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.syrania.exbook.http.OkHttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/** Runs on a worker thread; every callback goes to the main thread. */
public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    /**
     * Progress is posted at most once a second at this fixed rate. In xUtils 2 each
     * RequestCallBack carries its own rate, set through setRate, with 1000 ms as the default.
     */
    private static final long RATE = 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String method;
    private final String url;
    private final RequestParams params;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private volatile State state = State.WAITING;

    /** target null: the body as a String; else the body saved to that file */
    public HttpHandler(String method, String url, RequestParams params, int timeout, RequestCallBack<T> callBack,
                       String target, boolean autoResume, boolean autoRename) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.timeout = timeout;
        this.callBack = callBack;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    /** stops the request; onCancelled follows unless it had already ended */
    public void cancel() {
        synchronized (this) {
            if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) return;
            // Only the state changes here: the open connection is not closed, so a blocked connect
            // or read runs on until it ends or times out, and save stops at its next chunk. xUtils
            // 2 aborts the underlying request on cancel.
            state = State.CANCELLED;
        }
        if (callBack != null) main.post(() -> callBack.onCancelled());
    }

    @Override
    public void run() {
        if (!moveTo(State.STARTED)) return;
        post(() -> callBack.onStart());
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(OkHttpManager.redirect(url)).openConnection();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod(method);
            if (params != null) params.applyHeaders(c);
            File file = target == null ? null : new File(target);
            long start = file != null && autoResume && file.exists() ? file.length() : 0;
            if (start > 0) c.setRequestProperty("Range", "bytes=" + start + "-");
            if (params != null && params.hasBody() && !"GET".equals(method)) params.writeBody(c);
            int code = c.getResponseCode();
            if (code == 416 && start > 0) {
                // the file is already complete
                succeed(file);
                return;
            }
            if (code < 200 || code >= 300) throw new HttpException(code, c.getResponseMessage());
            InputStream in = c.getInputStream();
            try {
                if (file == null) {
                    succeed(readString(in, c.getContentType()));
                } else {
                    succeed(save(c, in, file, code == 206 ? start : 0));
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A failure goes straight to onFailure with no retry, whereas xUtils 2 retries failed
            // requests through its retry handler before reporting.
            if (isCancelled()) return;
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            if (moveTo(State.FAILURE)) post(() -> callBack.onFailure(error, error.getMessage()));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private File save(HttpURLConnection c, InputStream in, File file, long start) throws Exception {
        long length = c.getContentLength();
        final long total = length < 0 ? -1 : start + length;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        OutputStream out = new FileOutputStream(file, start > 0);
        long current = start;
        long last = 0;
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (isCancelled()) throw new InterruptedException("cancelled");
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= RATE) {
                    last = now;
                    loading(total, current);
                }
            }
        } finally {
            out.close();
        }
        loading(total, current);
        String name = autoRename ? fileName(c.getHeaderField("Content-Disposition")) : null;
        if (name != null && !name.equals(file.getName())) {
            File renamed = new File(file.getParentFile(), name);
            if (!renamed.exists() && file.renameTo(renamed)) return renamed;
        }
        return file;
    }

    private void loading(final long total, final long current) {
        if (moveTo(State.LOADING)) post(() -> callBack.onLoading(total, current, false));
    }

    @SuppressWarnings("unchecked")
    private void succeed(Object result) {
        final ResponseInfo<T> info = new ResponseInfo<>((T) result);
        if (moveTo(State.SUCCESS)) post(() -> callBack.onSuccess(info));
    }

    /** changes the state unless the request was cancelled */
    private synchronized boolean moveTo(State next) {
        if (state == State.CANCELLED) return false;
        state = next;
        return true;
    }

    private void post(final Runnable task) {
        if (callBack == null) return;
        main.post(() -> {
            if (!isCancelled()) task.run();
        });
    }

    /** the filename="..." of a Content-Disposition, or null */
    private static String fileName(String disposition) {
        if (disposition == null) return null;
        int at = disposition.indexOf("filename=");
        if (at < 0) return null;
        String name = disposition.substring(at + 9).split(";")[0].trim().replace("\"", "");
        return name.isEmpty() ? null : new File(name).getName();
    }

    private static String readString(InputStream in, String contentType) throws Exception {
        String charset = "UTF-8";
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), Charset.forName(charset));
    }
}

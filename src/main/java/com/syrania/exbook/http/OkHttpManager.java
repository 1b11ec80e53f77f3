/*
 * Process-wide holder of one OkHttpClient that turns URLs into OkHttp-backed HttpURLConnection
 * objects for HttpUrlConnectionStack. Each openConnection first passes the URL through redirect,
 * which can swap the scheme, host and port for a server named by a system property. It then builds
 * a client copy with the requested proxy and picks the http or https connection class.
 */
package com.syrania.exbook.http;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.internal.huc.OkHttpsURLConnection;

public class OkHttpManager implements Cloneable {

    private static volatile OkHttpManager instance;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock ensures only one manager is created.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    private OkHttpClient client;

    private OkHttpManager(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Copies share the same OkHttpClient, and clone returns such a copy.
     */
    public OkHttpManager copy() {
        return new OkHttpManager(client);
    }

    /** With the system property exbook.server set (e.g. http://127.0.0.1:8080), a request goes to that
     *  address; unset, the URL stays as the code writes it. */
    public static String redirect(String url) {
        String server = System.getProperty("exbook.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // scheme://host[:port] is replaced, path and query stay
        server = server.replaceAll("/+$", "");
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", java.util.regex.Matcher.quoteReplacement(server));
    }

    public HttpURLConnection openConnection(URL url) throws MalformedURLException {
        return openConnection(url, null);
    }

    public HttpURLConnection openConnection(URL url, Proxy proxy) throws MalformedURLException {
        // newBuilder derives a client that shares the original's connection pool and settings. A
        // null proxy leaves the choice of proxy to the client's default selection.
        OkHttpClient client = this.client.newBuilder().proxy(proxy).build();
        url = new URL(redirect(url.toString()));

        String protocol = url.getProtocol();
        HttpURLConnection urlConnection;
        if (protocol.equals("http")) {
            urlConnection = new okhttp3.internal.huc.OkHttpURLConnection(url, client);
        } else if (protocol.equals("https")) {
            urlConnection = new OkHttpsURLConnection(url, client);
        } else {
            // Any scheme other than http or https, including one produced by redirect, is rejected
            // with IllegalArgumentException.
            throw new IllegalArgumentException("Unexpected protocol: " + protocol);
        }
        return urlConnection;
    }

}

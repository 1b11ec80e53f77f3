package com.syrania.exbook.http;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import okhttp3.aa;
import okhttp3.internal.e.d;

/**
 * Holds one shared OkHttp client and opens HttpURLConnection-style connections on it.
 */
public class OkHttpManager implements Cloneable {

    private static OkHttpManager instance;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Created lazily on the first call, with creation done under the class lock.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager(new aa());
                }
            }
        }
        return instance;
    }

    private aa client;

    private OkHttpManager(aa client) {
        this.client = client;
    }

    public aa getClient() {
        return client;
    }

    /**
     * The copy wraps the same client object, not a new one. clone() returns this copy.
     */
    public OkHttpManager copy() {
        return new OkHttpManager(client);
    }

    public HttpURLConnection openConnection(URL url) {
        return openConnection(url, null);
    }

    public HttpURLConnection openConnection(URL url, Proxy proxy) {
        // The proxy goes into a client derived from the shared one for this connection only. The
        // one-argument overload passes null.
        aa client = this.client.z().a(proxy).c();

        String protocol = url.getProtocol();
        HttpURLConnection urlConnection;
        // Only http and https are accepted. Any other protocol throws IllegalArgumentException.
        if (protocol.equals("http")) {
            urlConnection = new okhttp3.internal.e.c(url, client);
        } else if (protocol.equals("https")) {
            urlConnection = new d(url, client);
        } else {
            throw new IllegalArgumentException("Unexpected protocol: " + protocol);
        }
        return urlConnection;
    }

}

// Stand-in for the NoHttp library: the base of the app's own requests (RestRequest), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;

import java.nio.charset.Charset;

import javax.net.ssl.SSLSocketFactory;

public abstract class q<T> extends Request<T> {

    public q(String url, RequestMethod method) {
        super(url, method);
    }

    /** setDefineRequestBodyForJson(String) */
    public void h(String json) {
        body = json == null ? null : json.getBytes(Charset.forName("UTF-8"));
        d("application/json");
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        h(json.toString());
    }

    /** setDefineRequestBodyForJson(JSONObject) */
    public void a(JSONObject json) {
        setDefineRequestBodyForJson(json);
    }

    /** setCacheKey */
    public void j(String key) {
        cacheKey = key;
    }

    public void setCacheKey(String key) {
        j(key);
    }

    /** addHeader */
    public void a(String key, String value) {
        headers.a(key, value);
    }

    /** setContentType */
    public void d(String contentType) {
        headers.b("Content-Type", contentType);
    }

    /** setSSLSocketFactory */
    public void a(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }
}

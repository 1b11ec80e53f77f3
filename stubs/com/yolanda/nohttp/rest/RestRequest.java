// Stand-in for the NoHttp library: the base of the app's own requests (RestRequest), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;

import java.nio.charset.Charset;

import javax.net.ssl.SSLSocketFactory;

public abstract class RestRequest<T> extends Request<T> {

    public RestRequest(String url, RequestMethod method) {
        super(url, method);
    }

    public void setDefineRequestBodyForJson(String json) {
        // A null string leaves no body but still sets the JSON content type.
        body = json == null ? null : json.getBytes(Charset.forName("UTF-8"));
        setContentType("application/json");
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }

    public void addHeader(String key, String value) {
        headers.add(key, value);
    }

    public void setContentType(String contentType) {
        headers.set("Content-Type", contentType);
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }
}

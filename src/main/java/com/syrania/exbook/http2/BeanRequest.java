/*
 * Builds JSON REST requests whose response is parsed into a BaseBean. All constructors run
 * setupDefaults, which adds the token header, a network-then-cache fallback and the JSON content
 * type. When the queue delivers a body, parseResponse decodes it to text, logs it and parses it
 * either into a plain BaseBean or, when a class was given, through JsonUtils with that class.
 */
package com.syrania.exbook.http2;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

import org.json.JSONObject;

/**
 * 带有固定bean实体的请求(用于解析服务器返回json完整数据的请求)
 * 解决类型擦除无法直接从类上获取泛型
 * T为data的类型,解析结果为BaseBean
 */

public class BeanRequest<T> extends RestRequest {

    private Class dataClass;

    public BeanRequest(String url, Class clz) {
        this(url, RequestMethod.GET, clz);
    }

    @Override
    public BaseBean parseResponse(Headers responseHeaders, byte[] rawData) throws Throwable {
        return parseBean(responseHeaders, rawData);
    }

    public BeanRequest(String url, RequestMethod requestMethod, Class clz) {
        super(url, requestMethod);
        this.dataClass = clz;
        setupDefaults();
    }

    // 需要分页的
    public BeanRequest(String url, Class clz, int page, int size) {
        // Paged requests switch to POST with the page parameters as the JSON body, and the cache
        // key becomes url + page + size as text, e.g. U with page 3, size 10 gives U + "310".
        this(url, RequestMethod.POST, clz);

        setDefineRequestBodyForJson(HttpDealUtils.buildPageParams(page, size));
        setCacheKey(url + page + size);
    }

    public BaseBean parseBean(Headers responseHeaders, byte[] rawData) throws Throwable {

        String json = StringRequest.parseResponseString(responseHeaders, rawData);
        Logger.debug("获取数据成功:" + json);
        BaseBean result;

        // A null class parses the whole JSON as a plain BaseBean; otherwise JsonUtils receives the
        // class to use for the data part.
        if (dataClass == null) {
            result = JsonUtils.fromJson(json, BaseBean.class);
        } else {
            result = JsonUtils.parseBaseBean(json, dataClass);
        }
        return result;
    }

    private void setupDefaults() {
        addHeader("token", HttpDealUtils.getToken());
        // If the network request fails, the queue falls back to the cached response for the same
        // cache key.
        setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        setContentType("application/json");
    }

    /** 以下均设置json请求体 */
    public void setJsonBody(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }


    public void setBody(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setBody(String body) {
        setDefineRequestBodyForJson(body);
    }


    public void setJsonParams(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setStringBody(String body) {
        setDefineRequestBodyForJson(body);
    }

    public void setRequestBody(String body) {
        setDefineRequestBodyForJson(body);
    }

    /**
     * Takes an already-serialized JSON string and sends it as the request body unchanged.
     */
    public void setUserLocation(String locationJson) {
        setDefineRequestBodyForJson(locationJson);
    }
}

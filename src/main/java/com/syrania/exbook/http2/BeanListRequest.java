/*
 * Builds JSON REST requests whose response is parsed into a BaseListBean. Every constructor ends
 * in setupDefaults, which adds the token header, cache fallback, JSON content type and, when
 * available, an SSL socket factory. The queue later calls parseResponse, which decodes the bytes
 * and hands the text to JsonUtils with the class given at construction.
 */
package com.syrania.exbook.http2;

import com.syrania.exbook.bean.BaseListBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

import org.json.JSONObject;

import javax.net.ssl.SSLContext;

/**
 * 带有固定bean实体的请求(用于解析服务器返回json中只有data数据的请求)
 * 解决类型擦除无法直接从类上获取泛型
 * T为列表元素的类型,解析结果为BaseListBean
 */

public class BeanListRequest<T> extends RestRequest {

    /**
     * Set once in the constructor and passed to JsonUtils.parseBaseListBean for every response.
     */
    private Class dataClass;

    public BeanListRequest(String url, Class clz) {
        this(url, RequestMethod.GET, clz);
    }

    @Override
    public BaseListBean parseResponse(Headers responseHeaders, byte[] rawData) throws Throwable {
        return parseBeanList(responseHeaders, rawData);
    }

    public BeanListRequest(String url, RequestMethod requestMethod, Class clz) {
        super(url, requestMethod);
        this.dataClass = clz;
        setupDefaults();
    }

    // 需要分页的
    public BeanListRequest(String url, Class clz, int page, int size) {
        // Paged requests switch to POST so the page parameters travel in the JSON body.
        this(url, RequestMethod.POST, clz);

        setDefineRequestBodyForJson(HttpDealUtils.buildPageParams(page, size));
        // The key joins url, page and size as text, e.g. page 2 with size 20 on url U gives U +
        // "220", so page 1 and page 2 of the same size land in separate cache entries.
        setCacheKey(url + page + size);
    }

    // json  -> BeanList<T>
    public BaseListBean parseBeanList(Headers responseHeaders, byte[] rawData) throws Throwable {

        // Decodes the raw bytes to a string using the response headers before logging and parsing
        // it.
        String json = StringRequest.parseResponseString(responseHeaders, rawData);
        Logger.debug("获取数据成功:" + json);
        BaseListBean result;
        result = JsonUtils.parseBaseListBean(json, dataClass);
        return result;
    }

    private void setupDefaults() {
        addHeader("token", HttpDealUtils.getToken());
        // If the network request fails, the queue falls back to the cached response for the same
        // cache key.
        setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        setContentType("application/json");
        SSLContext context = SslContextUtils.getSslContext();
        // SslContextUtils may return no context; the request then keeps the default socket
        // factory.
        if (context != null) {
            setSSLSocketFactory(context.getSocketFactory());
        }
    }

    /** 以下均设置json请求体 */
    public void setJsonBody(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setJsonBody(String json) {
        setDefineRequestBodyForJson(json);
    }

    public void setBody(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setBody(String body) {
        setDefineRequestBodyForJson(body);
    }

    public void setParams(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }




}

package com.syrania.exbook.http2;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.JsonUtils;
import com.syrania.exbook.utils.Logger;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.i;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.q;
import com.yolanda.nohttp.rest.t;

import org.json.JSONObject;

/**
 * 带有固定bean实体的请求(用于解析服务器返回json完整数据的请求)
 * 解决类型擦除无法直接从类上获取泛型
 * T为data的类型,解析结果为BaseBean
 */

public class BeanRequest<T> extends q {

    /**
     * When this is null the body is parsed as a plain BaseBean. Otherwise the class is handed to
     * JsonUtils.parseBaseBean.
     */
    private Class dataClass;

    public BeanRequest(String url, Class clz) {
        this(url, RequestMethod.GET, clz);
    }

    @Override
    public BaseBean b(i response, byte[] rawData) throws Throwable {
        return parseBean(response, rawData);
    }

    /**
     * Every constructor chains here, so every request gets setupDefaults().
     */
    public BeanRequest(String url, RequestMethod requestMethod, Class clz) {
        super(url, requestMethod);
        this.dataClass = clz;
        setupDefaults();
    }

    // 需要分页的
    public BeanRequest(String url, Class clz, int page, int size) {
        this(url, RequestMethod.POST, clz);

        h(HttpDealUtils.buildPageParams(page, size));
        // The string passed is url, then page, then size, with no separator: url "list", page 2,
        // size 10 gives "list210".
        j(url + page + size);
    }

    public BaseBean parseBean(i response, byte[] rawData) throws Throwable {

        String json = t.c(response, rawData);
        Logger.debug("获取数据成功:" + json);
        BaseBean result;

        if (dataClass == null) {
            result = JsonUtils.fromJson(json, BaseBean.class);
        } else {
            result = JsonUtils.parseBaseBean(json, dataClass);
        }
        return result;
    }

    private void setupDefaults() {
        // The token is read once, when the request is constructed.
        a("token", HttpDealUtils.getToken());
        a(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        d("application/json");
    }

    /** 以下均设置json请求体 */
    public void setJsonBody(JSONObject json) {
        h(json.toString());
    }


    public void setBody(JSONObject json) {
        h(json.toString());
    }

    public void setBody(String body) {
        h(body);
    }


    public void setJsonParams(JSONObject json) {
        h(json.toString());
    }

    public void setStringBody(String body) {
        h(body);
    }

    public void setRequestBody(String body) {
        h(body);
    }

    public void setUserLocation(String locationJson) {
        h(locationJson);
    }
}

/*
 * NoHttp network executor that opens each request through OkHttpManager, which may redirect the
 * host and picks an HTTP or HTTPS connection class. It then copies the request's timeouts, TLS
 * settings, method and headers onto the connection and connects. The connected HttpURLConnection
 * is wrapped in NoHttp's URLConnectionNetwork and returned to the library.
 */
package com.syrania.exbook.http;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.IBasicRequest;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.Network;
import com.yolanda.nohttp.NetworkExecutor;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpUrlConnectionStack implements NetworkExecutor{

    @Override
    public Network execute(IBasicRequest request) throws Exception {
        HttpURLConnection connection;
        URL url = new URL(request.url());
        connection = OkHttpManager.getInstance().openConnection(url, request.getProxy());

        // 设置连接超时

        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        // Redirect responses are returned to the caller as they are, instead of being followed by
        // the connection itself.
        connection.setInstanceFollowRedirects(false);

        if (connection instanceof HttpsURLConnection) {
            SSLSocketFactory factory = request.getSSLSocketFactory();
            // A null factory or verifier leaves the connection's own default in place.
            if (factory != null) ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            HostnameVerifier hostnameVerifier = request.getHostnameVerifier();
            if (hostnameVerifier != null)
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        }

        //设置请求方法

        connection.setRequestMethod(request.getRequestMethod().toString());

        connection.setDoInput(true);
        // Output is enabled only for methods that allow a body, and only those get a
        // Content-Length header taken from request.getContentLength.
        boolean doOutPut = request.getRequestMethod().allowRequestBody();
        connection.setDoOutput(doOutPut);

        Headers header = request.headers();

        // keep-alive is added only when the request set no Connection header, so an explicit value
        // such as close is kept.
        List<String> con = header.getValues("Connection");
        if (con == null || con.size() == 0) {
            header.add("Connection", "keep-alive");
        }
        if (doOutPut) {
            header.set("Content-Length", Long.toString(request.getContentLength()));
        }
        Map<String, String> headers = header.toRequestHeaders();
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            String headKey = headerEntry.getKey();
            String headValue = headerEntry.getValue();
            Logger.d(headKey + ": " + headValue);
            connection.setRequestProperty(headKey, headValue);
        }

        connection.connect();

        return new URLConnectionNetworkExecutor.URLConnectionNetwork(connection);
    }

}

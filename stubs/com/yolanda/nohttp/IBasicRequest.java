// Stand-in for the NoHttp library: the request as the network executor sees it (IBasicRequest), written from how this app calls it.
package com.yolanda.nohttp;

import java.net.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public interface IBasicRequest {
    String url();

    Proxy getProxy();

    /** ms */
    int getConnectTimeout();

    /** ms */
    int getReadTimeout();

    SSLSocketFactory getSSLSocketFactory();

    HostnameVerifier getHostnameVerifier();

    RequestMethod getRequestMethod();

    Headers headers();

    /** body length */
    long getContentLength();
}

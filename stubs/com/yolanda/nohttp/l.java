// Stand-in for the NoHttp library: the request as the network executor sees it (IBasicRequest), written from how this app calls it.
package com.yolanda.nohttp;

import java.net.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public interface l {
    /** url */
    String c();

    Proxy f();

    /** connect timeout, ms */
    int o();

    /** read timeout, ms */
    int p();

    SSLSocketFactory g();

    HostnameVerifier h();

    RequestMethod d();

    /** request headers */
    i r();

    /** body length */
    long s();
}

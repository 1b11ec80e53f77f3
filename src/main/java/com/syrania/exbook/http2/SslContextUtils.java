/*
 * Creates a fresh TLS SSLContext on each call. Passing nulls to init selects the platform's
 * default key managers, trust managers and random source.
 */
package com.syrania.exbook.http2;

import javax.net.ssl.SSLContext;

/**
 * NoHttp请求使用的SSLContext
 */
public class SslContextUtils {

    /**
     * TLS上下文,使用系统默认的证书校验;创建失败时返回null
     */
    public static SSLContext getSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

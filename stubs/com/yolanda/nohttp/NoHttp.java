// Stand-in for the NoHttp library: the one call this app makes under the real class name, written from how it calls it.
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.StringRequest;

public class NoHttp {

    /** createStringRequest(url, method) */
    public static Request<String> a(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }
}

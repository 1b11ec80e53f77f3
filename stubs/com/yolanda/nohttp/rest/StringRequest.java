// Stand-in for the NoHttp library: the String request (StringRequest), written from how this app calls it.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Headers;

import java.nio.charset.Charset;

public class StringRequest extends RestRequest<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return parseResponseString(responseHeaders, responseBody);
    }

    /** the body in the charset of its Content-Type, UTF-8 by default */
    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) return "";
        String charset = "UTF-8";
        String type = responseHeaders == null ? null : responseHeaders.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) charset = part.substring(8).replace("\"", "");
            }
        }
        return new String(responseBody, Charset.forName(charset));
    }
}

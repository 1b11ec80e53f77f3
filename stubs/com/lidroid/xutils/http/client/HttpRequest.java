// Stand-in for xUtils 2 (com.lidroid.xutils): the HTTP methods this app sends, written from how it calls them.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}

// Stand-in for the NoHttp library (com.yolanda.nohttp): the request method, written from how this app calls it.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE;

    /** GET carries no body, the other methods do. */
    public boolean allowRequestBody() {
        return this != GET;
    }
}

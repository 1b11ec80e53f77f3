// Stand-in for the NoHttp library: a request failure type, written from how this app calls it.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}

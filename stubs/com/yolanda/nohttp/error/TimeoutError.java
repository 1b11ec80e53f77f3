// Stand-in for the NoHttp library: a request failure type, written from how this app calls it.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message) {
        super(message);
    }
}

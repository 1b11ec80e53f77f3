// Stand-in for the NoHttp library: a request failure type, written from how this app calls it.
package com.yolanda.nohttp.error;

public class ParseError extends Exception {

    public ParseError(String message) {
        super(message);
    }
}

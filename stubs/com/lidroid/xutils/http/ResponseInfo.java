// Stand-in for xUtils 2: a successful answer, written from how this app calls it.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** the body String, or the File of a download */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

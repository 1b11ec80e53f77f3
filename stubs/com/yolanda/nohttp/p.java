// Stand-in for the NoHttp library: the network executor (NetworkExecutor), written from how this app calls it.
package com.yolanda.nohttp;

public interface p {
    /** Opens and connects the request; the queue then writes the body and reads the answer. */
    o a(IBasicRequest request) throws Exception;
}

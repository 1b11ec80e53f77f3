// Stand-in for the NoHttp library: the network executor (NetworkExecutor), written from how this app calls it.
package com.yolanda.nohttp;

public interface NetworkExecutor {
    /** Opens and connects the request; the queue then writes the body and reads the answer. */
    Network execute(IBasicRequest request) throws Exception;
}

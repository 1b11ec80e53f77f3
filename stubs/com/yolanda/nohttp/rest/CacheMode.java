// Stand-in for the NoHttp library: the cache modes this app uses, written from how it calls them.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    /** network only */
    NONE_CACHE_REQUEST_NETWORK,
    /** network; when it fails, the last good answer stored under the cache key */
    REQUEST_NETWORK_FAILED_READ_CACHE
}

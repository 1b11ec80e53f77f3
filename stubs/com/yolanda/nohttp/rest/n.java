// Stand-in for the NoHttp library: the obfuscated name under which this app also writes Response.
package com.yolanda.nohttp.rest;

public interface n<T> extends Response<T> {
}

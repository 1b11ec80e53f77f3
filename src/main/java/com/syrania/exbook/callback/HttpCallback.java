package com.syrania.exbook.callback;

/**
 * 同http.HttpCallback
 */
public interface HttpCallback<T> extends com.syrania.exbook.http.HttpCallback<T> {
}

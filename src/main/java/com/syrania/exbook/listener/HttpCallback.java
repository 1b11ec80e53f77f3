package com.syrania.exbook.listener;

/**
 * 同http.HttpCallback
 */
public interface HttpCallback<T> extends com.syrania.exbook.http.HttpCallback<T> {
}

/*
 * Single callback, onRetry, taking no arguments and returning nothing.
 */
package com.syrania.exbook.contract;

public interface OnRetryListener {
    void onRetry();
}

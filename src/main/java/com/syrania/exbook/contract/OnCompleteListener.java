/*
 * Single callback, onComplete, taking no arguments and returning nothing.
 */
package com.syrania.exbook.contract;

public interface OnCompleteListener{
    void onComplete();
}

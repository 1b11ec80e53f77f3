package com.easemob;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): result callback of login and send, written from how this app calls it. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

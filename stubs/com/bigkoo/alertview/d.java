package com.bigkoo.alertview;

// Stand-in for AlertView: d is the obfuscated OnDismissListener (onDismiss), written from how this app calls it.

public interface d {
    void a(Object alertView);
}

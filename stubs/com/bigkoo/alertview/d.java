// Stand-in for AlertView: d is the obfuscated OnDismissListener (onDismiss), written from how this app calls it.
package com.bigkoo.alertview;

public interface d {
    void a(Object alertView);
}

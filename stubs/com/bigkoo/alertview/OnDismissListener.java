// Stand-in for AlertView's OnDismissListener (onDismiss), written from how this app calls it.
package com.bigkoo.alertview;

public interface OnDismissListener {
    void onDismiss(Object alertView);
}

// Stand-in for AlertView's OnItemClickListener, written from how this app calls it. The app implements it both
// as onItemClick and as the obfuscated a, so both are here; AlertView calls onItemClick.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    default void onItemClick(Object alertView, int position) {
        a(alertView, position);
    }

    default void a(Object alertView, int position) {
    }
}

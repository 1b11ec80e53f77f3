// Stand-in for AlertView's OnItemClickListener, written from how this app calls it; AlertView calls onItemClick.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object alertView, int position);
}

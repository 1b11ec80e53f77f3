// Stand-in for ConvenientBanner's OnItemClickListener, written from how this app calls it.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

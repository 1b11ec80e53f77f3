package com.bigkoo.convenientbanner.listener;

// Stand-in for ConvenientBanner's OnItemClickListener, written from how this app calls it.

public interface OnItemClickListener {
    void onItemClick(int position);
}

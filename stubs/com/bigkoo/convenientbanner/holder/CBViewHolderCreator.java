package com.bigkoo.convenientbanner.holder;

// Stand-in for ConvenientBanner's CBViewHolderCreator, written from how this app calls it.

public interface CBViewHolderCreator<H> {
    H createHolder();
}

// Stand-in for ConvenientBanner's CBViewHolderCreator, written from how this app calls it.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}

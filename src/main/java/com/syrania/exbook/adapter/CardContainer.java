/*
 * Contract a card pager offers CardPageTransformer: card views by position, the page count and a
 * base elevation.
 */
package com.syrania.exbook.adapter;

import android.support.v7.widget.CardView;

public interface CardContainer {

    int VISIBLE_CARD_COUNT = 7;

    CardView getCardAt(final int position);

    int getCount();

    float getBaseElevation();
}

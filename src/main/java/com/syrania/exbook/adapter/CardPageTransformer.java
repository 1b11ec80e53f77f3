/*
 * Follows a ViewPager's scrolling and, as the user drags, raises and optionally enlarges the
 * incoming card while lowering and shrinking the outgoing one. Cards, the count and the base
 * elevation come from a CardContainer, and the last scroll offset is kept to tell the drag
 * direction. The constructor registers this object with the pager itself, so callers need not add
 * it as a listener.
 */
package com.syrania.exbook.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

public class CardPageTransformer implements ViewPager.OnPageChangeListener,ViewPager.PageTransformer {

    private ViewPager viewPager;
    private CardContainer cardProvider;
    private float lastOffset;
    /**
     * When true, scroll progress also scales cards between 1.0 and 1.1, and setScaled keeps the
     * current card's size in step with it.
     */
    private boolean scaled;


    public CardPageTransformer(ViewPager viewPager, CardContainer cardProvider) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.cardProvider = cardProvider;
    }

    /**
     * Only a real change animates: false to true grows the current card to 1.1, true to false
     * returns it to 1.0, and repeating the same value does nothing.
     */
    public void setScaled(boolean scaled) {
        if (this.scaled && !scaled) {//由大变小
            CardView cardView = cardProvider.getCardAt(viewPager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1f);
                cardView.animate().scaleX(1f);
            }
        } else if (!this.scaled && scaled) {
            CardView cardView = cardProvider.getCardAt(viewPager.getCurrentItem());
            if (cardView != null) {
                cardView.animate().scaleY(1.1f);
                cardView.animate().scaleX(1.1f);
            }
        }
        this.scaled = scaled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float realOffset;
        int currentPosition;
        int nextPosition;
        // A falling offset means the drag is toward the lower position, so position + 1 becomes
        // the card being left and the offset is mirrored.
        boolean goingLeft = lastOffset > positionOffset;

        float baseElevation = cardProvider.getBaseElevation();

        if (goingLeft) {
            currentPosition = position + 1;
            nextPosition = position;
            realOffset = 1f - positionOffset;
        } else {
            currentPosition = position;
            nextPosition = position + 1;
            realOffset = positionOffset;
        }

        // The card being left shrinks and drops, the incoming card grows and rises
        if (!(nextPosition > cardProvider.getCount() - 1 || currentPosition > cardProvider.getCount() - 1)) {
            // Example with base elevation 2 and realOffset 0.25: the card being left gets
            // elevation 2 + 12 * 0.75 = 11 and scale 1.075, and the next card gets 5 and 1.025.
            CardView cardView = cardProvider.getCardAt(currentPosition);
            if (cardView != null) {
                if (scaled) {
                    cardView.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
                    cardView.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
                }
                cardView.setCardElevation((baseElevation + baseElevation * 6 * (1 - realOffset)));
            }

            CardView cardView0 = cardProvider.getCardAt(nextPosition);
            if (cardView0 != null) {
                if (scaled) {
                    cardView0.setScaleX((float) (1 + 0.1 * realOffset));
                    cardView0.setScaleY((float) (1 + 0.1 * realOffset));
                }
                cardView0.setCardElevation((baseElevation + baseElevation * 6 * realOffset));
            }

            // Updated only while both positions are in range, so past the last page the direction
            // test compares against the last in-range offset.
            lastOffset = positionOffset;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View page, float position) {

    }
}

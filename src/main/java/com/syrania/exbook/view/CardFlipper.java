/*
 * Flips a card held in a RelativeLayout that contains a front and a back view. The builder
 * collects the two view ids, the axis, and a starting angle that is applied once at construction.
 * rotate animates the container from its current angle. When the animation is half done it shows
 * the front and hides the back, and when it ends it re-enables both views. Disabling the views
 * before the flip is left to the caller through setTouchEnable(false).
 */
package com.syrania.exbook.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 翻牌：容器绕 X 轴（direction 1）或 Y 轴（direction 2）旋转，转过一半时翻出正面（新的卡片）。
 * 翻转期间两面不响应点击，转完后恢复。
 */
public class CardFlipper {
    private final RelativeLayout container;
    private final View front;
    private final View back;

    private CardFlipper(CardFlipperBuilder builder) {
        container = builder.container;
        // findViewById returns null when an id is not in the container, and that leads to a
        // NullPointerException during a flip.
        front = container.findViewById(builder.frontId);
        back = container.findViewById(builder.backId);
        // Direction 1 means the X axis; any other value, including the default 2, means Y.
        if (builder.direction == 1) {
            container.setRotationX(builder.rotation);
        } else {
            container.setRotationY(builder.rotation);
        }
    }

    /**
     * @param direction 1 绕 X 轴，2 绕 Y 轴
     * @param degrees   转过的角度
     * @param duration  时长(ms)
     */
    public void rotate(int direction, int degrees, int duration) {
        String property = direction == 1 ? "rotationX" : "rotationY";
        // The animation starts from the current angle, so calls add up: starting at 0, rotate(2,
        // 180, 600) turns 0 to 180, and a second call turns 180 to 360.
        float from = direction == 1 ? container.getRotationX() : container.getRotationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, property, from, from + degrees);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At half of a 180-degree turn the card is edge-on, so the swap cannot be seen.
                // The visibility check makes the swap run once, and once the front is visible
                // later flips do not swap back.
                if (animation.getAnimatedFraction() >= 0.5f && front.getVisibility() != View.VISIBLE) {
                    front.setVisibility(View.VISIBLE);
                    back.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animation is cancelled, so touch comes back in
                // that case too.
                setTouchEnable(true);
            }
        });
        animator.start();
    }

    /**
     * Disabled views do not respond to clicks, which keeps taps from landing mid-flip.
     */
    public void setTouchEnable(boolean enable) {
        front.setEnabled(enable);
        back.setEnabled(enable);
    }

    /**
     * Defaults are rotation 0 and direction 2 (Y axis); both view ids must be set through sides
     * before build.
     */
    public static class CardFlipperBuilder {
        private final RelativeLayout container;
        private int frontId, backId;
        private int direction = 2;
        private float rotation;

        public CardFlipperBuilder(RelativeLayout container) {
            this.container = container;
        }

        /** 正面、背面的 view id */
        public CardFlipperBuilder sides(int frontId, int backId) {
            this.frontId = frontId;
            this.backId = backId;
            return this;
        }

        public CardFlipperBuilder direction(int direction) {
            this.direction = direction;
            return this;
        }

        /** 初始角度 */
        public CardFlipperBuilder rotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public CardFlipper build() {
            return new CardFlipper(this);
        }
    }
}

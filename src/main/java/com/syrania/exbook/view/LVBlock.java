/*
 * Loading indicator that draws a 2x2 grid of squares. startAnim drives progress from 0 to 4 in a
 * repeating 1.2 s loop. onDraw highlights square floor(progress) mod 4, visiting top-left,
 * top-right, bottom-right, then bottom-left, and shrinks that square as the fraction grows.
 * stopAnim, and detaching from the window, cancel the animator and reset progress.
 */
package com.syrania.exbook.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画：四个方块排成田字，亮色方块沿顺时针依次跳动
 */
public class LVBlock extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public LVBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // Cancels any running animator so repeated calls never leave two animators driving
        // progress.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 4f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers a 40dp square, limited by the parent's specs through resolveSize.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The grid fits the smaller side and is centered; for example, 80x80 px gives cell 40 and
        // gap 4.
        float cell = Math.min(getWidth(), getHeight()) / 2f;
        float left = (getWidth() - 2 * cell) / 2, top = (getHeight() - 2 * cell) / 2, gap = cell * 0.1f;
        // The cast binds before %, so progress 4.0 at the end of the loop wraps to square 0.
        int active = (int) progress % 4;
        int[][] order = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < 4; i++) {
            float x = left + order[i][0] * cell, y = top + order[i][1] * cell;
            // The inset grows with the fractional part, up to two gaps; for example, progress 2.5
            // shrinks the bottom-right square by one gap on every side.
            float lift = i == active ? (progress % 1f) * gap * 2 : 0;
            paint.setColor(i == active ? 0xFF3D8AF7 : 0xFFBBD6FB);
            canvas.drawRect(x + gap + lift, y + gap + lift, x + cell - gap - lift, y + cell - gap - lift, paint);
        }
    }
}

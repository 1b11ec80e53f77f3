/*
 * Provides RoundImageView's clip path: a rounded rectangle covering the whole view with 8dp
 * corners, for example 24px at density 3, rebuilt at each call with the given width and height.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 聊天气泡里的图片：裁剪成圆角矩形
 */
public class BubbleImageView extends RoundImageView {
    private final RectF rect = new RectF();

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildClip(Path path, int width, int height) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, width, height);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }
}

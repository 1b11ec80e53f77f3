/*
 * Shows a percentage as a 270-degree arc drawn with a green-yellow-red sweep gradient, with the
 * number written in the middle. onSizeChanged computes the oval, the shader and the text size once
 * per size change, and onDraw only reads them. A faint full-length track is drawn first, then an
 * opaque arc whose length is proportional to the value.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度：270 度的彩色圆弧，中间写百分比
 */
public class ColorArcProgressBar extends View {
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so starting at 135 and sweeping 270
     * runs from lower-left over the top to lower-right, leaving a gap at the bottom.
     */
    private static final float START = 135, SWEEP = 270;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(4 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF666666);
    }

    /** 当前进度 0-100 */
    public void setCurrentValues(int percent) {
        // Input is clamped to 0-100: 150 becomes 100 and -5 becomes 0.
        current = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = arcPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke from being clipped. For a 200x300 view
        // with an 8px stroke, size is 184 and the oval spans x 8-192, y 58-242.
        float size = Math.min(w, h) - 2 * inset;
        oval.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN}, null);
        Matrix rotate = new Matrix();
        // The gradient begins at 0 degrees, so rotating it by 125 puts its green-to-green seam at
        // 125, inside the bottom gap just before the arc starts.
        rotate.setRotate(START - 10, w / 2f, h / 2f);
        gradient.setLocalMatrix(rotate);
        arcPaint.setShader(gradient);
        // The text size is a quarter of the arc's diameter.
        textPaint.setTextSize(size / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(current + "%", oval.centerX(), oval.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        // Both arcs share one paint, so its alpha drops to 60 for the track and must go back to
        // 255 for the progress arc.
        arcPaint.setAlpha(60);
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        arcPaint.setAlpha(255);
        // At 50 percent the sweep is 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(oval, START, SWEEP * current / 100f, false, arcPaint);
    }
}

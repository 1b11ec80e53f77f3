/*
 * An ImageView that draws its own pill-shaped badge: blue with the "已认证" label when status is 1,
 * gray with "未认证" for any other value, and white text in both cases. Its size comes from the text
 * size. The content description follows the label so screen readers announce the same state, and
 * setStatus updates the state and redraws.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 认证标识：status 为 1（已认证学生）时画蓝色"已认证"徽标，否则画灰色"未认证"
 */
public class AutnStatusView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int status;

    public AutnStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10sp is converted to pixels with scaledDensity, so the badge follows the user's font
        // scale.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setContentDescription(label());
    }

    public void setStatus(int status) {
        this.status = status;
        setContentDescription(label());
        invalidate();
    }

    private String label() {
        return status == 1 ? "已认证" : "未认证";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textSize = paint.getTextSize();
        // Width is the width of "已认证" plus one text size of padding. Height is 1.6 text sizes: at
        // scaledDensity 3 the text is 30px, so the badge is 48px tall.
        int width = (int) (paint.measureText("已认证") + textSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (textSize * 1.6f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any image set on the ImageView is drawn first, and the badge is painted over it.
        super.onDraw(canvas);
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(status == 1 ? 0xFF3D8AF7 : 0xFFBBBBBB);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting the baseline by -(ascent+descent)/2 centres the glyphs vertically on the middle
        // line.
        canvas.drawText(label(), getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}

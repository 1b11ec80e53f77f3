package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 范围选择条（0-100）：setValues 后有两个滑块选一个区间，setValue 后只有一个滑块选一个值
 * （此时区间两端都是这个值）。滑块上方显示数值和单位。
 */
public class RangeSeekBar extends View {
    private static final float MIN = 0, MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float low = MIN, high = MAX;
    private boolean single;
    private String units = "";
    private boolean draggingLow;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setUnits(String units) {
        this.units = units;
        invalidate();
    }

    public void setValue(int value) {
        single = true;
        low = high = clamp(value);
        invalidate();
    }

    public void setValues(int min, int max) {
        single = false;
        low = clamp(Math.min(min, max));
        high = clamp(Math.max(min, max));
        invalidate();
    }

    /** {区间下限, 区间上限} */
    public float[] getCurrentRange() {
        return new float[]{low, high};
    }

    private float clamp(float value) {
        return Math.max(MIN, Math.min(MAX, value));
    }

    private float radius() {
        return 8 * density;
    }

    private float toX(float value) {
        float r = radius() * 2;
        return r + (getWidth() - 2 * r) * (value - MIN) / (MAX - MIN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f, r = radius();
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(toX(MIN), y, toX(MAX), y, paint);
        paint.setColor(0xFF3D8AF7);
        canvas.drawLine(toX(single ? MIN : low), y, toX(high), y, paint);
        if (!single) thumb(canvas, low, y, r);
        thumb(canvas, high, y, r);
    }

    private void thumb(Canvas canvas, float value, float y, float r) {
        float x = toX(value);
        paint.setColor(0xFF3D8AF7);
        canvas.drawCircle(x, y, r, paint);
        paint.setColor(0xFF666666);
        canvas.drawText((int) value + units, x, y - r * 1.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 4 * radius()) return false;
        float r = radius() * 2;
        float value = clamp(MIN + (event.getX() - r) / (getWidth() - 2 * r) * (MAX - MIN));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLow = !single && (Math.abs(value - low) < Math.abs(value - high)
                        || (low == high && value < low));
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (single) {
                    low = high = value;
                } else if (draggingLow) {
                    low = Math.min(value, high);
                } else {
                    high = Math.max(value, low);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

// Stand-in for the lizhe ToggleButton switch, written from how this app calls it: a click (when enabled) flips it
// and reports the new state; setToggle and setToggleOff change it without a report.
package com.lizhe.toggle_button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleChanged listener;
    private boolean on;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggle(!on);
                if (listener != null) listener.onToggle(on);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    public void setToggle(boolean toggleOn) {
        on = toggleOn;
        invalidate();
    }

    public boolean getToggleOn() {
        return on;
    }

    public void setToggleOff() {
        setToggle(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        // Colours are fixed and the knob jumps without animation. The library's ToggleButton reads
        // its colours from XML attributes and can animate the switch.
        paint.setColor(!isEnabled() ? Color.LTGRAY : on ? Color.rgb(0x4e, 0xbb, 0x7a) : Color.rgb(0xdd, 0xdd, 0xdd));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(on ? w - r : r, r, r * 0.85f, paint);
    }
}

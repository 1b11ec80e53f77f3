/*
 * Vertical index bar of the up arrow, A to Z and #, with each letter given an equal slice of the
 * height. A touch maps its y to a slice. When the slice changes, the bar highlights it, shows it
 * in the optional hint TextView and reports it to the listener. Lifting or cancelling the touch
 * clears the highlight and hides the hint.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 联系人右侧的字母索引条（↑ A-Z #）：按住或滑过时报告字母，并在提示框里显示它
 */
public class LetterBar extends View {
    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 while untouched, so onDraw highlights nothing.
     */
    private int pressed = -1;
    private TextView textView;
    private OnPressedLetterChangedListener listener;

    public interface OnPressedLetterChangedListener {
        void onPressedLetterChanged(String letter);
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp in pixels, using scaledDensity so the size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 按下时显示当前字母的提示框 */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnPressedLetterChangedListener(OnPressedLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == pressed ? 0xFF3D8AF7 : 0xFF666666);
            // The baseline is centered in the slot by subtracting the midpoint of ascent and
            // descent.
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, height 560 with 28 letters and y 45 gives 45 / 560 * 28 = 2.25, so
                // index 2, the letter "B".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamped so dragging above or below the bar selects the first or last letter.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != pressed) {
                    pressed = index;
                    // Tinted while pressed; the up and cancel branch clears it.
                    setBackgroundColor(0x22000000);
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(VISIBLE);
                    }
                    if (listener != null) listener.onPressedLetterChanged(LETTERS[index]);
                    invalidate();
                }
                // Returning true for down keeps the later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (textView != null) textView.setVisibility(GONE);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}

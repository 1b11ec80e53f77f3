/*
 * Page-turning view over two bitmaps. The host calls setBitmaps, then setTouchStart with the down
 * point, which fixes the direction by screen half, then feeds events to handleTouchEvent. Moves
 * redraw the turn under the finger. Release starts a 400 ms Scroller run from the finger to one
 * full page width past the start; computeScroll follows it frame by frame, and finishTurn then
 * shows back as the static page. stopAnimation jumps straight to that end state.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 阅读器翻页视图。front 是当前页，back 是要翻到的页（下一页或上一页）。
 * 在右半边按下为向后翻：当前页随手指向左移开露出下一页；在左半边按下为向前翻：上一页从左边盖进来。
 * 松手后动画把这一页翻完，停下时显示 back。
 */
public class PageWidget extends View {
    private final Scroller scroller;
    private final Paint shadowPaint = new Paint();
    private Bitmap front, back;
    private float startX, touchX;
    /**
     * turned chooses back over front when not dragging; dragging enables the turn drawing and
     * computeScroll.
     */
    private boolean turningNext, dragging, turned;

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setBitmaps(Bitmap front, Bitmap back) {
        this.front = front;
        this.back = back;
        // New bitmaps always start by showing front.
        turned = false;
        invalidate();
    }

    /** 记下按下的位置，由它决定翻页方向 */
    public void setTouchStart(float x, float y) {
        startX = x;
        touchX = x;
        // The right half means the next page; the left half means the previous one.
        turningNext = x > getWidth() / 2f;
    }

    public boolean isTurningNext() {
        return turningNext;
    }

    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                touchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = event.getX();
                // The target is one full width from the start point. For example, width 1000,
                // start 800 and release at 600 give target -200, so the scroll runs -800 px.
                int target = (int) (turningNext ? startX - getWidth() : startX + getWidth());
                scroller.startScroll((int) touchX, 0, target - (int) touchX, 0, 400);
                invalidate();
                return true;
        }
        return false;
    }

    /** 立即结束正在进行的翻页动画 */
    public void stopAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            // Aborting still marks the turn as done, so back is shown.
            finishTurn();
        }
    }

    private void finishTurn() {
        dragging = false;
        turned = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Nothing animates until a down or move event has set dragging.
        if (!dragging) return;
        if (scroller.computeScrollOffset()) {
            touchX = scroller.getCurrX();
            // The final computeScrollOffset call returns true with the scroller finished, so the
            // last frame lands here and ends the turn.
            if (scroller.isFinished()) finishTurn();
            else postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!dragging) {
            Bitmap shown = turned ? back : front;
            if (shown != null) canvas.drawBitmap(shown, 0, 0, null);
            return;
        }
        int width = getWidth();
        float edge;
        if (turningNext) {
            // 当前页左移，露出下一页
            float dx = Math.min(0, touchX - startX);
            if (back != null) canvas.drawBitmap(back, 0, 0, null);
            if (front != null) canvas.drawBitmap(front, dx, 0, null);
            edge = width + dx;
        } else {
            // 上一页从左边盖进来
            float dx = Math.max(0, touchX - startX);
            if (front != null) canvas.drawBitmap(front, 0, 0, null);
            if (back != null) canvas.drawBitmap(back, dx - width, 0, null);
            edge = dx;
        }
        float shadow = 20 * getResources().getDisplayMetrics().density;
        // A 20dp gradient from translucent black to clear, starting at the moving page's right
        // edge and falling on the page underneath.
        shadowPaint.setShader(new LinearGradient(edge, 0, edge + shadow, 0, 0x66000000, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, edge + shadow, getHeight(), shadowPaint);
    }
}

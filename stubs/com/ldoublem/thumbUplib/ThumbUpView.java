// Stand-in for ThumbUplib's ThumbUpView, written from how this app calls it: a like toggle drawn as a round
// badge with a thumb; a click flips it and reports the new state. Like() sets "liked" and reports it (the caller
// skips that first report); UnLike() sets "not liked" without a report.
package com.ldoublem.thumbUplib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ThumbUpView extends View {
    public interface OnThumbUp {
        void like(boolean like);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnThumbUp listener;
    private boolean liked;

    public ThumbUpView(Context context) {
        this(context, null);
    }

    public ThumbUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked, true);
            }
        });
    }

    public void setOnThumbUp(OnThumbUp onThumbUp) {
        listener = onThumbUp;
    }

    public void Like() {
        setLiked(true, true);
    }

    public void UnLike() {
        setLiked(false, false);
    }

    private void setLiked(boolean like, boolean report) {
        liked = like;
        invalidate();
        if (report && listener != null) listener.like(like);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8f);
        paint.setColor(liked ? Color.rgb(0xf2, 0x5c, 0x5c) : Color.GRAY);
        canvas.drawCircle(w / 2f, h / 2f, r * 0.9f, paint);
        // 拇指：竖条加手掌
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(liked ? Color.WHITE : Color.GRAY);
        canvas.drawRect(w / 2f - r * 0.45f, h / 2f - r * 0.05f, w / 2f - r * 0.25f, h / 2f + r * 0.45f, paint);
        canvas.drawRect(w / 2f - r * 0.2f, h / 2f - r * 0.05f, w / 2f + r * 0.4f, h / 2f + r * 0.45f, paint);
        canvas.drawRect(w / 2f - r * 0.2f, h / 2f - r * 0.5f, w / 2f, h / 2f, paint);
    }
}

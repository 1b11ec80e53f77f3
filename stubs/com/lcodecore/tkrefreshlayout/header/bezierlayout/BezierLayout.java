// Stand-in for TwinklingRefreshLayout's BezierLayout header: a curved wave that follows the pull, with a spinner.
package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BezierLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BezierLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.rgb(0x0e, 0xa4, 0xd6));
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        path.reset();
        path.lineTo(w, 0);
        path.lineTo(w, h * 2 / 3f);
        // The curve is fixed to the view's size, while the library's BezierLayout animates its
        // wave and ripple as the pull changes.
        path.quadTo(w / 2f, h * 4 / 3f, 0, h * 2 / 3f);
        path.close();
        canvas.drawPath(path, paint);
    }
}

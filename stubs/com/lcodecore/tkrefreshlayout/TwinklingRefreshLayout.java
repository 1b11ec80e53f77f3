// Stand-in for TwinklingRefreshLayout, written from how this app calls it: a FrameLayout around one scrolling
// child. Pulling down at the top shows the header and, once far enough, calls onRefresh; pulling up at the
// bottom shows the footer and calls onLoadMore. finishRefreshing() / finishLoadmore() hide them again.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final int NONE = 0, REFRESH = 1, LOAD = 2;
    private final FrameLayout header, footer;
    private final int slop, threshold;
    private View content;
    private RefreshListenerAdapter listener;
    private float downY;
    private int mode, busy;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        footer = new FrameLayout(context);
        setHeaderView(new BezierLayout(context));
        setBottomView(new LoadingView(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    public void setHeaderView(View view) {
        header.removeAllViews();
        header.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBottomView(View view) {
        footer.removeAllViews();
        footer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    // 判断手势方向：顶部下拉为刷新，底部上拉为加载更多
    private boolean detect(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > slop && !content.canScrollVertically(-1)) mode = REFRESH;
        else if (dy < -slop && !content.canScrollVertically(1)) mode = LOAD;
        return mode != NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || busy != NONE) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            mode = NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return detect(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || busy != NONE) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE && !detect(ev)) return true;
                offset(mode, (int) Math.min(threshold * 2, Math.abs(ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = mode == REFRESH ? header.getLayoutParams().height : footer.getLayoutParams().height;
                if (mode != NONE && pulled >= threshold) start(mode);
                else if (mode != NONE) offset(mode, 0);
                mode = NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void offset(int which, int distance) {
        View bar = which == REFRESH ? header : footer;
        bar.getLayoutParams().height = distance;
        bar.requestLayout();
        content.setTranslationY(which == REFRESH ? distance : -distance);
    }

    private void start(int which) {
        busy = which;
        offset(which, threshold);
        if (listener == null) return;
        if (which == REFRESH) listener.onRefresh(this);
        else listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        if (busy == REFRESH) busy = NONE;
        // The header closes at once here, where the library animates it back; finishLoadmore below
        // closes the footer the same way.
        if (content != null) offset(REFRESH, 0);
    }

    public void finishLoadmore() {
        if (busy == LOAD) busy = NONE;
        if (content != null) offset(LOAD, 0);
    }
}

// Stand-in for PageStateManager's PageManager, written from how this app calls it: it puts the container (a
// View, or an Activity's content) in a FrameLayout with the loading / empty / error views that MyApp registers,
// and shows one of them at a time.
package com.hss01248.pagestate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PageManager {
    private static int emptyLayout, loadingLayout, errorLayout;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View content;
    private final PageListener config;
    private FrameLayout frame;
    private View loadingView, emptyView, errorView;

    /** 全局初始化：三种状态的布局 */
    public static void initInApp(Context context, int emptyLayoutId, int loadingLayoutId, int errorLayoutId) {
        emptyLayout = emptyLayoutId;
        loadingLayout = loadingLayoutId;
        errorLayout = errorLayoutId;
    }

    public static PageManager init(Object container, String emptyText, boolean retryShowsLoading, Runnable retry) {
        return new PageManager(container, new PageListener(emptyText, retryShowsLoading, retry));
    }

    public static PageManager init(Object container, boolean retryShowsLoading, Runnable retry) {
        return init(container, null, retryShowsLoading, retry);
    }

    public PageManager(Object container, PageListener config) {
        this.config = config;
        content = container instanceof Activity
                ? ((ViewGroup) ((Activity) container).findViewById(android.R.id.content)).getChildAt(0)
                : (View) container;
        install();
    }

    // 用 FrameLayout 顶替容器在父布局中的位置；父布局还没有时等到第一次切换状态
    private boolean install() {
        if (frame != null) return true;
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent == null) return false;
        Context context = content.getContext();
        frame = new FrameLayout(context);
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        parent.addView(frame, index, params);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = stateView(loadingLayout, null);
        emptyView = stateView(emptyLayout, config.emptyText);
        errorView = stateView(errorLayout, null);
        View.OnClickListener retry = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.retryShowsLoading) showLoading();
                if (config.retry != null) config.retry.run();
            }
        };
        emptyView.setOnClickListener(retry);
        errorView.setOnClickListener(retry);
        return true;
    }

    private View stateView(int layoutId, CharSequence text) {
        View view;
        if (layoutId != 0) {
            view = LayoutInflater.from(frame.getContext()).inflate(layoutId, frame, false);
        } else if (text == null && loadingView == null) {
            view = new ProgressBar(frame.getContext());
        } else {
            view = new TextView(frame.getContext());
        }
        if (text != null) setText(view, text);
        view.setVisibility(View.GONE);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }

    // 文字放进状态布局里的第一个 TextView
    private static boolean setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (setText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public void showLoading() {
        state(0, null);
    }

    public void showError() {
        state(1, null);
    }

    public void showContent() {
        state(2, null);
    }

    public void showEmpty() {
        state(3, null);
    }

    public void showError(CharSequence message) {
        state(1, message);
    }

    // 0 加载中，1 错误，2 内容，3 空
    private void state(final int which, final CharSequence message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    state(which, message);
                }
            });
            return;
        }
        if (!install()) return;
        View[] views = {loadingView, errorView, content, emptyView};
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i == which ? View.VISIBLE : View.GONE);
        }
        if (which == 1 && message != null) setText(errorView, message);
    }
}

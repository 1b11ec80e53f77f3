/*
 * ListView with a built-in footer that drives paging. When the last row becomes visible while
 * idle, onScroll switches to loading and calls onLoadMore. The caller must then call one of the
 * complete, no-more or failed methods, which move the footer to idle, no-more or failed. Tapping a
 * failed footer moves it back to loading and calls the three retry callbacks. onScroll also
 * reports an estimated scroll distance and the middle visible position, each only when its value
 * changes. Without a listener, no loading is triggered.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带"加载更多"页脚的 ListView：滑到底部时回调 onLoadMore，加载失败后点页脚重试。
 * 调用方用多个名字设置状态，实际只有四种：本页加载完成、没有更多、加载失败、重置。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * These values also index the footer texts in setState, so only these four are valid.
     */
    public static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_NO_MORE = 2, STATE_FAILED = 3;
    private final ProgressBar progressBar;
    private final TextView footerText;
    /**
     * Last seen height of each adapter position, including headers and the footer, used to
     * estimate the scroll distance.
     */
    private final SparseIntArray itemHeights = new SparseIntArray();
    private OnLoadMoreListener listener;
    private int state = STATE_IDLE;
    /**
     * -1 before the first report, so the first scroll always notifies.
     */
    private int lastScrollY = -1, lastMiddle = -1;

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreListView view);

        /** 加载失败后点页脚：以下三个名字都会回调 */
        default void onRetry(LoadMoreListView view) {}

        default void onReload(LoadMoreListView view) {}

        default void onRefresh(LoadMoreListView view) {}

        /** 列表纵向滚动距离(px)：以下四个名字都会回调 */
        default void onScroll(LoadMoreListView view, int scrollY) {}

        default void onScrolled(LoadMoreListView view, int scrollY) {}

        default void onScrollChanged(LoadMoreListView view, int scrollY) {}

        default void onScrollY(LoadMoreListView view, int scrollY) {}

        default void onScrollStateChanged(LoadMoreListView view, int scrollState) {}

        /** 屏幕中间那一项的位置 */
        default void onPositionChanged(LoadMoreListView view, int middlePos) {}

        /** 页脚状态 STATE_* */
        default void onStateChanged(LoadMoreListView view, int state) {}

        default void onLoadStateChanged(LoadMoreListView view, int state) {}
    }

    /** 同一个监听的另一个名字：onLoadingMore 即 onLoadMore */
    public interface OnLoadingMoreListener extends OnLoadMoreListener {
        void onLoadingMore(LoadMoreListView view);

        @Override
        default void onLoadMore(LoadMoreListView view) {
            onLoadingMore(view);
        }
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight(height);
        progressBar = new ProgressBar(context);
        footer.addView(progressBar, new LinearLayout.LayoutParams(height / 2, height / 2));
        footerText = new TextView(context);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setTextColor(0xFF999999);
        footerText.setPadding(12, 0, 12, 0);
        footer.addView(footerText);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_FAILED && listener != null) {
                    // Set before the callbacks, so the footer shows loading and a second tap is
                    // ignored.
                    setState(STATE_LOADING);
                    listener.onRetry(LoadMoreListView.this);
                    listener.onReload(LoadMoreListView.this);
                    listener.onRefresh(LoadMoreListView.this);
                }
            }
        });
        // The footer is not selectable, so list item clicks don't fire for it; its own click
        // listener handles taps.
        addFooterView(footer, null, false);
        // The list listens to its own scrolling; a later setOnScrollListener call by a caller
        // would replace this and stop both loading and the scroll callbacks.
        super.setOnScrollListener(this);
        // Runs before any listener can be set, so it only fills in the idle text.
        setState(STATE_IDLE);
    }

    public void setOnLoadingMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    private void setState(int newState) {
        // There is no check for an unchanged state, so every call refreshes the footer and
        // notifies again.
        state = newState;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        String[] texts = {"上拉加载更多", "正在加载...", "没有更多了", "加载失败,点击重试"};
        footerText.setText(texts[state]);
        if (listener != null) {
            listener.onStateChanged(this, state);
            listener.onLoadStateChanged(this, state);
        }
    }

    // 本页加载完成，可以继续加载下一页
    public void loadComplete() {
        setState(STATE_IDLE);
    }

    public void finishLoadMore() { loadComplete(); }

    public void finishLoading() { loadComplete(); }

    public void loadMoreComplete() { loadComplete(); }

    public void loadSuccess() { loadComplete(); }

    public void onLoadComplete() { loadComplete(); }

    public void onLoadMoreComplete() { loadComplete(); }

    public void setLoadComplete() { loadComplete(); }

    // 全部加载完，不再加载
    public void noMoreData() {
        setState(STATE_NO_MORE);
    }

    public void loadAllComplete() { noMoreData(); }

    public void onAllLoaded() { noMoreData(); }

    public void onNoMoreData() { noMoreData(); }

    public void setNoMore() { noMoreData(); }

    public void setNoMoreData() { noMoreData(); }

    public void showLoadEnd() { noMoreData(); }

    public void showNoMore() { noMoreData(); }

    public void showNoMoreData() { noMoreData(); }

    // 加载失败，点页脚重试
    public void loadFailed() {
        setState(STATE_FAILED);
    }

    public void onLoadFailed() { loadFailed(); }

    public void setLoadFailed() { loadFailed(); }

    public void showLoadFailed() { loadFailed(); }

    // 重新开始（如下拉刷新后）
    public void reset() {
        setState(STATE_IDLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) listener.onScrollStateChanged(this, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Without a listener, neither scroll reports nor loading happen.
        if (listener == null) return;
        int scrollY = computeListScrollY();
        if (scrollY != lastScrollY) {
            lastScrollY = scrollY;
            listener.onScroll(this, scrollY);
            listener.onScrolled(this, scrollY);
            listener.onScrollChanged(this, scrollY);
            listener.onScrollY(this, scrollY);
        }
        // Integer division; for example, first 10 with 5 visible gives 12.
        int middle = firstVisibleItem + visibleItemCount / 2;
        if (middle != lastMiddle) {
            lastMiddle = middle;
            listener.onPositionChanged(this, middle);
        }
        // Requires more items than headers and footer, so an empty list never triggers loading.
        boolean hasItems = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // The footer counts in totalItemCount, so loading starts when the footer comes into view;
        // for example, total 22, first 15, visible 7. Only the idle state triggers, which stops
        // repeats while loading, after no-more and after a failure.
        if (state == STATE_IDLE && hasItems && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The state changes before the callback, so scrolls during the load can't call it
            // twice.
            setState(STATE_LOADING);
            listener.onLoadMore(this);
        }
    }

    /** 由各项高度推算的滚动距离，顶部为 0 */
    private int computeListScrollY() {
        View first = getChildAt(0);
        // With no children, the distance is reported as 0.
        if (first == null) return 0;
        int firstPosition = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            itemHeights.put(firstPosition + i, getChildAt(i).getHeight());
        }
        int scrollY = -first.getTop();
        for (int i = 0; i < firstPosition; i++) {
            // Positions never seen use the first visible item's height. For example, first
            // position 3 with top -30, cached heights 100 and 120 for positions 0 and 1, position
            // 2 unseen, and first height 90 give 30 + 100 + 120 + 90 = 340.
            scrollY += itemHeights.get(i, first.getHeight());
        }
        return scrollY;
    }
}

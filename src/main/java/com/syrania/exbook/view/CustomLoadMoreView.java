/*
 * Supplies the load-more footer for a BaseQuickAdapter list and builds it in code instead of
 * inflating a layout. createView stacks three children in one 44dp frame: a spinner row, a retry
 * label and an end label. The three id getters hand their generated ids to the library base class,
 * which finds those children and shows the one that matches the load state. The ids are instance
 * fields, so the getters and createView must run on the same instance.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的加载更多页脚（BaseQuickAdapter.setLoadMoreView）：加载中 / 加载失败点击重试 / 没有更多了，
 * 视图在代码里搭建
 */
public class CustomLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    /**
     * Each id comes from View.generateViewId when the instance is created, so it never clashes
     * with resource ids, and every new instance gets three fresh ids.
     */
    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public int getLayoutId() {
        // Returns 0 because no layout resource is inflated; createView builds the view tree
        // instead.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        // 44dp converted to pixels, for example 132 px at density 3; the spinner below is sized
        // from this value too.
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        FrameLayout footer = new FrameLayout(context);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LinearLayout loading = new LinearLayout(context);
        loading.setId(loadingId);
        loading.setGravity(Gravity.CENTER);
        // The spinner is a square half the footer height, which is 66 px in the density-3 example.
        loading.addView(new ProgressBar(context), new LinearLayout.LayoutParams(height / 2, height / 2));
        // Id 0 leaves this label without an id, so only the row carries loadingId and is shown or
        // hidden as one unit.
        loading.addView(label(context, 0, "正在加载..."));
        footer.addView(loading);
        // The three children overlap in the frame, so the base class's visibility switching
        // decides which one is seen.
        footer.addView(label(context, failId, "加载失败,点击重试"));
        footer.addView(label(context, endId, "没有更多了"));
        return footer;
    }

    private TextView label(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(0xFF999999);
        view.setPadding(12, 0, 12, 0);
        view.setText(text);
        // setId is skipped for 0, so that label keeps the view's default no-id state.
        if (id != 0) view.setId(id);
        return view;
    }
}

/*
 * Wraps a subclass's content view together with loading, fail and empty views inside one inner
 * container, and shows exactly one child of that container at a time. The constructor runs
 * initLayout, which calls the subclass's getContentView and possibly getContentViewLayoutId while
 * the superclass constructor is still running, so those implementations must not rely on the
 * subclass's own instance fields.
 */
package com.syrania.exbook.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.syrania.exbook.R;

/**
 * Description: 多状态布局的封装（加载中、失败、空、内容）
 */
public abstract class StateLayout extends FrameLayout {
    private FrameLayout stateContainer;
    private View contentView;
    private View loadingView;
    private View failView;
    private View emptyView;

    public StateLayout(Context context) {
        super(context);
        initLayout();

    }

    private void initLayout() {
        //设置状态布局容器
        stateContainer = (FrameLayout) View.inflate(getContext(), R.layout.state_layout, null);
        // 设置内容布局
        if (getContentView() != null) {
            contentView = getContentView();
        } else {
            contentView = View.inflate(getContext(), getContentViewLayoutId(), null);
        }

        // The content view is appended after the state views inflated from state_layout.
        stateContainer.addView(contentView);

        // 获取状态布局
        loadingView = stateContainer.findViewById(R.id.loadingView);
        failView = stateContainer.findViewById(R.id.failView);
        emptyView = stateContainer.findViewById(R.id.emptyView);

        // 默认显示加载布局，隐藏其他布局
        loadingView.setVisibility(VISIBLE);
        failView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        contentView.setVisibility(GONE);

        addView(stateContainer);
    }

    public abstract int getContentViewLayoutId();

    public abstract View getContentView();

    public void showLoading() {
        showView(loadingView);
    }

    public void showFail() {
        showView(failView);
    }

    public void showEmpty() {
        showView(emptyView);
    }

    public void showContent() {
        showView(contentView);
    }

    /**
     * 只显示传入的view，隐藏容器中的其他子布局
     */
    private void showView(View view) {
        // Every child of the container is visited, so any other child in state_layout is hidden
        // too. Example: showEmpty makes emptyView VISIBLE and sets loading, fail and content to
        // GONE; a view that is not a child leaves all of them GONE.
        for (int i = 0; i < stateContainer.getChildCount(); i++) {
            View curtView = stateContainer.getChildAt(i);
            if (curtView == view) {
                curtView.setVisibility(VISIBLE);
            } else {
                curtView.setVisibility(GONE);
            }
        }
    }
}

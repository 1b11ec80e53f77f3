package com.chad.library.adapter.base;

// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (BaseQuickAdapter), written from how this app calls it.
// The logic is in c_2 (the obfuscated name of the same class); this adds the real-named listener types.
// The listeners are implemented under both names in the app (onItemClick / a), so each interface has both.

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends c_2<T, K> {

    public interface OnItemClickListener {
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            a(adapter, view, position);
        }

        default void a(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    public interface d extends OnItemClickListener {
    }

    public interface OnItemChildClickListener {
        default void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            a(adapter, view, position);
        }

        default void a(BaseQuickAdapter adapter, View view, int position) {
        }
    }

    public interface b extends OnItemChildClickListener {
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        default void onLoadMoreRequested() {
            a();
        }

        default void a() {
        }
    }

    public interface f extends RequestLoadMoreListener {
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(K helper, T item) {
        convert(helper, item);
    }

    protected void convert(K helper, T item) {
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        a(listener == null ? null : new c_2.d() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.onItemClick((BaseQuickAdapter) adapter, view, position);
            }
        });
    }

    public void a(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemChildClickListener(final OnItemChildClickListener listener) {
        a(listener == null ? null : new c_2.b() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.onItemChildClick((BaseQuickAdapter) adapter, view, position);
            }
        });
    }

    public void a(OnItemChildClickListener listener) {
        setOnItemChildClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void a(OnItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    public void setOnLoadMoreListener(final RequestLoadMoreListener listener, RecyclerView view) {
        a(new c_2.f() {
            @Override
            public void a() {
                listener.onLoadMoreRequested();
            }
        }, view);
    }

    public void a(RequestLoadMoreListener listener, RecyclerView view) {
        setOnLoadMoreListener(listener, view);
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (BaseQuickAdapter), written from how this app calls it.
// The logic is in c_2 (the obfuscated name of the same class); this adds the listener types under their real
// names (also written as lambdas, so each has one method) and their obfuscated names d / b / f (method a).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends c_2<T, K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface d {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface b {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface f {
        void a();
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

    public void a(final d listener) {
        a(listener == null ? null : new c_2.d() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.a((BaseQuickAdapter) adapter, view, position);
            }
        });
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

    public void a(final b listener) {
        a(listener == null ? null : new c_2.b() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.a((BaseQuickAdapter) adapter, view, position);
            }
        });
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

    public void a(final f listener, RecyclerView view) {
        a(new c_2.f() {
            @Override
            public void a() {
                listener.a();
            }
        }, view);
    }
}

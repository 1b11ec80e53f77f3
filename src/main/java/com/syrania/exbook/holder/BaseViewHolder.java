/*
 * Base holder for ListView rows driven by a BaseAdapter. createView inflates the row via the
 * subclass's inflateItem, tags the row view with this holder and lets initViews look up child
 * views. bind then stores the item and position and hands them to onBind. createView has to run
 * before bind, since findView returns null while itemView is unset.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseViewHolder<T> {
    protected Context context;
    protected ViewGroup parent;
    protected int position;
    protected T data;
    protected BaseAdapter adapter;
    protected View itemView;
    protected LayoutInflater layoutInflater;

    public BaseViewHolder(Context context, ViewGroup parent, BaseAdapter adapter) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
    }

    public T getData() {
        return data;
    }
    /**
     *
     * 第一步创建convertView时候调用
     */
    public void createView() {
        layoutInflater = LayoutInflater.from(context);
        this.itemView = inflateItem(layoutInflater, parent);
        // Storing the holder as the view's tag lets a recycled convertView give back its holder
        // through getTag.
        itemView.setTag(this);
        initViews(itemView);
    }

    /**
     * 绑定数据
     * @param data 对应的bean数据
     * @param position 要显示的位置
     */
    public void bind(T data, int position) {
        // data and position are set before onBind so getData works inside onBind and in any
        // listener it registers.
        this.data = data;
        this.position = position;
        onBind(data, position);
    }

    /**
     * 创建实例
     * @param inflater 用于生成,减少创建的次数
     * @param parent
     * @return
     */
    protected abstract View inflateItem(LayoutInflater inflater, ViewGroup parent);

    /**
     * 初始化各个控件
     * @param rootView
     */
    protected abstract void initViews(View rootView);

    /**
     * 绑定数据: 子类实现 bindData, 或直接覆盖 onBind
     */
    protected void onBind(T data, int position) {
        bindData(data, position);
    }

    protected void bindData(T data, int position) {
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int resId) {
        return itemView != null ? (V) itemView.findViewById(resId) : null;
    }

    protected <V extends View> V find(int resId) {
        return findView(resId);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getItemView() {
        return itemView;
    }
}

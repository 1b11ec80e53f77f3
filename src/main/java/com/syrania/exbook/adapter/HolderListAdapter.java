/*
 * Base ListView adapter that stores a list, reports its size and delegates row drawing to
 * BaseViewHolder objects made by the subclass's createHolder. getView creates a holder only when
 * no recycled view is offered; otherwise it recovers the holder from the view's tag. It then binds
 * the item and returns the holder's view. Replacing the list through setItems or any of its
 * aliases refreshes the attached list view.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrania.exbook.holder.BaseViewHolder;

import java.util.List;

/**
 * 创建对应的Adapter时需要实现 createHolder() 方法来创建对应的ViewHolder
 */
public abstract class HolderListAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> items;
    /**
     * Holder most recently used by getView. Subclasses may read it, and it stays null until the
     * first row is drawn.
     */
    protected BaseViewHolder currentHolder = null;

    public HolderListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // setItems 的另几个名字
    public void setData(List<T> items) {
        setItems(items);
    }

    public void updateData(List<T> items) {
        setItems(items);
    }

    public void updateList(List<T> items) {
        setItems(items);
    }

    public void updateItems(List<T> items) {
        setItems(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        if (convertView == null) { //重用convertview
            currentHolder = createHolder(parent, item);
            currentHolder.createView();
        } else {
            // Every recycled view must carry its holder as the tag for this cast to work.
            currentHolder = (BaseViewHolder) convertView.getTag();
        }
        currentHolder.bind(item, position);
        return currentHolder.getItemView();
    }

    /**
     * 创建该项对应的 ViewHolder
     *
     * @param parent
     * @param item
     * @return
     */
    protected abstract BaseViewHolder createHolder(ViewGroup parent, T item);

}

package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.FriendResultHolder;

import java.util.List;

/**
 * T is the class's own type parameter, so any item type is accepted.
 */
public class UserAdapter<T> extends HolderListAdapter<T> {

    public UserAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder<T> createHolder(ViewGroup parent, T o) {
        return new FriendResultHolder<T>(context, parent, this);
    }
}

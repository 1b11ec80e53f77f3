package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.FriendResultHolder;

import java.util.List;

/**
 * UserBean here is the class's own type parameter, not a class, so any item type is accepted.
 */
public class UserAdapter<UserBean> extends HolderListAdapter<UserBean> {

    public UserAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder<UserBean> createHolder(ViewGroup parent, UserBean o) {
        return new FriendResultHolder<UserBean>(context, parent, this);
    }
}

/*
 * List adapter for UserBean items that overrides only createHolder, returning a UserHolder for any
 * user built from the inherited context, the parent view and this adapter.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.UserHolder;

import java.util.List;

public class UserAdapter2 extends HolderListAdapter<UserBean> {
    public UserAdapter2(Context context, List<UserBean> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder<UserBean> createHolder(ViewGroup parent, UserBean item) {
        return new UserHolder(context,parent,this);
    }
}

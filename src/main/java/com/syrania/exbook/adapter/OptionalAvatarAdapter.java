/*
 * List adapter that builds a CollectBookHolder for every row and tells it, through one flag fixed
 * at construction, whether to show an avatar.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.CollectBookHolder;

import java.util.List;

/**
 * 描述：灵活显示头像条目
 */
public class OptionalAvatarAdapter extends HolderListAdapter {
    /**
     * Defaults to false, which the two-argument constructor keeps; only the three-argument
     * constructor can turn avatars on.
     */
    private boolean showAvatar=false;
    public OptionalAvatarAdapter(Context context, List items) {
        super(context, items);
        showAvatar = showAvatar;
    }


    public OptionalAvatarAdapter(Context context, List items, boolean showAvatar) {
        super(context, items);
        this.showAvatar=showAvatar;
    }



    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, Object item) {
        return new CollectBookHolder(context,parent,this,showAvatar);
    }
}

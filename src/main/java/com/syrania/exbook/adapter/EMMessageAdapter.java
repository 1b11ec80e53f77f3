/*
 * Displays EMMessage chat messages as rows built by ChatMessageHolder, and always passes null as
 * the holder's fourth argument.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ChatMessageHolder;

import java.util.List;

public class EMMessageAdapter extends HolderListAdapter<EMMessage> {

    public EMMessageAdapter(Context context, List<EMMessage> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, EMMessage item) {
        return new ChatMessageHolder(context, parent, this, null);
    }
}

/*
 * Binds a list of EMConversation objects to rows through HolderListAdapter, which keeps the
 * context and the list.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.easemob.chat.EMConversation;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ConversationHolder;

import java.util.List;

public class ConversationAdapter extends HolderListAdapter<EMConversation> {

    public ConversationAdapter(Context context, List<EMConversation> conversations) {
        super(context, conversations);
    }

    @Override
    protected BaseViewHolder createHolder(ViewGroup parent, EMConversation data) {
        // The data argument is not consulted, so each row gets a ConversationHolder built with
        // this adapter.
        return new ConversationHolder(context, parent, this);
    }

}

/*
 * Chat list adapter for EMMessage items that maps each message's type (text, image or voice) and
 * its direction to a separate view type and row holder. getItemViewType and getViewTypeCount let
 * the list recycle a row only into another message with the same type and direction, and
 * createHolder builds the matching holder with that direction. setMessages swaps the backing list
 * and triggers a redraw.
 */
package com.syrania.exbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.holder.BaseViewHolder;
import com.syrania.exbook.holder.ExchangeChatRow;
import com.syrania.exbook.holder.ImageMessageHolder;
import com.syrania.exbook.holder.VoiceChatRow;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends HolderListAdapter<EMMessage> {

    /**
     * Static initialisers run in declaration order, so the six constants below get 0 to 5 and
     * VIEW_TYPE_COUNT ends at 6; adding a constant before VIEW_TYPE_COUNT raises the count
     * automatically.
     */
    private static int typeCounter = 0;
    private static final int VIEW_TYPE_TEXT_RECEIVE = typeCounter++;
    private static final int VIEW_TYPE_TEXT_SEND = typeCounter++;
    private static final int VIEW_TYPE_IMAGE_RECEIVE = typeCounter++;
    private static final int VIEW_TYPE_IMAGE_SEND = typeCounter++;
    private static final int VIEW_TYPE_VOICE_RECEIVE = typeCounter++;
    private static final int VIEW_TYPE_VOICE_SEND = typeCounter++;
    private static final int VIEW_TYPE_COUNT = typeCounter;
    /**
     * Passed only to text rows.
     */
    UserBean user;

    public void setMessages(List<EMMessage> messages) {
        super.setItems(messages);
        notifyDataSetChanged();
    }

    public ChatMessageAdapter(Context context, ArrayList<EMMessage> messages, UserBean user) {
        super(context, messages);
        this.user = user;
    }


    /**
     * The holder receives item.direct, so its layout is fixed to one side; the separate view types
     * keep it from being reused for a message from the other side.
     */
    @Override
    public BaseViewHolder<EMMessage> createHolder(ViewGroup parent, EMMessage item) {
        if (item.getType() == EMMessage.Type.TXT) {
            return new ExchangeChatRow(context, parent, item.direct, this, user);
        } else if (item.getType() == EMMessage.Type.IMAGE) {
            return new ImageMessageHolder(context, parent, this, item.direct);
        } else if (item.getType() == EMMessage.Type.VOICE) {
            return new VoiceChatRow(context, parent, this, item.direct);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage = getItem(position);
        if (emMessage.getType() == EMMessage.Type.TXT) {
            return emMessage.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_TEXT_RECEIVE : VIEW_TYPE_TEXT_SEND;
        } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
            return emMessage.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVE : VIEW_TYPE_IMAGE_SEND;
        } else if (emMessage.getType() == EMMessage.Type.VOICE) {
            return emMessage.direct == EMMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVE : ChatMessageAdapter.VIEW_TYPE_VOICE_SEND;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}

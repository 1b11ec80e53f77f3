/*
 * Binds a voice message to a sent or received row, showing its length and a speaker icon. Received
 * rows also show an unread mark, the sender's avatar and a progress bar. Playback state is read
 * from VoicePlayer's static fields, so a row rebound while its message plays restarts the
 * animation. Tapping the row hands the message to a new VoicePlayer.
 */
package com.syrania.exbook.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.syrania.exbook.R;
import com.syrania.exbook.em.sdk.chat.VoicePlayer;
import com.syrania.exbook.utils.DbHelper;
import com.syrania.exbook.utils.HttpDealUtils;
import com.syrania.exbook.utils.UiHelper;
import com.syrania.exbook.view.RoundImageView;

public class VoiceChatRow extends BaseSendMessageHolder {

    private TextView lengthText;
    private ImageView voiceIcon;
    private ImageView unreadIcon;
    protected ImageView voiceStatusIcon;
    private RoundImageView userHead;


    @Override
    public void onBind(Object item, int position) {
        // The adapter item must be an EMMessage, or the cast throws ClassCastException.
        updateMessageView((EMMessage) item, position);
    }

    public VoiceChatRow(Context context, ViewGroup parent, BaseAdapter adapter, EMMessage.Direct dir) {
        super(context, parent, adapter, dir);
        // Kept so onMessageClick can pass the adapter on to VoicePlayer.
        this.adapter=adapter;
    }

    @Override
    protected View inflateItem(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(direction == EMMessage.Direct.RECEIVE ? R.layout.chat_row_received_voice
                : R.layout.chat_row_sent_voice, parent, false);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
        lengthText = (TextView) itemView.findViewById(R.id.tv_length);
        unreadIcon = (ImageView) itemView.findViewById(R.id.iv_unread_voice);
        userHead = (RoundImageView) itemView.findViewById(R.id.iv_userhead);
    }

    @Override
    public void updateMessageView(EMMessage item, int position) {
        super.updateMessageView(item, position);
        String headIcon = item.getStringAttribute("headicon",null);

        VoiceMessageBody voiceBody = (VoiceMessageBody) item.getBody();
        if (voiceBody.getLength() > 0) {
            // A length of 5 shows as 5". Zero or less hides the text but keeps its space because
            // the view is INVISIBLE.
            lengthText.setText(voiceBody.getLength() + "\"");
            lengthText.setVisibility(View.VISIBLE);
        } else {
            lengthText.setVisibility(View.INVISIBLE);
        }
        // The animated icon is used only when this message's id matches the id being played and
        // playback is active; the cast requires that drawable to be an AnimationDrawable.
        if (VoicePlayer.playingMessageId != null
                && VoicePlayer.playingMessageId.equals(item.getMsgId())
                && VoicePlayer.isPlaying) {
            if (item.direct == EMMessage.Direct.RECEIVE) {
                voiceIcon.setImageResource(R.drawable.voice_from_icon);
            } else {
                voiceIcon.setImageResource(R.drawable.voice_to_icon);
            }
            AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
            voiceAnimation.start();
        } else {
            if (item.direct == EMMessage.Direct.RECEIVE) {
                voiceIcon.setImageResource(R.drawable.yuyin_left3);
            } else {
                voiceIcon.setImageResource(R.drawable.yuyin_right_3);
            }
        }

        if (item.direct == EMMessage.Direct.RECEIVE) {
            //显示头像
            HttpDealUtils.loadRoundImage(userHead,headIcon);

            if (item.isListened()) {
                // 隐藏自己未播放这条语音消息的标志
                unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                unreadIcon.setVisibility(View.VISIBLE);
            }
            // An INPROGRESS received message shows the progress bar and binds the resend callback.
            if (item.status == EMMessage.Status.INPROGRESS) {
                progressBar.setVisibility(View.VISIBLE);
                bindResendCallback();
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {

            // Sent rows show the local user's image from DbHelper's last stored user, and tapping
            // it opens the profile of the message's sender.
            HttpDealUtils.loadRoundImage(userHead,DbHelper.getLastUser(context).getImg());
            userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.openFriendInfo(item.getFrom(),context);
                }
            });

            postStatusRefresh();
        }
    }



    @Override
    protected void onMessageClick(final EMMessage message) {
        // A new VoicePlayer is built for each tap; the row's context must be an Activity, or the
        // cast throws ClassCastException.
        new VoicePlayer(message, voiceIcon, unreadIcon, adapter, (Activity) context).onClick(itemView);
    }

}

/*
 * Click listener attached per voice-message row. It plays the message's local file with
 * MediaPlayer and tracks the active playback through the static currentPlayer, isPlaying and
 * playingMessageId. A click first stops whatever is playing and returns if that was this same
 * message, so a second tap turns playback off. Starting swaps the row icon for an animation and,
 * for received messages, marks the message listened and sends a read ack. Stopping, whether by
 * tap, completion or the recorder, restores the still icon, clears the shared state and refreshes
 * the adapter.
 */
package com.syrania.exbook.em.sdk.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.syrania.exbook.R;
import com.syrania.exbook.utils.TestLogger;
import com.syrania.exbook.utils.ToastUtils2;

import java.io.File;

/**
 * 点击语音消息: 播放(同时只放一条), 再点正在播放的那条则停止.
 * isPlaying / playingMessageId 供列表重绘时显示播放动画.
 */
public class VoicePlayer implements View.OnClickListener {

    /**
     * Static so rows rebuilt by the adapter can tell which message is playing.
     */
    public static boolean isPlaying = false;
    public static String playingMessageId;
    /**
     * Instance that owns the active MediaPlayer; stopPlaying reaches it through this field.
     */
    private static VoicePlayer currentPlayer;

    private final EMMessage message;
    private final ImageView voiceIcon;
    private final ImageView unreadDot;
    private final BaseAdapter adapter;
    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public VoicePlayer(EMMessage message, ImageView voiceIcon, ImageView unreadDot, BaseAdapter adapter,
                       Activity activity) {
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.unreadDot = unreadDot;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Compared before stopPlaying clears playingMessageId.
            boolean same = message.getMsgId().equals(playingMessageId);
            stopPlaying();
            if (same) {
                return;
            }
        }
        String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
        if (path != null && new File(path).isFile()) {
            playVoice(path);
        } else if (message.direct == EMMessage.Direct.RECEIVE && message.status != EMMessage.Status.SUCCESS) {
            ToastUtils2.showToast("正在下载语音，稍后点击");
            if (message.status == EMMessage.Status.FAIL) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EMChatManager.getInstance().asyncFetchMessage(message);
                    }
                }).start();
            }
        } else {
            TestLogger.error("voice file not exist: " + path);
        }
    }

    /** 停止正在播放的语音(录音开始时也会调用) */
    static void stopPlaying() {
        if (currentPlayer != null) {
            currentPlayer.stopPlayVoice();
        }
    }

    private void playVoice(String path) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Routes playback to the loudspeaker in normal mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // The shared state is set only after prepare succeeds, so an unplayable file leaves
            // nothing marked as playing.
            isPlaying = true;
            playingMessageId = message.getMsgId();
            currentPlayer = this;
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the player is released; the icon is not changed and the message is not
            // marked listened.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        voiceIcon.setImageResource(message.direct == EMMessage.Direct.RECEIVE
                ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        // Starts the icon's animation only if its drawable is an AnimationDrawable.
        if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) voiceIcon.getDrawable()).start();
        }
        if (message.direct == EMMessage.Direct.RECEIVE) {
            // 听过了: 隐藏未读标记, 发送已读回执
            EMChatManager.getInstance().setMessageListened(message);
            if (unreadDot != null) {
                unreadDot.setVisibility(View.INVISIBLE);
            }
            // The read ack is sent once. The acked flag is set only when the call does not throw,
            // so a failed ack is tried again on the next play.
            if (!message.isAcked()) {
                try {
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.setAcked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopPlayVoice() {
        if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) voiceIcon.getDrawable()).stop();
        }
        voiceIcon.setImageResource(message.direct == EMMessage.Direct.RECEIVE
                ? R.drawable.yuyin_left3 : R.drawable.yuyin_right_3);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        playingMessageId = null;
        // Clears the registration only if it still points to this instance, so another player's
        // registration is left in place.
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        // Redraws the list so each row re-reads isPlaying and playingMessageId.
        adapter.notifyDataSetChanged();
    }
}

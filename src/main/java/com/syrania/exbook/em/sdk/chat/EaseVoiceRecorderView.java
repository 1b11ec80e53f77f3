/*
 * Press-and-hold voice recording: handleVoiceTouch drives a MediaRecorder through start, cancel
 * and finish from the touch events of a hold-to-talk button, while this view shows a centered hint
 * that turns red once the finger moves above the button. Recording state lives in recorder,
 * voiceFile and startTime. A non-null recorder means a recording is in progress, and
 * releaseRecorder nulls it and hides the view. Only a release inside the button reports the file
 * path and whole seconds to the callback; empty or too-short files are deleted and a toast is
 * shown.
 */
package com.syrania.exbook.em.sdk.chat;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;
import com.syrania.exbook.utils.ToastUtils2;

import java.io.File;

/**
 * 按住说话: 按下开始录音并显示提示, 上滑到按钮外松开取消, 松开则结束录音并回调文件和秒数.
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    public interface VoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView hintText;
    /**
     * Non-null only between a successful start and its release; the checks on ACTION_UP and in
     * discardRecording rely on this.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Taken from elapsedRealtime, so wall-clock changes do not affect the measured length.
     */
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setBackgroundColor(0xCC333333);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        hintText.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(hintText, lp);
    }

    /** 交给"按住说话"按钮的触摸事件 */
    public boolean handleVoiceTouch(View v, MotionEvent event, VoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any voice message playback before the microphone opens.
                VoicePlayer.stopPlaying();
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge, which is the
                // cancel zone.
                hintText.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                hintText.setBackgroundColor(event.getY() < 0 ? 0xCCC62828 : 0xCC333333);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Start failed or the recording was already discarded, so there is nothing to
                // finish.
                if (recorder == null) {
                    return true;
                }
                if (event.getY() < 0) {
                    discardRecording();
                    return true;
                }
                int length = stopRecording();
                if (length > 0) {
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                } else if (length == 0) {
                    ToastUtils2.showToast("录音时间太短");
                } else {
                    ToastUtils2.showToast("录音失败，请检查录音权限");
                }
                return true;
            // Any other action, such as ACTION_CANCEL, drops the recording without sending it.
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // Releases any recording left from an earlier press before a new recorder is created.
        discardRecording();
        // 与聊天图片同在当前用户的目录下
        File dir = new File(PathUtil.getInstance().getImagePath().getParentFile(), "voice");
        dir.mkdirs();
        // The name is the current user plus a millisecond timestamp, which keeps names from
        // successive presses apart.
        voiceFile = new File(dir, EMChatManager.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            discardRecording();
            ToastUtils2.showToast("录音失败，请检查录音权限");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        hintText.setText("手指上滑，取消发送");
        hintText.setBackgroundColor(0xCC333333);
        setVisibility(View.VISIBLE);
    }

    /** 结束录音, 返回秒数; 0 表示太短, -1 表示没有录到内容 */
    private int stopRecording() {
        releaseRecorder();
        if (!voiceFile.isFile() || voiceFile.length() == 0) {
            voiceFile.delete();
            return -1;
        }
        // Whole seconds, truncated: 1900 ms gives 1, and 900 ms gives 0, which deletes the file.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds == 0) {
            voiceFile.delete();
        }
        return seconds;
    }

    /**
     * Acts only while a recording is active. After stopRecording, recorder is null and voiceFile
     * is the finished file, so it is not deleted here.
     */
    private void discardRecording() {
        if (recorder != null) {
            releaseRecorder();
            voiceFile.delete();
        }
    }

    /**
     * Callers must make sure recorder is non-null.
     */
    private void releaseRecorder() {
        try {
            recorder.stop();
        } catch (Exception e) {
            // 录音没开始或太短时 stop 会抛出
        }
        recorder.release();
        recorder = null;
        setVisibility(View.INVISIBLE);
    }
}

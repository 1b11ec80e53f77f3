/*
 * Builds the chat input bar: a text field with send, emoji, extension and voice-record controls,
 * plus a FrameLayout container below it for the emoji grid or the ChatExtendLayout. initView
 * inflates the layout, wires the controls' listeners and installs a default PrimaryMenuListener
 * that forwards voice touches and text sends to whatever InputMenuListener is set. The toggle
 * methods keep the keyboard, the container and the two panels in step, and the container's
 * visibility signals that a bottom panel is open. Emoji are inserted as bracketed codes carrying
 * an ImageSpan and are deleted as whole tokens.
 */
package com.syrania.exbook.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrania.exbook.R;
import com.syrania.exbook.ui.exchange.ChatActivity;
import com.syrania.exbook.utils.EmojiUtils;
import com.syrania.exbook.utils.ToastUtils;

public class ChatPanel extends LinearLayout {

    public interface MessageSendListener {
        public void onSend(String message);
    }

    public interface PrimaryMenuListener {
        public void onSendText(String content);

        public boolean onVoiceTouch(View v, MotionEvent event);

        public void onInputFocus();

        public void onVoiceStart();

        public void onVoiceCancel();

        public void onExtendOpen();
    }

    public interface InputMenuListener {
        public void onSendText(String content);

        public boolean onVoiceTouch(View v, MotionEvent event);
    }

    /**
     * Used as the Context for emoji ImageSpans, so setActivity must be called before insertEmoji
     * runs.
     */
    public ChatActivity activity;
    private EmojiLayout emojiLayout;
    private ChatExtendLayout extendLayout;
    private LinearLayout mainBar;
    private Button leftButton;
    private Button sendButton;
    private Button extendButton;
    private Button recordButton;
    private Button emojiButton;
    private EditText input;
    private FrameLayout container;
    private View inputLayout;
    private PrimaryMenuListener primaryMenuListener;
    private InputMenuListener inputMenuListener;
    private MessageSendListener messageSendListener;

    public ChatPanel(Context context) {
        super(context);
        initView();
    }

    public void setActivity(ChatActivity activity) {
        this.activity = activity;
    }

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates with ToastUtils.context rather than this view's own context, and attaches the
        // layout as this panel's children.
        inflate(ToastUtils.context, R.layout.chat_panel, this);

        container = (FrameLayout) findViewById(R.id.layout_container);
        emojiLayout = (EmojiLayout) findViewById(R.id.layout_emoji);
        extendLayout = (ChatExtendLayout) findViewById(R.id.layout_chat_extend);
        inputLayout = findViewById(R.id.rl_input_layout);
        mainBar = (LinearLayout) findViewById(R.id.ll_main_bar);
        input = (EditText) findViewById(R.id.et_chatting_input);
        sendButton = (Button) findViewById(R.id.btn_send);
        leftButton = (Button) findViewById(R.id.btn_left);
        recordButton = (Button) findViewById(R.id.btn_record_voice);
        extendButton = (Button) findViewById(R.id.btn_chat_extend);
        emojiButton = (Button) findViewById(R.id.btn_emoji);

        input.setCursorVisible(true);

        // 录音按钮
        recordButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false when no listener is set leaves the touch unconsumed, so the
                // record button keeps its default handling.
                if (primaryMenuListener != null) {
                    return primaryMenuListener.onVoiceTouch(v, event);
                }
                return false;
            }
        });

        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    input.setBackgroundResource(R.drawable.liaotian);
                } else {
                    input.setBackgroundResource(R.drawable.liaotian);
                }
            }
        });

        // 输入框的点击事件
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes both bottom panels; hideEmojiPanel also hides the shared container.
                hideEmojiPanel();
                extendLayout.setVisibility(View.GONE);
            }
        });

        // 根据输入内容切换发送按钮和扩展按钮
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the extension button stays shown and
                // send stays hidden until real content is typed. clearInput also lands here and
                // brings the extension button back.
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    extendButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    extendButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 发送按钮
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent or cleared unless a listener is set. The text passed on is
                // trimmed, and because the send button only shows for non-blank input, it is
                // normally non-empty.
                if (messageSendListener != null) {
                    messageSendListener.onSend(getUserInput());
                    clearInput();
                }
            }
        });

        extendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExtend();
            }
        });

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecord();
            }
        });
        //设置表情
        emojiButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleEmoji();
            }
        });
        emojiLayout.setDatas(EmojiUtils.EMOJI_LIST);
        emojiLayout.setOnEmojiItemClickListener(emojiClickListener);

        initPrimaryMenu();
    }

    /**
     * Initialized as a field so that it exists before the constructor body calls initView, which
     * registers it; Java runs field initializers after super() and before the rest of the
     * constructor.
     */
    private EmojiLayout.EmojiSelectListener emojiClickListener = new EmojiLayout.EmojiSelectListener() {
        @Override
        public void onEmojiSelect(boolean isRemove, EmojiUtils.EmojiEntry emojiEntry) {
            if (isRemove) {
                deleteEmoji();
            } else {
                insertEmoji(emojiEntry);
            }
        }
    };

    //输入表情
    public void insertEmoji(EmojiUtils.EmojiEntry emojiEntry) {
        // Does nothing if the resource can't be decoded as a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emojiEntry.resId);
        if (bitmap != null) {
            // The emoji is scaled to a square of dpToPx(20) pixels whatever its source size. If
            // that yields 40 px, a 64x64 bitmap gets a scale of 0.625 on both axes.
            int newHeight = ToastUtils.dpToPx(20);
            int rawHeigh = bitmap.getHeight();
            int rawWidth = bitmap.getWidth();
            int newWidth = newHeight;
            Matrix matrix = new Matrix();
            float scaleWidht = (float) newWidth / (float) rawWidth;
            float scaleHeight = (float) newHeight / (float) rawHeigh;
            matrix.postScale(scaleWidht, scaleHeight);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth,
                    rawHeigh, matrix, true);
            ImageSpan imageSpan = new ImageSpan(activity, newBitmap);

            String emojiText = emojiEntry.code;
            SpannableString spannableString = new SpannableString(emojiText);
            // The span runs from the first '[' through the first ']' inclusive, so the code must
            // contain both brackets in that order. The image is drawn in place of the bracketed
            // text, while the plain code stays in the Editable.
            spannableString.setSpan(imageSpan, emojiText.indexOf('['),
                    emojiText.indexOf(']') + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Inserts at the selection start, so any selected text is not replaced but ends up
            // after the emoji.
            input.getText().insert(input.getSelectionStart(),
                    spannableString);
        }
    }


    // 表情的删除
    public void deleteEmoji() {
        // Works only from the selection start. At 0 there is nothing before the cursor, so nothing
        // is deleted.
        int position = input.getSelectionStart();
        if (position > 0) {
            String text = input.getText().toString().substring(0, position);
            int start = text.lastIndexOf("[");
            // If the text before the cursor ends in ']' and contains any '[', everything from the
            // last '[' to the cursor is removed as one token. For "hi[ab]" with the cursor at 6,
            // start is 2, "[ab]" goes and "hi" is left. Otherwise only the single character before
            // the cursor is removed.
            if (text.endsWith("]") && start >= 0) {
                input.getText().delete(start, position);
            } else {
                input.getText().delete(position - 1, position);
            }
        }
    }


    /**
     * 设置发送监听器
     */
    public void setOnMessageSendListener(MessageSendListener listener) {
        this.messageSendListener = listener;
    }

    /**
     * 获取用户输入内容
     */
    private String getUserInput() {
        return input.getText().toString().trim();
    }

    /**
     * 清空聊天输入内容
     */
    public void clearInput() {
        input.setText("");
    }

    /**
     * 隐藏表情布局
     */
    public void hideEmojiPanel() {
        emojiLayout.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        emojiButton.setBackgroundResource(R.drawable.biaoqing);
    }

    /**
     * 显示表情布局
     */
    public void showEmojiPanel() {
        emojiLayout.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        emojiButton.setBackgroundResource(R.drawable.biaoqing);
    }

    /**
     * 如果底部面板显示就隐藏
     *
     * @return true: 面板显示并隐藏, false: 面板已经隐藏了
     */
    public boolean hideEmojiIfShown() {
        // The container's visibility is the test, so this returns true when either panel is open,
        // and it closes both.
        boolean ret = false;
        if (container.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
            extendLayout.setVisibility(View.GONE);
            ret = true;
        }
        return ret;
    }

    public void setChatInputMenuListener(InputMenuListener listener) {
        this.inputMenuListener = listener;
    }

    public void setChatPrimaryMenuListener(PrimaryMenuListener listener) {
        this.primaryMenuListener = listener;
    }

    protected void initPrimaryMenu() {
        // Default listener installed at construction. A later setChatPrimaryMenuListener call
        // replaces it, and after that record-button touches no longer reach inputMenuListener
        // through this path.
        primaryMenuListener = new PrimaryMenuListener() {

            @Override
            public void onSendText(String content) {
                if (inputMenuListener != null) {
                    inputMenuListener.onSendText(content);
                }
            }

            @Override
            public boolean onVoiceTouch(View v, MotionEvent event) {
                // Returns false when no input listener is set, leaving the touch unconsumed.
                return inputMenuListener != null && inputMenuListener.onVoiceTouch(v, event);
            }

            @Override
            public void onInputFocus() {
            }

            @Override
            public void onVoiceStart() {
            }

            @Override
            public void onVoiceCancel() {
            }

            @Override
            public void onExtendOpen() {
            }
        };
    }

    /**
     * Hides the keyboard and every bottom panel first, then swaps the text input area and the
     * record button: whichever of the two is shown, the other takes its place.
     */
    public void toggleRecord() {
        ToastUtils.hideKeyboard(input);
        container.setVisibility(View.GONE);
        extendLayout.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.GONE);

        if (recordButton.getVisibility() == View.GONE) {
            recordButton.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.GONE);
        }
    }


    public void toggleEmoji() {
        // The extension panel always closes here, so the container never shows both panels at
        // once.
        extendLayout.setVisibility(GONE);
        if (emojiLayout.getVisibility() == View.VISIBLE) {
            emojiLayout.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            emojiButton.setBackgroundResource(R.drawable.biaoqing);
            container.setVisibility(View.GONE);
            // Closing the emoji panel returns the user to typing by requesting the keyboard.
            ToastUtils.showKeyboard(input);
        } else {
            // show emoji
            emojiLayout.setVisibility(VISIBLE);
            container.setVisibility(VISIBLE);

            // The views are made visible at once and again 100 ms later through showEmojiPanel,
            // which also resets the emoji button background. The keyboard hide is requested only
            // after the delayed call is scheduled.
            ToastUtils.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showEmojiPanel();
                }
            }, 100L);
            ToastUtils.hideKeyboard(input);
        }
    }

    public void toggleExtend() {
        ToastUtils.hideKeyboard(input);
        // The emoji grid is hidden in both branches, so the container shows only the extension
        // panel.
        emojiLayout.setVisibility(View.GONE);

        // Only GONE counts as closed, so an INVISIBLE extension panel is treated as open and gets
        // hidden. The container follows the extension panel's new state.
        if (extendLayout.getVisibility() == View.GONE) {
            extendLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
        } else {
            extendLayout.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }
    }
}

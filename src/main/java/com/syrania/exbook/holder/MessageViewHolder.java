/*
 * Abstract base for chat message rows that hold an EMMessage. bind routes into updateMessageView,
 * which shows the timestamp for the first item or when this message comes more than a minute after
 * the previous adapter item, and sets the delivered, read and progress views. Subclasses attach
 * send or resend callbacks to the bound message. Any status change is posted through ToastUtils2,
 * shows a toast on failure and refreshes the whole adapter. direction is kept for subclasses and
 * not read here.
 */
package com.syrania.exbook.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.syrania.exbook.R;
import com.syrania.exbook.bean.CommonEvent;
import com.syrania.exbook.utils.ToastUtils2;
import com.syrania.exbook.utils.UiHelper;

import java.util.Date;

public abstract class MessageViewHolder extends BaseViewHolder {
    protected TextView timestampText;
    protected ImageView headImage;
    protected View bubble;
    protected ProgressBar progressBar;

    protected ImageView statusImage;
    protected TextView ackText;
    protected TextView deliveredText;
    protected TextView progressText;
    protected EMCallBack sendCallback;
    protected EMCallBack resendCallback;
    protected EMMessage.Direct direction;

    @Override
    public void onBind(Object data, int position) {
        updateMessageView((EMMessage) data, position);
    }

    public MessageViewHolder(Context context, ViewGroup parent, BaseAdapter adapter, EMMessage.Direct direction) {
        super(context, parent, adapter);
        this.direction = direction;
    }

    @Override
    public void initViews(View convertView) {
        // Views are looked up on the given root rather than through findView. The progress bar,
        // status icon, delivered text and ack text are null-checked later, so a layout may leave
        // them out; bubble, head and timestamp must exist.
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        statusImage = (ImageView) convertView.findViewById(R.id.msg_status);
        bubble = convertView.findViewById(R.id.bubble);
        headImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
        timestampText = (TextView) convertView.findViewById(R.id.timestamp);
        ackText = ((TextView) convertView.findViewById(R.id.tv_ack));
        deliveredText = (TextView) convertView.findViewById(R.id.tv_delivered);

        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click passes the message bound at click time, not at createView time, because
                // getData is read inside the listener.
                onMessageClick((EMMessage) getData());
            }
        });

        if (null != statusImage) {
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the status icon posts a CommonEvent of type 3 carrying the bound
                    // message on the default EventBus.
                    de.greenrobot.event.EventBus.getDefault().post(new CommonEvent(3, data));
                }
            });
        }
    }

    protected void onMessageClick(EMMessage data) {

    }

    public void updateMessageView(EMMessage message, final int position) {
        // The message parameter is not read. The method works on this.data, which bind has already
        // set to the same item.
        final EMMessage msg = (EMMessage) this.data;
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads data on click, so it follows whatever message the row shows
                // at that moment.
                UiHelper.openFriendInfo(((EMMessage) data).getFrom(), context);
            }
        });
        //显示消息发送时间
        if (position > 0) {
            //当此条消息与上一条消息时间超过1分钟,显示此条消息的发送时间
            EMMessage prevMessage = (EMMessage) adapter.getItem(position - 1);//获取上一条消息

            // Example: a previous item at 1,000,000 ms and this one at 1,045,000 ms hides the
            // timestamp, while 1,060,000 ms gives a gap of exactly 60000 and shows it. The
            // previous item comes from the adapter, so it must be an EMMessage.
            if ((msg.getMsgTime() - prevMessage.getMsgTime()) < 60000) {
                timestampText.setVisibility(View.GONE);
            } else {
                String time = DateUtils.getTimestampString(new Date(msg.getMsgTime()));
                timestampText.setText(time);
                timestampText.setVisibility(View.VISIBLE);
            }
        } else {
            String time = DateUtils.getTimestampString(new Date(msg.getMsgTime()));
            timestampText.setText(time);
            timestampText.setVisibility(View.VISIBLE);
        }
        //显示消息是否送达
        if (null != deliveredText) {
            if (msg.isDelivered) {
                deliveredText.setVisibility(View.VISIBLE);
            } else {
                deliveredText.setVisibility(View.INVISIBLE);
            }
        }

        //显示消息是否已读
        if (null != ackText) {
            // A read message hides the delivered text and shows the read text, so only one of the
            // two is visible once a message is acked.
            if (msg.isAcked) {
                if (deliveredText != null) {
                    deliveredText.setVisibility(View.INVISIBLE);
                }
                ackText.setVisibility(View.VISIBLE);

            } else {
                ackText.setVisibility(View.INVISIBLE);
            }

        }

        //隐藏进度条
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void bindSendCallback() {
        // Each holder creates its send callback once and reuses it. Each call points the currently
        // bound message at that callback.
        if (null == sendCallback) {
            sendCallback = new EMCallBack() {

                @Override
                public void onSuccess() {
                    postStatusRefresh();
                }

                @Override
                public void onProgress(final int progress, String status) {
                    // Progress text updates are posted through ToastUtils2 rather than set inside
                    // the callback. progressText stays null unless a subclass assigns it.
                    ToastUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressText != null)
                                progressText.setText(progress + "%");
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    postStatusRefresh();
                }
            };
        }
        EMMessage message = (EMMessage) data;
        message.setMessageStatusCallback(sendCallback);
    }

    protected void bindResendCallback() {
        if (null == resendCallback) {
            resendCallback = new EMCallBack() {

                @Override
                public void onSuccess() {
                    postStatusRefresh();
                }

                @Override
                public void onProgress(final int progress, String status) {
                    ToastUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressText != null)
                                progressText.setText(progress + "%");
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {

                    postStatusRefresh();
                }
            };
        }
        final EMMessage message = (EMMessage) getData();
        message.setMessageStatusCallback(resendCallback);
    }

    private void postStatusRefresh() {
        ToastUtils2.post(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        });
    }

    private void refreshStatus() {
        final EMMessage message = (EMMessage) getData();
        // Reads the message bound when the runnable runs. After a failed send it shows a toast,
        // and it refreshes the list in every case.
        if (message.status == EMMessage.Status.FAIL) {
            ToastUtils2.show("消息发送失败了");
        }
        refreshList();
    }

    protected void refreshList() {
        adapter.notifyDataSetChanged();

    }


}

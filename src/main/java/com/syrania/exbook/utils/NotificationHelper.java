/*
 * Builds the system notification for an incoming chat message or command. cmd picks the title and
 * text and also the screen that a tap opens. The message is kept in lastMessage so the tap intent
 * can carry its sender. buildNotification must store the message before it builds the content
 * intent, because the chat branch of buildContentIntent reads lastMessage.
 */
package com.syrania.exbook.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.syrania.exbook.R;
import com.syrania.exbook.ui.borrow.BorrowsActivity;
import com.syrania.exbook.ui.exchange.AddFriendActivity;
import com.syrania.exbook.ui.exchange.ChatActivity;

public class NotificationHelper {

    /**
     * Holds the last message passed to buildNotification. buildContentIntent reads it when cmd
     * falls outside the friend and borrow ranges.
     */
    public static EMMessage lastMessage;

    public static NotificationCompat.Builder buildNotification(Context context, EMMessage message, int cmd) {
        // Android 8起(targetSdk 34)通知要有渠道; 提示音由MessageNotifier自己放, 渠道只振动
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("message", "新消息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableVibration(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "message");
        lastMessage = message;

        String title = "通知";
        String content = "你有一条新消息";
        // Codes 100 to 102 are friend events and 200 to 206 are borrow events. Any other cmd keeps
        // the generic title and text set above.
        switch (cmd) {
            case 100:
                title = "好友消息";
                content = "有人请求添加你为好友,点击查看";
                break;
            case 101:
                title = "好友消息";
                content = "对方已经同意了你的好友请求,点击查看";
                break;
            case 102:
                title = "好友消息";
                content = "对方拒绝了你的好友请求,点击查看";
                break;
            case 200:
                title = "传书消息";
                content = "有书友向你发起了一条借阅请求,快去看看吧";
                break;
            case 201:
                title = "传书消息";
                content = "对方同意了你的借阅请求,点击查看";
                break;
            case 202:
                title = "传书消息";
                content = "对方已确认收到纸质书籍,点击查看";
                break;
            case 203:
                title = "传书消息";
                content = "对方已经撤销了借阅,点击查看";
                break;
            case 204:
                title = "传书消息";
                content = "对方拒绝了你的借阅请求,点击查看";
                break;
            case 205:
                title = "传书消息";
                content = "对方又拒绝了你的借阅请求,点击查看";
                break;
            case 206:
                title = "传书消息";
                content = "对方已将书籍借出,点击查看";
                break;
            default:
        }
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(buildContentIntent(16, context, cmd))
                .setTicker("您有一条新消息")
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)//true的话表示不能清除通知栏
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.app_icon);

        return mBuilder;

    }

    /**
     * Routes by range. Codes 100 to 109 open AddFriendActivity and 200 to 209 open
     * BorrowsActivity. Everything else, for example cmd 150, opens ChatActivity with the sender
     * name and nickname, using "xxx" when no nickname attribute is set.
     */
    private static PendingIntent buildContentIntent(int flags, Context context, int cmd) {
        Intent defaultIntent = new Intent();
        Class<?> clazz;
        if (99 < cmd && cmd < 110) {
            clazz = AddFriendActivity.class;
        } else if (cmd > 199 && cmd < 210) {
            clazz = BorrowsActivity.class;
        } else {
            clazz = ChatActivity.class;
            TestLogger.debug("谁发来的消息:" + lastMessage.getFrom() + " "
                    + "昵称:" + lastMessage.getStringAttribute("nickname", "xxx"));
            defaultIntent.putExtra("uname", lastMessage.getFrom());
            defaultIntent.putExtra("nickName", lastMessage.getStringAttribute("nickname", "xxx"));
        }
        defaultIntent.setClass(context, clazz);
        TestLogger.debug("传递的结果谁发来的消息:" + defaultIntent.getStringExtra("uname")
                + " "
                + "昵称:" + defaultIntent.getStringExtra("nickName"));
        // Request code 1 is shared by every call. An existing PendingIntent for the same target
        // screen is therefore matched, and FLAG_UPDATE_CURRENT replaces its extras, so an older
        // chat notification then opens the newest sender.
        return PendingIntent.getActivity(context, 1, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}

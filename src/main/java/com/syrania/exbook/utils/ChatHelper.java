/*
 * Eager singleton that starts the Easemob chat SDK in the app's main process only. init first
 * resolves the current process name from its pid via getProcessName and stops unless it is
 * com.syrania.exbook. It then applies push settings, initializes the SDK, sets the chat options,
 * and finally starts the user cache, the message handler and the notifier listener. context is
 * copied from ToastUtils2.context when the singleton is built at class load, so that field must
 * already be set before ChatHelper is first touched.
 */
package com.syrania.exbook.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.syrania.exbook.em.sdk.chat.ChatMessageHandler;
import com.syrania.exbook.em.sdk.chat.ChatUserCache;

import java.util.Iterator;
import java.util.List;

public class ChatHelper {

    private static ChatHelper instance = new ChatHelper();

    private Context context = ToastUtils2.context;

    private ChatHelper() {
    }

    public static ChatHelper getInstance() {
        return instance;
    }

    public void init() {
        String processAppName = getProcessName(android.os.Process.myPid());
        // 只在以包名命名的主进程中初始化环信SDK, 其他进程直接返回
        if (processAppName == null
                || !processAppName.equalsIgnoreCase("com.syrania.exbook")) {
            // Any other process, or a failed lookup that returned null, ends here without touching
            // the SDK.
            TestLogger.error("enter the service process!");
            return;
        }
        // 小米推送
        EMChatManager.getInstance().setMipushConfig("YOUR_MIPUSH_APP_ID",
                "YOUR_MIPUSH_APP_KEY");
        // 初始化sdk
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(true);
        // 环信sdk全局配置
        configChatOptions();
        // 记录 用户 信息
        ChatUserCache.init(context);
        // 初始化消息监听器
        ChatMessageHandler.init(context);
        com.syrania.exbook.notify.MessageNotifier.getInstance().registerMessageListener();
    }

    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = context.getPackageManager();
        String processName = null;
        while (i.hasNext()) {
            RunningAppProcessInfo info = i.next();
            try {
                if (info.pid != pid)
                    continue;
                // Throws for a process whose application info cannot be read; the catch then skips
                // that process and the loop goes on.
                pm.getApplicationLabel(pm.getApplicationInfo(
                        info.processName, PackageManager.GET_META_DATA));
                processName = info.processName;
                return processName;
            } catch (Exception e) {
                // 跳过无法读取信息的进程
            }
        }
        // Still null when no running process has this pid.
        return processName;
    }

    private void configChatOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 不自动同意好友邀请
        options.setAcceptInvitationAlways(false);
        // 不使用roster
        options.setUseRoster(false);
        // 设置收到消息不回复服务器确认收到
        options.setRequireAck(false);
        // 设置收到消息不通知服务器确认已经送达
        options.setRequireDeliveryAck(false);
        options.setNumberOfMessagesLoaded(10);
    }
}

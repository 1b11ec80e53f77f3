/*
 * Sends an Easemob chat message after stamping it with the current user's avatar (when present),
 * VIP status and nickname from the local user database. On success it posts an EventBus event, and
 * a message tagged booktype 3 triggers one follow-up text message to the same recipient.
 */
package com.syrania.exbook.utils;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syrania.exbook.bean.MyEvent;
import com.syrania.exbook.bean.UserBean;

import de.greenrobot.event.EventBus;

public class ChatMessageSender {
	public static final int MSG_KIND_BORROW_CARD = 1;//向指定好友借书卡片
	public static final int MSG_KIND_ASK_LEND = 2;//向指定好友询问是否出借
	public static final int MSG_KIND_LEND_REPLY = 3;//向指定好友反馈是否出借
	public static final int MSG_KIND_ASK_RETURN = 4;//向指定好友询问是否归还
	public static final int MSG_KIND_RETURN_REPLY = 5;//向指定好友反馈是否归还
	public static final int MSG_KIND_PAY_CONFIRM = 6;//向指定好友支付确认
	
	/**
	 * 发送普通聊天消息
	 */
	public static void send(final Context context,final EMMessage message){
		// Requires a saved user: getLastUser returns null when none exists, and the getters below
		// would then throw.
		UserBean user=DbHelper.getLastUser(context);
		String photo_url=user.getImg();
		if(photo_url!=null){
			message.setAttribute("headicon",photo_url );
		}
		message.setAttribute("isVIP", user.getStatus());
		message.setAttribute("nickname",user.getNickname());
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				TestLogger.debug("消息发送成功");
				EventBus.getDefault().post(new MyEvent(305));
				//booktype为3时自动再发一条约定时间地点的消息
				if(message.getIntAttribute("booktype", -1)==3){
					EMMessage msg=EMMessage.createTxtSendMessage("我们约个时间地点传递书籍吧", message.getTo());
					// The follow-up goes back through send, so it gets the same user attributes;
					// it carries no booktype, so the chain stops after one extra message.
					send(context,msg);
				}
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, final String msg) {
				TestLogger.debug("消息发送失败:"+msg);
			}
		});
	}
}

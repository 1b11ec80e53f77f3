/*
 * Extends the chat keys with values for system events: the forced-logout code, action and
 * message-type strings for account removal or conflicting logins, and the item identifiers of list
 * entries.
 */
package com.syrania.exbook.em.sdk.constants;

/**
 * Keeps no state of its own and only adds constants to those it inherits.
 */
public class SystemMessageConstants extends ChatConstants {
	/**
	 * 强制下线状态码
	 */
	public static final int FORBIDDEN_CODE = 403;
	/**
	 * Action标识，群信息改变
	 */
	public static final String ACTION_GROUP_CHANGED = "action_group_changed";
	/**
	 * Action标识，联系人信息发生改变
	 */
	public static final String ACTION_CONTACT_CHANGED = "action_contact_changed";
	/**
	 * 消息类型,提示是账号冲突还是需要从新登录.
	 */
	public static final String MSG_TYPE_KEY = "msgtype";
	/**
	 * 账号被移除
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	/**
	 * 账号在异地登录
	 */
	public static final String CONFLICT = "conflict";
	/**
	 * 机器人菜单
	 */
	public static final String ROBOTS_ITEM = "item_robots";
	/**
	 * 聊天室
	 */
	public static final String CHATROOM_ITEM = "item_chatroom";
	/**
	 * 群组
	 */
	public static final String GROUPS_ITEM = "item_groups";
	
	/**
	 * 新的朋友
	 */
	public static final String NEW_FRIENDS_ITEM = "item_new_friends";
}

/*
 * Shared keys and values for the chat engine: the names of message extension attributes and the
 * integer codes for the three chat types.
 */
package com.syrania.exbook.em.sdk.constants;

/**
 * SystemMessageConstants extends this class, so these names can also be reached through it.
 */
public class ChatConstants {

    /**
     * for the chat engine
     */
    public static final String USER_ID_KEY = "userId";
    /**
     * 聊天类型，详细内容请看{@link #CHAT_TYPE_USER},
     * {@link #CHAT_TYPE_GROUP},{@link #CHAT_TYPE_ROOM}
     */
    public static final String CHAT_TYPE_KEY = "chatType";
    /**
     * 一对一聊天
     */
    public static final int CHAT_TYPE_USER = 1;
    /**
     * 群聊
     */
    public static final int CHAT_TYPE_GROUP = 2;
    /**
     * 聊天室
     */
    public static final int CHAT_TYPE_ROOM = 3;
    /**
     * 是否是视频会议的扩展标志（属性）
     */
    public static final String VIDEO_CALL_KEY = "is_video_call";
    /**
     * 是否是语音会议的扩展标志（属性）
     */
    public static final String VOICE_CALL_KEY = "is_voice_call";
}

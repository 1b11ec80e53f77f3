package com.syrania.exbook.em.sdk.helper;

/**
 * 同 {@link ChatMessageHandler}, 保留这个名字给 MessageNotifier.
 */
public class ChatMessageHelper extends ChatMessageHandler {
}

package com.syrania.exbook.em.sdk.controller;

/**
 * 同 {@link com.syrania.exbook.em.sdk.helper.ChatMessageHandler}, 保留这个名字给原来的调用处.
 */
public class ChatMessageHandler extends com.syrania.exbook.em.sdk.helper.ChatMessageHandler {
}

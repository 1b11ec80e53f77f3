package com.easemob.chat;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): the chat options the app sets, written from how this app calls it. */
public class EMChatOptions {

    boolean acceptInvitationAlways = true;
    boolean useRoster;
    boolean requireAck = true;
    boolean requireDeliveryAck;
    int numberOfMessagesLoaded = 20;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setUseRoster(boolean value) {
        useRoster = value;
    }

    // 关闭后 ackMessageRead 不再回执已读
    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    // 关闭后对方收到消息时不回执送达
    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setNumberOfMessagesLoaded(int count) {
        numberOfMessagesLoaded = count;
    }
}
